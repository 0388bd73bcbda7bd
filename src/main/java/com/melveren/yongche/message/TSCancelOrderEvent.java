package com.melveren.yongche.message;

/**
 * The reservation countdown ran out and the time-share order was cancelled. Has no fields.
 */
public class TSCancelOrderEvent {
}
