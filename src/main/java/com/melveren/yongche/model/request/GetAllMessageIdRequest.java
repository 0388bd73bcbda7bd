/*
 * Exposes its one message id as a public untyped field, with no accessors.
 */
package com.melveren.yongche.model.request;

public class GetAllMessageIdRequest extends BaseRequest {

    public Object system_message_id;
}
