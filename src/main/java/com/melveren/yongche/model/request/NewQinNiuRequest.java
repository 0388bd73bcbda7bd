/*
 * Carries a bucket name for a NewQinNiu request; it stays null until setBucket runs.
 */
package com.melveren.yongche.model.request;

public class NewQinNiuRequest extends BaseRequest {
    private String bucket;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
