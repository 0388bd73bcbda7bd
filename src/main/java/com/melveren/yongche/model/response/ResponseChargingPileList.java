/*
 * Groups charging interfaces by status: list holds an available and a disabled list of Pile, and
 * each item carries an interface id, an integer status and a description.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseChargingPileList {
    public PilesByStatus list;

    public static class ChargingPileItem implements Serializable {
        public String charging_equipment_interface_id;
        public int status;
        public String desc;
    }

    /**
     * The item type of the charging screens in ui.charging; the same fields as ChargingPileItem.
     */
    public static class Pile extends ChargingPileItem {
    }

    /**
     * Has the same two-list shape as PilesByStatus, but its lists are typed with the base
     * ChargingPileItem.
     */
    public static class PileGroup {
        public ArrayList<ChargingPileItem> available;
        public ArrayList<ChargingPileItem> disabled;
    }

    public static class PilesByStatus {
        public ArrayList<Pile> available;
        public ArrayList<Pile> disabled;
    }
}
