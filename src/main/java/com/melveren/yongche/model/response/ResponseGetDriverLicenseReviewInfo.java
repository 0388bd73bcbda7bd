/*
 * Serializable holder for a single remark string.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class ResponseGetDriverLicenseReviewInfo implements Serializable {
    public String remark;
}
