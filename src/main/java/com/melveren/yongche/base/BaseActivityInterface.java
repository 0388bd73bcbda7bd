package com.melveren.yongche.base;

/**
 * Same contract as BaseInterface (finishActivity, dataChang), under the name the password
 * fragments use.
 */
public interface BaseActivityInterface extends BaseInterface {
}
