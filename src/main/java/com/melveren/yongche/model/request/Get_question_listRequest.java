/*
 * Empty request type that adds no fields of its own to BaseRequest.
 */
package com.melveren.yongche.model.request;

public class Get_question_listRequest extends BaseRequest {
}
