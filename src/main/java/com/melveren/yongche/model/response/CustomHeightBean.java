/*
 * Public holder of a flag, two offsets and an untyped data Object.
 */
package com.melveren.yongche.model.response;

public class CustomHeightBean {
    public int flag;
    public int ExitOffset;
    public int MaxOffset;
    public Object data;
}
