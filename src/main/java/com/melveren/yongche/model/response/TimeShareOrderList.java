/*
 * Page of time-share orders. records holds Record entries that each carry only an sn string. The
 * list is stored by reference and stays null until set.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class TimeShareOrderList {
    private List<Record> records;

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    public static class Record {
        private String sn;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
