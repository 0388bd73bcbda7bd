/*
 * Describes a car shown on the map: location, status values, pricing, Bluetooth and TBox
 * connection data, and display text. It is Parcelable, so it can be passed between Android
 * components, and it implements ClusterItem, so the map clustering code can place it by its
 * coordinates. Several fields carry both a fastjson @JSONField and a Gson @SerializedName with the
 * same snake_case key, so either library maps those server names onto the fields. The parcel read
 * and write sequences must stay matched.
 */
package com.melveren.yongche.model.response;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.melveren.yongche.map.cluster.ClusterItem;

/**
 * Status values such as is_subscribe, is_fault, is_maintain and isRent are ints, not booleans;
 * this class gives no meaning to their values and only stores and parcels them.
 */
public class CarInfo implements Parcelable, ClusterItem {
	private static final long serialVersionUID = -3470166630577494629L;

	/** 车辆经度* */
	@JSONField(name = "car_longitude")
	@SerializedName("car_longitude")
	private double longitude;

	/** 车辆纬度* */
	@JSONField(name = "car_latitude")
	@SerializedName("car_latitude")
	private double latitude;

	/** 是否已订阅该车辆* */
	private int is_subscribe;

	/** 是否故障* */
	private int is_fault;

	/** 座位数* */
	@JSONField(name = "car_seat")
	@SerializedName("car_seat")
	private int carSeat;

	/** 是否在维护中* */
	private int is_maintain;

	/** 是否租借中* */
	@JSONField(name = "is_rent")
	@SerializedName("is_rent")
	private int isRent;

	/** 起租价* */
	private float starting_fare;

	/** 日最大值* */
	private float day_max_money;

	/** 电量百分比* */
	private float dianLiang;

	/** 续航里程 */
	private double endurance;

	/** 车辆id* */
	@JSONField(name = "car_id")
	@SerializedName("car_id")
	private String carId;

	/** 车牌号* */
	@JSONField(name = "car_number")
	@SerializedName("car_number")
	private String carNumber;

	/** TBox类型编码* */
	private String tboxTypeCode;

	/** 蓝牙连接密码* */
	private String bluetoothPassword;

	/** 蓝牙PIN **/
	private String bluetoothPin;

	/** 分钟单价* */
	@JSONField(name = "off_minute_money")
	@SerializedName("off_minute_money")
	private String off_minute_money;

	/** TBox类型名称 **/
	private String tboxTypeName;

	/** BLE设备Mac地址 **/
	private String bluetoothMac;

	/** 分钟单价* */
	@JSONField(name = "on_minute_money")
	@SerializedName("on_minute_money")
	private String on_minute_money;

	/** 订阅者所创建的订单编号* */
	private String subscribe_order_id;

	/** 车辆类型图标* */
	private String car_genre_img;

	/** 车辆类型*/
	private String car_genre_id;
	/** 车辆类型*/
	private String car_genre_name;

	/** 车故障或者维护的原因* */
	private String disabled_reason;

	/** 车所在的网点id* */
	private String network_id;

	/** 是否核销 */
	private boolean charged;

	/** 计费描述 */
	private String car_billing_text;

	/** 车辆指引网址 */
	private String car_guide_web;

	/**是否支持BLE蓝牙*/
	private boolean supportBluetooth;

	/**
	 * Parcelled as the final byte, after charged.
	 */
	public boolean isSupportBluetooth() {
		return supportBluetooth;
	}

	public void setSupportBluetooth(boolean supportBluetooth) {
		this.supportBluetooth = supportBluetooth;
	}

	public String getTboxTypeCode() {
		return tboxTypeCode;
	}

	public void setTboxTypeCode(String tboxTypeCode) {
		this.tboxTypeCode = tboxTypeCode;
	}

	public String getBluetoothPassword() {
		return bluetoothPassword;
	}

	public void setBluetoothPassword(String bluetoothPassword) {
		this.bluetoothPassword = bluetoothPassword;
	}

	public String getBluetoothPin() { return bluetoothPin; }

	public void setBluetoothPin(String bluetoothPin) { this.bluetoothPin = bluetoothPin; }

	public String getTboxTypeName() { return tboxTypeName; }

	public void setTboxTypeName(String tboxTypeName) { this.tboxTypeName = tboxTypeName; }

	public String getBluetoothMac() { return bluetoothMac; }

	public void setBluetoothMac(String bluetoothMac) { this.bluetoothMac = bluetoothMac; }

	/**
	 * Leaves numbers at 0, flags at false and strings at null until setters or deserialization
	 * fill them.
	 */
	public CarInfo() {
		super();
	}

	/**
	 * Reads in the order writeToParcel writes, which is not the order the fields are declared:
	 * bluetoothPassword and bluetoothPin come before off_minute_money, and tboxTypeCode comes
	 * after it. Keep to the write order, because Parcel holds no field names and one misplaced
	 * read shifts all later values.
	 */
	protected CarInfo(Parcel in) {
		longitude = in.readDouble();
		latitude = in.readDouble();
		is_subscribe = in.readInt();
		is_fault = in.readInt();
		carSeat = in.readInt();
		is_maintain = in.readInt();
		isRent = in.readInt();
		starting_fare = in.readFloat();
		day_max_money = in.readFloat();
		dianLiang = in.readFloat();
		// endurance is a double, so it takes readDouble here, unlike the three floats before it;
		// each read type must match its write.
		endurance = in.readDouble();
		carId = in.readString();
		carNumber = in.readString();
		bluetoothPassword = in.readString();
		bluetoothPin = in.readString();
		off_minute_money = in.readString();
		tboxTypeCode = in.readString();
		on_minute_money = in.readString();
		subscribe_order_id = in.readString();
		car_genre_img = in.readString();
		car_genre_id = in.readString();
		car_genre_name = in.readString();
		disabled_reason = in.readString();
		bluetoothMac = in.readString();
		tboxTypeName = in.readString();
		network_id = in.readString();
		car_billing_text = in.readString();
		car_guide_web = in.readString();
		// Each flag was written as one byte; any non-zero byte reads back as true.
		charged = in.readByte() != 0;
		supportBluetooth = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the two coordinates as doubles, then five ints, three floats and the endurance
		// double, then seventeen strings, and ends with the two flag bytes.
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeInt(is_subscribe);
		dest.writeInt(is_fault);
		dest.writeInt(carSeat);
		dest.writeInt(is_maintain);
		dest.writeInt(isRent);
		dest.writeFloat(starting_fare);
		dest.writeFloat(day_max_money);
		dest.writeFloat(dianLiang);
		dest.writeDouble(endurance);
		dest.writeString(carId);
		dest.writeString(carNumber);
		dest.writeString(bluetoothPassword);
		dest.writeString(bluetoothPin);
		dest.writeString(off_minute_money);
		dest.writeString(tboxTypeCode);
		dest.writeString(on_minute_money);
		dest.writeString(subscribe_order_id);
		dest.writeString(car_genre_img);
		dest.writeString(car_genre_id);
		dest.writeString(car_genre_name);
		dest.writeString(disabled_reason);
		dest.writeString(bluetoothMac);
		dest.writeString(tboxTypeName);
		dest.writeString(network_id);
		dest.writeString(car_billing_text);
		dest.writeString(car_guide_web);
		// Flags are written as byte 1 for true and 0 for false, matching the non-zero test in the
		// constructor.
		dest.writeByte((byte) (charged ? 1 : 0));
		dest.writeByte((byte) (supportBluetooth ? 1 : 0));
	}

	@Override
	public int describeContents() {
		// Zero: nothing in the parcel is a file descriptor.
		return 0;
	}

	/**
	 * Android rebuilds CarInfo objects from a Parcel through this field, found by the name
	 * CREATOR, so the name and static modifier must stay.
	 */
	public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
		@Override
		public CarInfo createFromParcel(Parcel in) {
			return new CarInfo(in);
		}

		@Override
		public CarInfo[] newArray(int size) {
			// Array of nulls of the requested size, to be filled by the caller.
			return new CarInfo[size];
		}
	};

	public String getCar_guide_web() {
		return car_guide_web;
	}

	public void setCar_guide_web(String car_guide_web) {
		this.car_guide_web = car_guide_web;
	}

	public String getCar_genre_id() {
		return car_genre_id;
	}

	public void setCar_genre_id(String car_genre_id) {
		this.car_genre_id = car_genre_id;
	}

	public String getCar_billing_text() {
		return car_billing_text;
	}

	public void setCar_billing_text(String car_billing_text) {
		this.car_billing_text = car_billing_text;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getIs_subscribe() {
		return is_subscribe;
	}

	public void setIs_subscribe(int is_subscribe) {
		this.is_subscribe = is_subscribe;
	}

	public int getIs_fault() {
		return is_fault;
	}

	public void setIs_fault(int is_fault) {
		this.is_fault = is_fault;
	}

	public int getCarSeat() {
		return carSeat;
	}

	public void setCarSeat(int carSeat) {
		this.carSeat = carSeat;
	}

	public int getIs_maintain() {
		return is_maintain;
	}

	public void setIs_maintain(int is_maintain) {
		this.is_maintain = is_maintain;
	}

	/**
	 * Unlike the other status ints, this field has a camelCase Java name, while both JSON
	 * libraries still map it to the key is_rent.
	 */
	public int getIsRent() {
		return isRent;
	}

	public void setIsRent(int isRent) {
		this.isRent = isRent;
	}

	public float getStarting_fare() {
		return starting_fare;
	}

	public void setStarting_fare(float starting_fare) {
		this.starting_fare = starting_fare;
	}

	public float getDay_max_money() {
		return day_max_money;
	}

	public void setDay_max_money(float day_max_money) {
		this.day_max_money = day_max_money;
	}

	public float getDianLiang() {
		return dianLiang;
	}

	public void setDianLiang(float dianLiang) {
		this.dianLiang = dianLiang;
	}

	public double getEndurance() {
		return endurance;
	}

	public void setEndurance(double endurance) {
		this.endurance = endurance;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	/**
	 * The minute prices are kept as strings, while starting_fare and day_max_money are floats; a
	 * caller that needs a number here has to parse it.
	 */
	public String getOff_minute_money() {
		return off_minute_money;
	}

	public void setOff_minute_money(String off_minute_money) {
		this.off_minute_money = off_minute_money;
	}

	public String getOn_minute_money() {
		return on_minute_money;
	}

	public void setOn_minute_money(String on_minute_money) {
		this.on_minute_money = on_minute_money;
	}

	public String getSubscribe_order_id() {
		return subscribe_order_id;
	}

	public void setSubscribe_order_id(String subscribe_order_id) {
		this.subscribe_order_id = subscribe_order_id;
	}

	public String getCar_genre_img() {
		return car_genre_img;
	}

	public void setCar_genre_img(String car_genre_img) {
		this.car_genre_img = car_genre_img;
	}

	public String getCar_genre_name() {
		return car_genre_name;
	}

	public void setCar_genre_name(String car_genre_name) {
		this.car_genre_name = car_genre_name;
	}

	public String getDisabled_reason() {
		return disabled_reason;
	}

	public void setDisabled_reason(String disabled_reason) {
		this.disabled_reason = disabled_reason;
	}

	public String getNetwork_id() {
		return network_id;
	}

	public void setNetwork_id(String network_id) {
		this.network_id = network_id;
	}

	public boolean isCharged() {
		return charged;
	}

	public void setCharged(boolean charged) {
		this.charged = charged;
	}

	/**
	 * Builds a new LatLng on each call, latitude first and then longitude; the stored values are
	 * used as they are, with no range check.
	 */
	@Override
	public LatLng getClusterLatLng() {
		return new LatLng(latitude, longitude);
	}

	/**
	 * Name, district and city are not kept by this class, so these three methods return null, and
	 * callers must handle null.
	 */
	@Override
	public String getClusterName() {
		return null;
	}

	@Override
	public String getClusterDistrict() {
		return null;
	}

	@Override
	public String getClusterCity() {
		return null;
	}

	/**
	 * Id and car count are fixed at 0 for every instance, whatever argument getCars receives.
	 */
	@Override
	public int getClusterId() {
		return 0;
	}

	@Override
	public int getCars(int i) {
		return 0;
	}

	/**
	 * Returns no bitmap for any gridSize or isStationClick, and hasImgs below reports false to
	 * match.
	 */
	@Override
	public Bitmap getImageBitmap(int gridSize, boolean isStationClick) {
		return null;
	}

	/**
	 * Returns the same type value, 2, for every CarInfo, independent of any field.
	 */
	@Override
	public int getClusterType() {
		return 2;
	}

	@Override
	public boolean hasImgs() {
		return false;
	}
}
