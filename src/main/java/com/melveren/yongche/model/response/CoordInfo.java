/*
 * Holds the details of one network site: address, region names and ids, coordinates, opening
 * hours, contact data and delivery-service settings. It implements Android's Parcelable, so an
 * instance can be flattened into a Parcel and rebuilt from one. writeToParcel writes all 34 fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the two lists must change together. Other code reads and changes values through
 * plain getters and setters, except send_car_service_range, which is also a public field.
 */
package com.melveren.yongche.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CoordInfo implements Parcelable {

    /**
     * address
     */
    private String address;

    /**
     * area_id
     */
    private String area_id;

    /**
     * area_name
     */
    private String area_name;

    /**
     * city_id
     */
    private String city_id;

    /**
     * city_name
     */
    private String city_name;

    /**
     * created_on
     */
    private String created_on;

    /**
     * 门店是否有人值守平台
     */
    private String is_manned_platform;

    /**
     * 营业时间
     */
    private String opening_hours;

    /**
     * is_open
     */
    private String is_open;

    /**
     * latitude
     */
    private String latitude;

    /**
     * longitude
     */
    private String longitude;

    /**
     * modified_by
     */
    private String modified_by;

    /**
     * modified_on
     */
    private String modified_on;

    /**
     * network_car_off_scope
     */
    private String network_car_off_scope;

    /**
     * network_grade
     */
    private String network_grade;

    /**
     * network_id
     */
    private int network_id;

    /**
     * network_intro
     */
    private String network_intro;

    /**
     * network_name
     */
    private String network_name;

    /**
     * network_phone
     */
    private String network_phone;

    /**
     * network_principal
     */
    private String network_principal;

    /**
     * network_remark
     */
    private String network_remark;

    /**
     * The fields from here down carry no javadoc. Where a field is declared in the class does not
     * affect parceling; only the order of the read and write calls does, which is why fields
     * declared at the bottom are still parceled in the middle of the sequence.
     */
    private String province_id;

    private String province_name;

    private String longrent_car_number;

    private String principal_phone;

    /**
     * Leaves every String null, network_id at 0 and send_car_service_range at 0.0. An object built
     * this way parcels those defaults until its setters fill it.
     */
    public CoordInfo() {
        super();
    }

    /**
     * Rebuilds an instance by reading 34 values in the exact order writeToParcel writes them:
     * Strings throughout, with the int network_id in slot 16 and the float send_car_service_range
     * in slot 34. A Parcel stores no field names, so one read out of place shifts every later read
     * onto the wrong field. For example, reading network_intro before network_id would hand the
     * int slot to a String read.
     */
    protected CoordInfo(Parcel in) {
        address = in.readString();
        area_id = in.readString();
        area_name = in.readString();
        city_id = in.readString();
        city_name = in.readString();
        created_on = in.readString();
        is_manned_platform = in.readString();
        opening_hours = in.readString();
        is_open = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        modified_by = in.readString();
        modified_on = in.readString();
        network_car_off_scope = in.readString();
        network_grade = in.readString();
        // This is the only readInt, and it must sit between network_grade and network_intro to
        // match the single writeInt in writeToParcel.
        network_id = in.readInt();
        network_intro = in.readString();
        network_name = in.readString();
        network_phone = in.readString();
        network_principal = in.readString();
        network_remark = in.readString();
        province_id = in.readString();
        province_name = in.readString();
        longrent_car_number = in.readString();
        principal_phone = in.readString();
        // These reads fill fields declared at the bottom of the class, which Java allows. Their
        // slots follow principal_phone both here and in writeToParcel.
        is_send_car_service = in.readString();
        send_car_service_tel = in.readString();
        send_car_service_money = in.readString();
        send_car_service_time = in.readString();
        is_del = in.readString();
        created_by = in.readString();
        contact = in.readString();
        note = in.readString();
        // The float is read last because it is written last. A new field needs its read and its
        // write at the same position in both methods.
        send_car_service_range = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each field in the order the Parcel constructor expects. A null String is written
        // as null and read back as null, so unset fields survive the round trip unchanged.
        dest.writeString(address);
        dest.writeString(area_id);
        dest.writeString(area_name);
        dest.writeString(city_id);
        dest.writeString(city_name);
        dest.writeString(created_on);
        dest.writeString(is_manned_platform);
        dest.writeString(opening_hours);
        dest.writeString(is_open);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(modified_by);
        dest.writeString(modified_on);
        dest.writeString(network_car_off_scope);
        dest.writeString(network_grade);
        // The primitive is written with writeInt to pair with readInt on the reading side.
        // Changing either call to another type, or moving it, misaligns network_intro and every
        // value after it.
        dest.writeInt(network_id);
        dest.writeString(network_intro);
        dest.writeString(network_name);
        dest.writeString(network_phone);
        dest.writeString(network_principal);
        dest.writeString(network_remark);
        dest.writeString(province_id);
        dest.writeString(province_name);
        dest.writeString(longrent_car_number);
        dest.writeString(principal_phone);
        dest.writeString(is_send_car_service);
        dest.writeString(send_car_service_tel);
        dest.writeString(send_car_service_money);
        dest.writeString(send_car_service_time);
        dest.writeString(is_del);
        dest.writeString(created_by);
        dest.writeString(contact);
        dest.writeString(note);
        dest.writeFloat(send_car_service_range);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only special content this
        // bitmask reports.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels CoordInfo objects,
     * single ones or arrays. Renaming the field or making it non-static breaks unparceling.
     */
    public static final Creator<CoordInfo> CREATOR = new Creator<CoordInfo>() {
        @Override
        public CoordInfo createFromParcel(Parcel in) {
            // Delegates to the protected constructor, so all read-order rules live in that one
            // place.
            return new CoordInfo(in);
        }

        @Override
        public CoordInfo[] newArray(int size) {
            // Only allocates the array; every slot starts null until it is filled.
            return new CoordInfo[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getIs_manned_platform() {
        return is_manned_platform;
    }

    public void setIs_manned_platform(String is_manned_platform) {
        this.is_manned_platform = is_manned_platform;
    }

    public String getOpening_hours() {
        return opening_hours;
    }

    public void setOpening_hours(String opening_hours) {
        this.opening_hours = opening_hours;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getLatitude() {
        // Latitude and longitude are stored as Strings, so any numeric use has to parse them and
        // cope with null or malformed text.
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getModified_on() {
        return modified_on;
    }

    public void setModified_on(String modified_on) {
        this.modified_on = modified_on;
    }

    public String getNetwork_car_off_scope() {
        return network_car_off_scope;
    }

    public void setNetwork_car_off_scope(String network_car_off_scope) {
        this.network_car_off_scope = network_car_off_scope;
    }

    public String getNetwork_grade() {
        return network_grade;
    }

    public void setNetwork_grade(String network_grade) {
        this.network_grade = network_grade;
    }

    public int getNetwork_id() {
        // Returns 0 when no id was ever set, since an int field cannot be null.
        return network_id;
    }

    public void setNetwork_id(int network_id) {
        this.network_id = network_id;
    }

    public String getNetwork_intro() {
        return network_intro;
    }

    public void setNetwork_intro(String network_intro) {
        this.network_intro = network_intro;
    }

    public String getNetwork_name() {
        return network_name;
    }

    public void setNetwork_name(String network_name) {
        this.network_name = network_name;
    }

    public String getNetwork_phone() {
        return network_phone;
    }

    public void setNetwork_phone(String network_phone) {
        this.network_phone = network_phone;
    }

    public String getNetwork_principal() {
        return network_principal;
    }

    public void setNetwork_principal(String network_principal) {
        this.network_principal = network_principal;
    }

    public String getNetwork_remark() {
        return network_remark;
    }

    public void setNetwork_remark(String network_remark) {
        this.network_remark = network_remark;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    /**
     * 获取 此屬性
     * 
     * @return longrent_car_number longrent_car_number
     */

    public String getLongrent_car_number() {
        return longrent_car_number;
    }

    /**
     * 設置 此屬性
     * 
     * @param longrent_car_number
     *            longrent_car_number
     */

    public void setLongrent_car_number(String longrent_car_number) {
        this.longrent_car_number = longrent_car_number;
    }

    /**
     * 获取 此屬性
     * 
     * @return principal_phone principal_phone
     */

    public String getPrincipal_phone() {
        return principal_phone;
    }

    /**
     * 設置 此屬性
     * 
     * @param principal_phone
     *            principal_phone
     */

    public void setPrincipal_phone(String principal_phone) {
        this.principal_phone = principal_phone;
    }

    /**
     * 获取 此屬性
     * 
     * @return is_send_car_service is_send_car_service
     */

    public String getIs_send_car_service() {
        return is_send_car_service;
    }

    /**
     * 設置 此屬性
     * 
     * @param is_send_car_service
     *            is_send_car_service
     */

    public void setIs_send_car_service(String is_send_car_service) {
        this.is_send_car_service = is_send_car_service;
    }

    /**
     * 获取 此屬性
     * 
     * @return send_car_service_tel send_car_service_tel
     */

    public String getSend_car_service_tel() {
        return send_car_service_tel;
    }

    /**
     * 設置 此屬性
     * 
     * @param send_car_service_tel
     *            send_car_service_tel
     */

    public void setSend_car_service_tel(String send_car_service_tel) {
        this.send_car_service_tel = send_car_service_tel;
    }

    /**
     * 获取 此屬性
     * 
     * @return send_car_service_money send_car_service_money
     */

    public String getSend_car_service_money() {
        return send_car_service_money;
    }

    /**
     * 設置 此屬性
     * 
     * @param send_car_service_money
     *            send_car_service_money
     */

    public void setSend_car_service_money(String send_car_service_money) {
        this.send_car_service_money = send_car_service_money;
    }

    /**
     * 获取 此屬性
     * 
     * @return send_car_service_time send_car_service_time
     */

    public String getSend_car_service_time() {
        return send_car_service_time;
    }

    /**
     * 設置 此屬性
     * 
     * @param send_car_service_time
     *            send_car_service_time
     */

    public void setSend_car_service_time(String send_car_service_time) {
        this.send_car_service_time = send_car_service_time;
    }

    /**
     * 获取 此屬性
     * 
     * @return is_del is_del
     */

    public String getIs_del() {
        return is_del;
    }

    /**
     * 設置 此屬性
     * 
     * @param is_del
     *            is_del
     */

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    /**
     * 获取 此屬性
     * 
     * @return created_by created_by
     */

    public String getCreated_by() {
        return created_by;
    }

    /**
     * 設置 此屬性
     * 
     * @param created_by
     *            created_by
     */

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    /**
     * 获取 此屬性
     * 
     * @return contact contact
     */

    public String getContact() {
        return contact;
    }

    /**
     * 設置 此屬性
     * 
     * @param contact
     *            contact
     */

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * 获取 此屬性
     * 
     * @return note note
     */

    public String getNote() {
        return note;
    }

    /**
     * 設置 此屬性
     * 
     * @param note
     *            note
     */

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * 获取 此屬性
     * 
     * @return send_car_service_range send_car_service_range
     */

    public float getSend_car_service_range() {
        // Returns the public field directly, so it also reflects any value code wrote to that
        // field without calling the setter.
        return send_car_service_range;
    }

    /**
     * 設置 此屬性
     * 
     * @param send_car_service_range
     *            send_car_service_range
     */

    public void setSend_car_service_range(float send_car_service_range) {
        this.send_car_service_range = send_car_service_range;
    }

    /**
     * The delivery-service values are kept as Strings as given, apart from the float range;
     * nothing here parses or checks them.
     */
    private String is_send_car_service;
    private String send_car_service_tel;
    private String send_car_service_money;
    private String send_car_service_time;
    /**
     * Unlike its private neighbours this field is public, so it can change without the setter. It
     * is still parceled as the final value.
     */
    public float send_car_service_range;

    private String is_del;
    private String created_by;

    private String contact;
    private String note;

}
