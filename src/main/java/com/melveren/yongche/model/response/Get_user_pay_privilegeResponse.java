/*
 * Declares no fields, so an instance holds no response data at all.
 */
package com.melveren.yongche.model.response;

public class Get_user_pay_privilegeResponse {
}
