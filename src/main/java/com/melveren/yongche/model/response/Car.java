/*
 * Describes one car returned by the server and lets it pass between Android components as a
 * Parcelable. Most fields are flat values with plain getters and setters. The Parcel constructor
 * and writeToParcel move those values in one fixed sequence, so the two must change together.
 * Price detail and activity packages use the inner classes Prices and Combo, and neither is part
 * of the parcel.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.melveren.yongche.model.h5.BaseUserParam;

import java.util.ArrayList;

/**
 * Only the fields declared here are written to and read from the parcel; this class neither reads
 * nor writes anything belonging to BaseUserParam.
 */
public class Car extends BaseUserParam implements Parcelable{
   
	/**
	 * Leaves every number at 0, every flag at false and every reference at null until the setters
	 * or a deserializer fill them.
	 */
	public Car() {
		super();
	}

	/**
	 * Reads values in exactly the order writeToParcel wrote them; Parcel stores no field names, so
	 * one swapped or missing read shifts every later value. timeShareOrderPackages and
	 * basePriceDetail are not read and stay null.
	 */
	protected Car(Parcel in) {
		carId = in.readInt();
		stationId = in.readInt();
		cityId = in.readInt();
		carSn = in.readString();
		sn = in.readString();
		carGenreId = in.readInt();
		carNumber = in.readString();
		carGenreIdentify = in.readString();
		carGenreName = in.readString();
		carGenreImg = in.readString();
		carSeat = in.readInt();
		// Each flag travels as one byte, and any non-zero byte reads back as true, so a true
		// written as 1 returns true.
		lowPower = in.readByte() != 0;
		open = in.readInt();
		active = in.readByte() != 0;
		rentStatusCode = in.readInt();
		remainMileage = in.readFloat();
		mileage = in.readFloat();
		soc = in.readFloat();
		longitude = in.readDouble();
		latitude = in.readDouble();
		charged = in.readByte() != 0;
		subscribeAble = in.readByte() != 0;
		carParkingPriceTip = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same sequence the Parcel constructor reads; a new field needs one write here and one
		// read at the matching position there.
		dest.writeInt(carId);
		dest.writeInt(stationId);
		dest.writeInt(cityId);
		dest.writeString(carSn);
		dest.writeString(sn);
		dest.writeInt(carGenreId);
		dest.writeString(carNumber);
		dest.writeString(carGenreIdentify);
		dest.writeString(carGenreName);
		dest.writeString(carGenreImg);
		dest.writeInt(carSeat);
		// Flags are packed as byte 1 for true and 0 for false, matching the non-zero test on read.
		dest.writeByte((byte) (lowPower ? 1 : 0));
		dest.writeInt(open);
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeInt(rentStatusCode);
		dest.writeFloat(remainMileage);
		dest.writeFloat(mileage);
		dest.writeFloat(soc);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeByte((byte) (charged ? 1 : 0));
		dest.writeByte((byte) (subscribeAble ? 1 : 0));
		dest.writeString(carParkingPriceTip);
	}

	@Override
	public int describeContents() {
		// Zero means the flattened data holds no file descriptors.
		return 0;
	}

	/**
	 * Android rebuilds Car objects from a Parcel through this field, found by the name CREATOR, so
	 * it must stay public, static and so named.
	 */
	public static final Creator<Car> CREATOR = new Creator<Car>() {
		@Override
		public Car createFromParcel(Parcel in) {
			return new Car(in);
		}

		@Override
		public Car[] newArray(int size) {
			// Returns an array of nulls of the requested size, for the caller to fill.
			return new Car[size];
		}
	};

	public String getCarParkingPriceTip() {
		return carParkingPriceTip;
	}

	public void setCarParkingPriceTip(String carParkingPriceTip) {
		this.carParkingPriceTip = carParkingPriceTip;
	}

	/**
	 * 活动包
	 */
	private ArrayList<Combo> timeShareOrderPackages;
	/**
	 * 价格
	 */
	private Prices basePriceDetail;

	/**
	 * Parcelled as the third int, after carId and stationId.
	 */
	private int cityId;
	/** 站点标识 */
	private int stationId;
	/**
	 * A second serial string kept beside carSn; both are parcelled, sn directly after carSn.
	 */
	private String sn;
	/** 车辆标识 */
	private int carId;
	/** 车辆sn */
	private String carSn;
	/** 车品种标识 */
	private int carGenreId;
	/** 车牌号 */
	private String carNumber;
	/** 车类型 */
	private String carGenreIdentify;
	/** 车类型 */
	private String carGenreName;
	/** 车照片 */
	private String carGenreImg;
	/** 座位数量 */
	private int carSeat;
	/** 电量低提示（否为 false、是为 true ） */
	private boolean lowPower;
	/** 车开关 */
	private int open;
	/** 车状态 */
	private boolean active;
	/** 车租借状态 */
	private int rentStatusCode;
	/** 续航里程 */
	private float remainMileage;
	/** 行驶里程 */
	private float mileage;
	/** 剩余电量百分比 */
	private float soc;
	/** 车的经度 */
	private double longitude;
	/** 车的纬度 */
	private double latitude;
	/** 电费是否核销 */
	private boolean charged;

	/** 是否可预定 false: 不可预定 ; true 可预定*/
	private boolean subscribeAble;
	/**
	 * Last value in the parcel, written after the charged and subscribeAble bytes.
	 */
	private String carParkingPriceTip;

	public boolean isSubscribeAble() {
		return subscribeAble;
	}

	public void setSubscribeAble(boolean subscribeAble) {
		this.subscribeAble = subscribeAble;
	}
	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getStationId() {
		return stationId;
	}

	public void setStationId(int stationId) {
		this.stationId = stationId;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getCarId() {
		return carId;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public String getCarSn() {
		return carSn;
	}

	public void setCarSn(String carSn) {
		this.carSn = carSn;
	}

	public int getCarGenreId() {
		return carGenreId;
	}

	public void setCarGenreId(int carGenreId) {
		this.carGenreId = carGenreId;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCarGenreIdentify() {
		return carGenreIdentify;
	}

	public void setCarGenreIdentify(String carGenreIdentify) {
		this.carGenreIdentify = carGenreIdentify;
	}

	public String getCarGenreName() {
		return carGenreName;
	}

	public void setCarGenreName(String carGenreName) {
		this.carGenreName = carGenreName;
	}

	public String getCarGenreImg() {
		return carGenreImg;
	}

	public void setCarGenreImg(String carGenreImg) {
		this.carGenreImg = carGenreImg;
	}

	public int getCarSeat() {
		return carSeat;
	}

	public void setCarSeat(int carSeat) {
		this.carSeat = carSeat;
	}

	public boolean isLowPower() {
		return lowPower;
	}

	public void setLowPower(boolean lowPower) {
		this.lowPower = lowPower;
	}

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getRentStatusCode() {
		return rentStatusCode;
	}

	public void setRentStatusCode(int rentStatusCode) {
		this.rentStatusCode = rentStatusCode;
	}

	public float getRemainMileage() {
		return remainMileage;
	}

	public void setRemainMileage(float remainMileage) {
		this.remainMileage = remainMileage;
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	public float getSoc() {
		return soc;
	}

	public void setSoc(float soc) {
		this.soc = soc;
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

	public boolean isCharged() {
		return charged;
	}

	public void setCharged(boolean charged) {
		this.charged = charged;
	}

	/**
	 * Not parcelled, so null on a Car rebuilt from a Parcel unless set again.
	 */
	public Prices getBasePriceDetail() {
		return basePriceDetail;
	}

	public void setBasePriceDetail(Prices basePriceDetail) {
		this.basePriceDetail = basePriceDetail;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this Car; null until set.
	 */
	public ArrayList<Combo> getTimeShareOrderPackages() {
		return timeShareOrderPackages;
	}

	public void setTimeShareOrderPackages(ArrayList<Combo> timeShareOrderPackages) {
		this.timeShareOrderPackages = timeShareOrderPackages;
	}

	/**
	 * Holds on-minute, off-minute and day-max price values as floats; as a non-static inner class,
	 * each instance belongs to an enclosing Car and needs one to be created.
	 */
	public class Prices {
		private float onMinutePrice;
		private float offMinutePrice;
		private float dayMaxPrice;

		public float getOnMinutePrice() {
			return onMinutePrice;
		}

		public void setOnMinutePrice(float onMinutePrice) {
			this.onMinutePrice = onMinutePrice;
		}

		public float getOffMinutePrice() {
			return offMinutePrice;
		}

		public void setOffMinutePrice(float offMinutePrice) {
			this.offMinutePrice = offMinutePrice;
		}

		public float getDayMaxPrice() {
			return dayMaxPrice;
		}

		public void setDayMaxPrice(float dayMaxPrice) {
			this.dayMaxPrice = dayMaxPrice;
		}
	}

	/**
	 * Holds two URL strings for an activity package; being non-static too, it also needs an
	 * enclosing Car instance.
	 */
	public class Combo {
		private String activityDescUrl;
		private String packageIconUrl;

		public String getActivityDescUrl() {
			return activityDescUrl;
		}

		public void setActivityDescUrl(String activityDescUrl) {
			this.activityDescUrl = activityDescUrl;
		}

		public String getPackageIconUrl() {
			return packageIconUrl;
		}

		public void setPackageIconUrl(String packageIconUrl) {
			this.packageIconUrl = packageIconUrl;
		}
	}
}
