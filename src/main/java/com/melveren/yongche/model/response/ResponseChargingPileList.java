package com.melveren.yongche.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseChargingPileList {
    public T list;

    public static class ChargingPileItem implements Serializable {
        public String charging_equipment_interface_id;
        public int status;
        public String desc;
    }

    /**
     * The item type of the charging screens in ui.charging; the same fields as ChargingPileItem.
     */
    public static class E extends ChargingPileItem {
    }

    public static class PileGroup {
        public ArrayList<ChargingPileItem> available;
        public ArrayList<ChargingPileItem> disabled;
    }

    public static class T {
        public ArrayList<E> available;
        public ArrayList<E> disabled;
    }
}
