/*
 * Describes one station for the map: location, address, city and district, opening data, contact
 * fields, service flags, car counts and images. It is a Parcelable whose Parcel constructor and
 * writeToParcel must list the fields in the same order, and a ClusterItem whose overrides turn
 * those fields into what clustering needs: a LatLng from the location array, a name, a car count
 * picked by a view id, and a marker Bitmap built from the type code and that count. Setters only
 * store values; getRentType, getCars and the cluster methods derive their results on each call.
 */
package com.melveren.yongche.model.response;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.map.cluster.ClusterItem;
import com.melveren.yongche.tools.BitmapUtils;

import java.util.List;

/**
 * 网点信息
 */
public class NetworkInfo implements Parcelable, ClusterItem {

  private static final long serialVersionUID = -982202398810814664L;
  /**
   * Holds longitude at index 0 and latitude at index 1, as getClusterLatLng reads it; any length
   * other than 2 makes that method return null.
   */
  private double[] location;
  private String name;
  private String address;
  private int operationCityId;
  private String operationCityName;
  private String areaName;
  private String sn;
  private int id;
  private String poi;
  private String openingHours;
  private int parkings;
  private int parkingsTop;
  /**
   * A Boolean so that unknown stays distinct from false; the parcel encodes it as 0 for null, 1
   * for true and 2 for false.
   */
  private Boolean open;
  private String phone;
  private String principal;

  private String principalPhone;
  private boolean visible;
  private float carOffScope;
  private String intro;
  private String remark;
  private boolean sendCarService;
  private boolean timeSharingStation;
  private boolean longRentStation;
  private int districtId;
  private String districtName;
  private int carNum;
  private int appCarNum;
  private int longCarNum;
  /**
   * Read and written through getCarParkingPriceTip and setCarParkingPriceTip rather than accessors
   * named after the field.
   */
  private String returnCarCharge;

  private List<Double[]> returnCarPolygon;
  private List<String> imgs;
  private String type;
  private String typeName;
  private String typeCode;

  /**
   * Leaves every field at its Java default, so open, location and imgs start as null and the
   * counts at 0.
   */
  public NetworkInfo() {

  }


  /**
   * Field order here must match writeToParcel one for one because a Parcel is read by position; a
   * new field has to be added at the same position in both.
   */
  protected NetworkInfo(Parcel in) {
    areaName = in.readString();
    address = in.readString();
    operationCityId = in.readInt();
    operationCityName = in.readString();
    sn = in.readString();
    id = in.readInt();
    name = in.readString();
    // writeDoubleArray with a null array makes createDoubleArray return null, so a missing
    // location survives the round trip.
    location = in.createDoubleArray();
    carOffScope = in.readFloat();
    poi = in.readString();
    openingHours = in.readString();
    // Decodes the three-state byte: 0 gives null, 1 gives true, and 2, or any other non-zero byte,
    // gives false.
    byte tmpOpen = in.readByte();
    open = tmpOpen == 0 ? null : tmpOpen == 1;
    visible = in.readByte() != 0;
    phone = in.readString();
    principal = in.readString();
    principalPhone = in.readString();
    parkings = in.readInt();
    parkingsTop = in.readInt();
    intro = in.readString();
    remark = in.readString();
    sendCarService = in.readByte() != 0;
    timeSharingStation = in.readByte() != 0;
    longRentStation = in.readByte() != 0;
    districtId = in.readInt();
    districtName = in.readString();
    imgs = in.createStringArrayList();
    carNum = in.readInt();
    appCarNum = in.readInt();
    longCarNum = in.readInt();
    type = in.readString();
    typeName = in.readString();
    typeCode = in.readString();
    returnCarCharge = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(areaName);
    dest.writeString(address);
    dest.writeInt(operationCityId);
    dest.writeString(operationCityName);
    dest.writeString(sn);
    dest.writeInt(id);
    dest.writeString(name);
    dest.writeDoubleArray(location);
    dest.writeFloat(carOffScope);
    dest.writeString(poi);
    dest.writeString(openingHours);
    // Nested ternary: null writes 0, true writes 1, false writes 2, matching the decode in the
    // Parcel constructor.
    dest.writeByte((byte) (open == null ? 0 : open ? 1 : 2));
    dest.writeByte((byte) (visible ? 1 : 0));
    dest.writeString(phone);
    dest.writeString(principal);
    dest.writeString(principalPhone);
    dest.writeInt(parkings);
    dest.writeInt(parkingsTop);
    dest.writeString(intro);
    dest.writeString(remark);
    dest.writeByte((byte) (sendCarService ? 1 : 0));
    dest.writeByte((byte) (timeSharingStation ? 1 : 0));
    dest.writeByte((byte) (longRentStation ? 1 : 0));
    dest.writeInt(districtId);
    dest.writeString(districtName);
    dest.writeStringList(imgs);
    dest.writeInt(carNum);
    dest.writeInt(appCarNum);
    dest.writeInt(longCarNum);
    dest.writeString(type);
    dest.writeString(typeName);
    dest.writeString(typeCode);
    dest.writeString(returnCarCharge);
  }

  @Override
  public int describeContents() {
    // Zero flags no special contents such as file descriptors; only primitives, strings and arrays
    // or lists of them are written.
    return 0;
  }

  public String getTypeCode() {
    return typeCode;
  }

  public void setTypeCode(String typeCode) {
    this.typeCode = typeCode;
  }

  /**
   * Used by Android to rebuild NetworkInfo objects from a Parcel through the protected
   * constructor.
   */
  public static final Creator<NetworkInfo> CREATOR = new Creator<NetworkInfo>() {
    @Override
    public NetworkInfo createFromParcel(Parcel in) {
      return new NetworkInfo(in);
    }

    @Override
    public NetworkInfo[] newArray(int size) {
      return new NetworkInfo[size];
    }
  };

  public String getAreaName() {
    return areaName;
  }

  public void setAreaName(String areaName) {
    this.areaName = areaName;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public int getOperationCityId() {
    return operationCityId;
  }

  public void setOperationCityId(int operationCityId) {
    this.operationCityId = operationCityId;
  }

  public String getOperationCityName() {
    return operationCityName;
  }

  public void setOperationCityName(String operationCityName) {
    this.operationCityName = operationCityName;
  }

  public String getSn() {
    return sn;
  }

  public void setSn(String sn) {
    this.sn = sn;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public double[] getLocation() {
    return location;
  }

  public void setLocation(double[] location) {
    this.location = location;
  }

  public List<Double[]> getReturnCarPolygon() {
    return returnCarPolygon;
  }

  public void setReturnCarPolygon(List<Double[]> returnCarPolygon) {
    this.returnCarPolygon = returnCarPolygon;
  }

  public float getCarOffScope() {
    return carOffScope;
  }

  public void setCarOffScope(float carOffScope) {
    this.carOffScope = carOffScope;
  }

  public String getPoi() {
    return poi;
  }

  public void setPoi(String poi) {
    this.poi = poi;
  }

  public String getOpeningHours() {
    return openingHours;
  }

  public void setOpeningHours(String openingHours) {
    this.openingHours = openingHours;
  }

  public Boolean getOpen() {
    return open;
  }

  public void setOpen(Boolean open) {
    this.open = open;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getPrincipal() {
    return principal;
  }

  public void setPrincipal(String principal) {
    this.principal = principal;
  }

  public String getPrincipalPhone() {
    return principalPhone;
  }

  public void setPrincipalPhone(String principalPhone) {
    this.principalPhone = principalPhone;
  }

  public int getParkings() {
    return parkings;
  }

  public void setParkings(int parkings) {
    this.parkings = parkings;
  }

  public int getParkingsTop() {
    return parkingsTop;
  }

  public void setParkingsTop(int parkingsTop) {
    this.parkingsTop = parkingsTop;
  }

  public String getIntro() {
    return intro;
  }

  public void setIntro(String intro) {
    this.intro = intro;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public boolean isSendCarService() {
    return sendCarService;
  }

  public void setSendCarService(boolean sendCarService) {
    this.sendCarService = sendCarService;
  }

  public boolean isTimeSharingStation() {
    return timeSharingStation;
  }

  public void setTimeSharingStation(boolean timeSharingStation) {
    this.timeSharingStation = timeSharingStation;
  }

  public boolean isLongRentStation() {
    return longRentStation;
  }

  public void setLongRentStation(boolean longRentStation) {
    this.longRentStation = longRentStation;
  }

  /**
   * The rent type of the station as Coord numbers it: 1 time-share only, 2 time-share and long
   * rent, 3 long rent only, 0 neither.
   */
  public int getRentType() {
    // Time-share is tested first, so the result is 1 or 2 when it is set and 3 or 0 otherwise; for
    // example time-share true with long rent true gives 2, and both false gives 0.
    if (timeSharingStation) {
      return longRentStation ? 2 : 1;
    }
    return longRentStation ? 3 : 0;
  }

  public int getDistrictId() {
    return districtId;
  }

  public void setDistrictId(int districtId) {
    this.districtId = districtId;
  }

  public String getDistrictName() {
    return districtName;
  }

  public void setDistrictName(String districtName) {
    this.districtName = districtName;
  }

  public List<String> getImgs() {
    return imgs;
  }

  public void setImgs(List<String> imgs) {
    this.imgs = imgs;
  }

  public int getCarNum() {
    return carNum;
  }

  public void setCarNum(int carNum) {
    this.carNum = carNum;
  }

  public int getAppCarNum() {
    return appCarNum;
  }

  public void setAppCarNum(int appCarNum) {
    this.appCarNum = appCarNum;
  }

  public int getLongCarNum() {
    return longCarNum;
  }

  public void setLongCarNum(int longCarNum) {
    this.longCarNum = longCarNum;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getTypeName() {
    return typeName;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  @Override
  public LatLng getClusterLatLng() {
    LatLng latLng = null;
    try {
      // Rejects a null array or one not holding exactly two values, so the index reads below
      // cannot run out of range.
      if (this.location == null || this.location.length != 2) {
        return null;
      }
      // The AMap LatLng constructor takes latitude first, so index 1 goes first: location {120.1,
      // 30.2} becomes LatLng(30.2, 120.1).
      latLng = new LatLng(this.location[1], this.location[0]);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return latLng;
  }

  @Override
  public String getClusterName() {
    return this.name;
  }

  @Override
  public String getClusterDistrict() {
    // Supplies poi, not districtName, as the cluster district.
    return this.poi;
  }

  @Override
  public String getClusterCity() {
    return operationCityName;
  }

  @Override
  public int getCars(int inStateId) {
    int cars = 0;
    // Only R.id.fenshi and R.id.changshi choose a count, appCarNum or longCarNum respectively; any
    // other id leaves cars at 0, and carNum plays no part here.
    if (inStateId == R.id.fenshi) {
      cars = appCarNum;
    } else if (inStateId == R.id.changshi) {
      cars = longCarNum;
    }
    return cars;

  }

  @Override
  public Bitmap getImageBitmap(int inStateId, boolean selected) {
    int cars = this.getCars(inStateId);
    // Negative counts are clamped to 0 before the icon is built, so -2 draws as 0 while 5 passes
    // through unchanged.
    cars = cars > 0 ? cars : 0;
    Bitmap bitmap = null;
    // The selected flag picks between the two BitmapUtils icon builders; both receive the
    // application instance, the type code and the clamped count.
    if (selected) {
      bitmap = BitmapUtils
          .getSelectedCarIcon(MainAppcation.getInstance(), this.getTypeCode(), cars);
    } else {
      bitmap = BitmapUtils.getCarIcon(MainAppcation.getInstance(), this.getTypeCode(), cars);
    }
    return bitmap;
  }

  @Override
  public int getClusterType() {
    // Every NetworkInfo reports cluster type 1, whatever its fields hold.
    return 1;
  }

  @Override
  public boolean hasImgs() {
    // False for both a null list and an empty one, so callers need no separate null check on imgs.
    return imgs != null && imgs.size() > 0;
  }

  @Override
  public int getClusterId() {
    // The station id serves as the cluster id.
    return this.id;
  }

  public String getCarParkingPriceTip() {
    return returnCarCharge;
  }

  public void setCarParkingPriceTip(String returnCarCharge) {
    this.returnCarCharge = returnCarCharge;
  }

}
