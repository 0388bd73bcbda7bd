/*
 * The constructor used fixes the command type. The order constructor sets type 0 and leaves
 * changed false, while the boolean constructor sets type 1 and leaves orderSn and orderInfo null.
 * Receivers read getType first, then only the fields that type fills in.
 */
package com.melveren.yongche.message;

import com.melveren.yongche.model.response.TimeShareOrderInfo;

/**
 * A command for the time-share order screen. Type 0 renders the given order, or loads it again by
 * its sn when no order is given; type 1 only marks the order as changed.
 */
public class TimeShareOrderCommand {
    private int type;
    private String orderSn;
    private TimeShareOrderInfo orderInfo;
    private boolean changed;

    public TimeShareOrderCommand(String orderSn, TimeShareOrderInfo orderInfo) {
        this.type = 0;
        this.orderSn = orderSn;
        this.orderInfo = orderInfo;
    }

    public TimeShareOrderCommand(boolean changed) {
        this.type = 1;
        this.changed = changed;
    }

    public int getType() {
        return type;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public TimeShareOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public boolean isChanged() {
        return changed;
    }
}
