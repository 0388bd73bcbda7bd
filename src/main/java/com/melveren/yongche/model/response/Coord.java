/*
 * Describes one rental network point as parsed from JSON and shown on the map. The JSONField and
 * SerializedName annotations map the server's key names onto the fields, so fastjson and Gson fill
 * it the same way. As a ClusterItem it gives the map its position, name, car counts and a marker
 * bitmap. As a Parcelable it is copied field by field through writeToParcel and the Parcel
 * constructor, which must read and write in the same order.
 */
package com.melveren.yongche.model.response;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.map.ClusterItem;

public class Coord implements Parcelable, ClusterItem {

    @JSONField(name = "network_name")
    @SerializedName("network_name")
    private String coordName;// 网点名称

    /**
     * Kept as text and parsed only in getLatLng; a null or non-numeric value makes that call
     * throw.
     */
    private String longitude;

    private String latitude;

    @JSONField(name = "networkId")
    @SerializedName("networkId")
    private int coordId;// 网点id

    @JSONField(name = "networkType")
    @SerializedName("networkType")
    private int coordType;  // 网点类型

    @JSONField(name = "handle_long_rent")
    @SerializedName("handle_long_rent")
    private int hasHandleLongRent;// 是否支持长租

    @JSONField(name = "has_imgs")
    @SerializedName("has_imgs")
    private int hasImgs;// 是否有图片

    private int cars;// 当前可以租的短租车辆

    @JSONField(name = "longrent_car_number")
    @SerializedName("longrent_car_number")
    private int longRentCarNumber;//当前可以租的长租车辆

    @JSONField(name = "is_send_car_service")
    @SerializedName("is_send_car_service")
    private int hasSendCarService; // 是否是支持送车服务的网点（1：是）

    @JSONField(name = "car_total")
    @SerializedName("car_total")
    private int carTotal;//当前类型的车总数

    @JSONField(name = "network_rent_type")
    @SerializedName("network_rent_type")
    private int rentType; // 网点租赁类型


    /**
     * getCars and getImageBitmap single out only TYPE_OLD; the other three constants all select
     * the long-rent count.
     */
    public final static int TYPE_OLD = 0;
    public final static int TYPE_SHORT = 1;
    public final static int TYPE_SHORT_LONG = 2;
    public final static int TYPE_LONG = 3;

    private static final long serialVersionUID = -982202398810814664L;
    /**
     * Upper bound on the counts drawn into a marker once carTotal exceeds it.
     */
    private static final int maxCar = 99;

    public int getRentType() {
        return rentType;
    }

    @Override
    public LatLng getLatLng() {
        // LatLng takes latitude first, the reverse of the field declaration order.
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    public Coord() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one must
     * be added at the same position in the other.
     */
    protected Coord(Parcel in) {
        coordName = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        coordId = in.readInt();
        coordType = in.readInt();
        hasHandleLongRent = in.readInt();
        hasImgs = in.readInt();
        cars = in.readInt();
        longRentCarNumber = in.readInt();
        hasSendCarService = in.readInt();
        carTotal = in.readInt();
        rentType = in.readInt();
    }

    @Override
    public String getName() {
        return coordName;
    }

    @Override
    public int getNetworkId() {
        return coordId;
    }

    /** A Coord carries no city or area name. */
    @Override
    public String getCityName() {
        return null;
    }

    /**
     * Like getCityName, always null for a Coord.
     */
    @Override
    public String getAreaName() {
        return null;
    }

    @Override
    public int getCarTotal() {
        return carTotal;
    }

    /**
     * TYPE_OLD selects the short-rent count cars; any other value, even TYPE_SHORT, selects
     * longRentCarNumber. For example, with cars 5 and longRentCarNumber 2, type 0 gives 5 and type
     * 1 gives 2.
     */
    @Override
    public int getCars(int type) {
        return type == TYPE_OLD ? cars : longRentCarNumber;
    }

    /**
     * Chooses the drawable and the two numbers drawn on it. The first set of drawables applies
     * only when hasSendCarService is 1 and type is TYPE_OLD; every other case uses the second set.
     * A carTotal above 99 caps the total at 99, and caps the car count too if that also exceeds
     * 99. On the first branch, total 150 with 120 cars gives (99, 99, wangdian5), total 150 with
     * 40 cars gives (40, 99, wangdian6), and total 30 with 12 cars gives (12, 30, wangdian7).
     */
    @Override
    public Bitmap getImageBitmap(int type) {
        int cars = getCars(type);
        if (hasSendCarService == 1 && type == TYPE_OLD) {

            if (getCarTotal() > maxCar) {
                if (cars > maxCar)
                    return BitmapUtils.createBitmap(maxCar, maxCar, MainAppcation.getInstance(), R.drawable.wangdian5);
                return BitmapUtils.createBitmap(cars, maxCar, MainAppcation.getInstance(), R.drawable.wangdian6);
            } else
                return BitmapUtils.createBitmap(cars, getCarTotal(), MainAppcation.getInstance(), R.drawable.wangdian7);

        } else {
            if (getCarTotal() > maxCar) {
                if (cars > maxCar)
                    return BitmapUtils.createBitmap(maxCar, maxCar, MainAppcation.getInstance(), R.drawable.wangdian4);
                return BitmapUtils.createBitmap(cars, maxCar, MainAppcation.getInstance(), R.drawable.wangdian3);
            } else
                return BitmapUtils.createBitmap(cars, getCarTotal(), MainAppcation.getInstance(), R.drawable.wangdian1);
        }
    }

    @Override
    public int getType() {
        // Always 1 for a Coord, whatever its coordType or rentType.
        return 1;
    }

    @Override
    public boolean hasImgs() {
        // Any nonzero value from the server counts as having images.
        return hasImgs != 0;
    }

    public void setCoordName(String coordName) {
        this.coordName = coordName;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setCoordId(int coordId) {
        this.coordId = coordId;
    }

    public void setCoordType(int coordType) {
        this.coordType = coordType;
    }

    public void setHasHandleLongRent(int hasHandleLongRent) {
        this.hasHandleLongRent = hasHandleLongRent;
    }

    public void setHasImgs(int hasImgs) {
        this.hasImgs = hasImgs;
    }

    public void setCars(int cars) {
        this.cars = cars;
    }

    public void setLongRentCarNumber(int longRentCarNumber) {
        this.longRentCarNumber = longRentCarNumber;
    }

    public void setHasSendCarService(int hasSendCarService) {
        this.hasSendCarService = hasSendCarService;
    }

    public void setCarTotal(int carTotal) {
        this.carTotal = carTotal;
    }

    public void setRentType(int rentType) {
        this.rentType = rentType;
    }

    public int getHasHandleLongRent() {
        return hasHandleLongRent;
    }

    @Override
    public int getHasSendCarService() {
        return hasSendCarService;
    }

    /**
     * Android rebuilds Coord objects through this public static CREATOR, which delegates to the
     * Parcel constructor.
     */
    public static final Creator<Coord> CREATOR = new Creator<Coord>() {
        @Override
        public Coord createFromParcel(Parcel in) {
            return new Coord(in);
        }

        @Override
        public Coord[] newArray(int size) {
            return new Coord[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coordName);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeInt(coordId);
        dest.writeInt(coordType);
        dest.writeInt(hasHandleLongRent);
        dest.writeInt(hasImgs);
        dest.writeInt(cars);
        dest.writeInt(longRentCarNumber);
        dest.writeInt(hasSendCarService);
        dest.writeInt(carTotal);
        dest.writeInt(rentType);
    }
}
