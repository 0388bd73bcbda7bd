package com.melveren.yongche.message;

/**
 * Asks the rent-order screen to reload its order. Has no fields.
 */
public class RefreshEvent {
}
