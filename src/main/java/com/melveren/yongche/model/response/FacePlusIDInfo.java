/*
 * Identity card name, card number and address packed as an Android Parcelable so they can be
 * passed between components. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, name then number then address, because a Parcel is read back in sequence.
 * Reordering one side alone would shift every value into the wrong field. CREATOR builds instances
 * from a Parcel and sized arrays, as Parcelable requires.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class FacePlusIDInfo implements Parcelable {
    private String name;
    private String id_card_number;
    private String address;

    public FacePlusIDInfo() {
    }

    protected FacePlusIDInfo(Parcel in) {
        name = in.readString();
        id_card_number = in.readString();
        address = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id_card_number);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the Parcel.
        return 0;
    }

    public static final Creator<FacePlusIDInfo> CREATOR = new Creator<FacePlusIDInfo>() {
        @Override
        public FacePlusIDInfo createFromParcel(Parcel in) {
            return new FacePlusIDInfo(in);
        }

        @Override
        public FacePlusIDInfo[] newArray(int size) {
            return new FacePlusIDInfo[size];
        }
    };
}
