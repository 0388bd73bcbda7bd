/*
 * Serializable list of banks, each an id and display text held as strings; the outer and nested
 * types both implement Serializable, so the whole list can be serialized.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;
import java.util.List;

public class ResponseBankListBean implements Serializable {
    public List<Bank> list;

    /**
     * Must stay Serializable, because the outer list field holds these objects.
     */
    public static class Bank implements Serializable {
        private String id;
        private String text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
