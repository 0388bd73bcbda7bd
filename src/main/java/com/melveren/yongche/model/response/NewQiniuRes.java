/*
 * Holds a token inside a nested Data object. Only getters exist, and getData() returns null until
 * data is assigned, so check it before asking for the token.
 */
package com.melveren.yongche.model.response;

public class NewQiniuRes {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
