package com.melveren.yongche.message;

/**
 * Asks the running short-rent order to open its pay screen. Has no fields.
 */
public class CarPayEvent {
}
