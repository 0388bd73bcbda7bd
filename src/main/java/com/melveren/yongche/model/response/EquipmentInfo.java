/*
 * Carries one piece of equipment's details between Android components as a Parcelable:
 * identifiers, power and current text, a guide, an image list, status fields and two boolean
 * flags. The Parcel constructor and writeToParcel mirror each other, reading and writing the
 * twelve fields in the same order, and CREATOR is how the platform reaches that constructor when
 * unpacking. Apart from parceling, the class is plain getters and setters with no checks.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EquipmentInfo implements Parcelable {
    private String sn;
    private String deviceName;
    private String equipmentType;
    private String power;
    private String current;
    private String operationGuide;
    private boolean fast;
    private ArrayList<String> images;
    private String status;
    private boolean canStartCharge;
    private String statusText;
    private String statusTip;

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them; a
     * Parcel carries no field names, so adding or moving a field on only one side shifts every
     * later read and yields wrong values.
     */
    protected EquipmentInfo(Parcel in) {
        sn = in.readString();
        deviceName = in.readString();
        equipmentType = in.readString();
        power = in.readString();
        current = in.readString();
        operationGuide = in.readString();
        // Booleans travel as one byte, and any non-zero byte reads back as true, matching the 1 or
        // 0 written for true or false.
        fast = in.readByte() != 0;
        // Reads back a new ArrayList from what writeStringList wrote; a null list is written as a
        // null marker and comes back as null.
        images = in.createStringArrayList();
        status = in.readString();
        canStartCharge = in.readByte() != 0;
        statusText = in.readString();
        statusTip = in.readString();
    }

    /**
     * Android's unparceling looks up this static field by name; newArray only allocates an empty
     * array of the requested size for the caller to fill.
     */
    public static final Creator<EquipmentInfo> CREATOR = new Creator<EquipmentInfo>() {
        @Override
        public EquipmentInfo createFromParcel(Parcel in) {
            return new EquipmentInfo(in);
        }

        @Override
        public EquipmentInfo[] newArray(int size) {
            return new EquipmentInfo[size];
        }
    };

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getOperationGuide() {
        return operationGuide;
    }

    public void setOperationGuide(String operationGuide) {
        this.operationGuide = operationGuide;
    }

    public boolean isFast() {
        return fast;
    }

    public void setFast(boolean fast) {
        this.fast = fast;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCanStartCharge() {
        return canStartCharge;
    }

    public void setCanStartCharge(boolean canStartCharge) {
        this.canStartCharge = canStartCharge;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    @Override
    public int describeContents() {
        // Zero flags no special contents such as file descriptors, which fits because only
        // strings, bytes and a string list are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeString(deviceName);
        dest.writeString(equipmentType);
        dest.writeString(power);
        dest.writeString(current);
        dest.writeString(operationGuide);
        // Written as 1 or 0 so that the constructor's != 0 test restores the same value.
        dest.writeByte((byte) (fast ? 1 : 0));
        dest.writeStringList(images);
        dest.writeString(status);
        dest.writeByte((byte) (canStartCharge ? 1 : 0));
        dest.writeString(statusText);
        dest.writeString(statusTip);
    }
}
