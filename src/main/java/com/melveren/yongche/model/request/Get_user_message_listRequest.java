/*
 * Carries user_message_id and type for a user-message list; both ints stay 0 unless their setters
 * are called.
 */
package com.melveren.yongche.model.request;

public class Get_user_message_listRequest extends BaseRequest {
    private int user_message_id;
    private int type;

    public void setUser_message_id(int user_message_id) {
        this.user_message_id = user_message_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
