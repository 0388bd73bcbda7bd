package com.melveren.yongche.message;

/**
 * Asks the main page to load the time-share cities. Has no fields.
 */
public class TSRequestCitysEvent {
}
