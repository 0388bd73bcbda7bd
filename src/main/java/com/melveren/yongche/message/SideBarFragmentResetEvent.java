package com.melveren.yongche.message;

/**
 * 概述：侧边主页选中首页
 */

public class SideBarFragmentResetEvent {
}
