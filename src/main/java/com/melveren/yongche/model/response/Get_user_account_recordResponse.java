/*
 * Carries a public list of ResponseAccountRecord entries taken from a response.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class Get_user_account_recordResponse {
    public List<ResponseAccountRecord> list;
}
