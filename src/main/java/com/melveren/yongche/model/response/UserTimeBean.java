/*
 * Fields are public and set directly. getId returns time, so beans with equal time give equal ids.
 */
package com.melveren.yongche.model.response;

/**
 * A rent period in months (time) with its label (name).
 */
public class UserTimeBean extends CustomItemTextBean {
    public int time;
    public String name;

    /**
     * The period in months, which is also the key of the per-period money tables.
     */
    public int getId() {
        return time;
    }
}
