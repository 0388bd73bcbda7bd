package com.melveren.yongche.message;

/**
 * Asks the main page to check the user's authorization status again. Has no fields.
 */
public class CheckUserStatusEvent {
}
