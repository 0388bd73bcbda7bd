package com.melveren.yongche.message;

/**
 * The camera could not be used for want of a permission. Has no fields.
 */
public class AbnormalityPremissionMsg {
}
