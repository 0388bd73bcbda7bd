/*
 * Holds one untyped interface identifier on top of BaseRequest; as an Object it accepts a number
 * or a string, and it stays null until the setter runs.
 */
package com.melveren.yongche.model.request;

//获取充电桩详情
//charging_equipment_interface_id充电桩接口编号

public class Charging_pile_detailRequest extends BaseRequest {

    private Object charging_equipment_interface_id;

    public Object getCharging_equipment_interface_id() {
        return charging_equipment_interface_id;
    }

    public void setCharging_equipment_interface_id(Object charging_equipment_interface_id) {
        this.charging_equipment_interface_id = charging_equipment_interface_id;
    }

}
