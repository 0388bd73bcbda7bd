/*
 * Describes a station by id, sn, name, type code, location, city id and return polygon, together
 * with its cars and a list of recommended return stations, and makes all of it Parcelable.
 * writeToParcel and the Parcel constructor handle nine entries in the same order. These are an
 * int, three strings, a double array, an int, a serialized polygon, and two typed lists rebuilt
 * through Car.CREATOR and NetworkInfo.CREATOR.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

public class StationCars implements Parcelable {
    private int id;
    private String sn;
    private String name;
    private String typeCode;
    /**
     * createDoubleArray restores a null array as null; otherwise it returns an array of the same
     * length as the one written.
     */
    private double[] location;
    private int operationCityId;
    /**
     * This list goes through writeSerializable rather than a typed call. The list assigned here
     * must therefore be a Serializable implementation such as ArrayList; any other List type makes
     * the cast in writeToParcel throw ClassCastException.
     */
    private List<Double[]> returnCarPolygon;
    private List<Car> cars;
    private List<NetworkInfo> recommendReturnStations;

    public StationCars() {
    }

    protected StationCars(Parcel in) {
        id = in.readInt();
        sn = in.readString();
        name = in.readString();
        typeCode = in.readString();
        location = in.createDoubleArray();
        operationCityId = in.readInt();
        // readSerializable returns Object, so this cast is unchecked, and the elements come back
        // as whatever Double[] arrays were serialized.
        returnCarPolygon = (List<Double[]>) in.readSerializable();
        cars = in.createTypedArrayList(Car.CREATOR);
        recommendReturnStations = in.createTypedArrayList(NetworkInfo.CREATOR);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public int getOperationCityId() {
        return operationCityId;
    }

    public void setOperationCityId(int operationCityId) {
        this.operationCityId = operationCityId;
    }

    public List<Double[]> getReturnCarPolygon() {
        return returnCarPolygon;
    }

    public void setReturnCarPolygon(List<Double[]> returnCarPolygon) {
        this.returnCarPolygon = returnCarPolygon;
    }

    public List<Car> getCars() {
        return cars;
    }

    public void setCars(List<Car> cars) {
        this.cars = cars;
    }

    public List<NetworkInfo> getRecommendReturnStations() {
        return recommendReturnStations;
    }

    public void setRecommendReturnStations(List<NetworkInfo> recommendReturnStations) {
        this.recommendReturnStations = recommendReturnStations;
    }

    /**
     * The order here must match the Parcel constructor entry for entry, including the two typed
     * lists at the end.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(sn);
        dest.writeString(name);
        dest.writeString(typeCode);
        dest.writeDoubleArray(location);
        dest.writeInt(operationCityId);
        dest.writeSerializable((Serializable) returnCarPolygon);
        dest.writeTypedList(cars);
        dest.writeTypedList(recommendReturnStations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StationCars> CREATOR = new Creator<StationCars>() {
        @Override
        public StationCars createFromParcel(Parcel in) {
            return new StationCars(in);
        }

        @Override
        public StationCars[] newArray(int size) {
            return new StationCars[size];
        }
    };
}
