/*
 * Immutable event pairing the data of an equipment row with an action type. Neither value is
 * checked, so a type other than 1 or 2, or a null equipment, reaches receivers unchanged.
 */
package com.melveren.yongche.message;

import com.melveren.yongche.model.response.EquipmentInfo;

/**
 * A button on a charging equipment row: type 1 opens its guide, type 2 starts charging.
 */
public class EquipmentEvent {
    private EquipmentInfo equipmentInfo;
    private int type;

    public EquipmentEvent(EquipmentInfo equipmentInfo, int type) {
        this.equipmentInfo = equipmentInfo;
        this.type = type;
    }

    public EquipmentInfo getEquipmentInfo() {
        return equipmentInfo;
    }

    public int getType() {
        return type;
    }
}
