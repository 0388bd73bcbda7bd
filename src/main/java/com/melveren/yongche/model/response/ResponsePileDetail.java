/*
 * Describes one charging interface in public fields: status, parking fee, a single first_price,
 * and a list of Price entries. Each Price holds electric and service charges, an int key, and
 * start and end times as Strings.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponsePileDetail implements Serializable {
    private static final long serialVersionUID = -6024306313524997236L;
    public String charging_equipment_interface_id;
    public String status_name;
    public String parking_fee;
    public Price first_price;
    public String charging_fast_slow;
    public String status;
    public ArrayList<Price> price;

    public static class Price implements Serializable {

        /**
         * Price must be Serializable too, because ResponsePileDetail holds Price objects, and Java
         * serialization fails on any non-transient field that is not serializable.
         */
        private static final long serialVersionUID = 5148484118701378506L;
        public String charge_electric;
        public String charge_service;
        public int key;
        public String duration_start;
        public String duration_end;
    }
}
