/*
 * A named fee with its amount and an optional list of sub-items. SubItem implements
 * MultiLayoutHelper.MenuItem so each sub-item can be shown as a row of two strings.
 */
package com.melveren.yongche.model.response;

import com.melveren.yongche.ui.slrent.MultiLayoutHelper;
import java.util.List;

public class OrderFeeItem {
    private String name;
    private String amount;
    private List<SubItem> subItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<SubItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<SubItem> subItems) {
        this.subItems = subItems;
    }

    public static class SubItem implements MultiLayoutHelper.MenuItem {
        private String name;
        private String amount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * The left text is the sub-item's name and the right text its amount, passed through
         * unchanged; for example, name "Insurance" and amount "10.00" give exactly those two
         * strings.
         */
        @Override
        public String getLeftStr() {
            return name;
        }

        @Override
        public String getRightStr() {
            return amount;
        }
    }
}
