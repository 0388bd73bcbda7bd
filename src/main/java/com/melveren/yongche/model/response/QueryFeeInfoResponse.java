/*
 * Data holder for a fee query on an order: order number, city, total amount, duration split into
 * days and minutes, a discount of untyped value, one price rule and a list of named fee lines. It
 * extends BaseUserParam and is Serializable, and both nested bean types implement Serializable
 * too, since default Java serialization writes every non-transient field and throws
 * NotSerializableException on a field whose value is not serializable. All members are plain
 * getters and setters; no totals or discounts are computed here.
 */
package com.melveren.yongche.model.response;

import com.melveren.yongche.model.h5.BaseUserParam;

import java.io.Serializable;
import java.util.List;

public class QueryFeeInfoResponse extends BaseUserParam
    implements Serializable {

  private String orderSn;
  private int cityId;
  private double totalAmount;
  private int days;
  private int minutes;
  /**
   * Typed as Object, so any value may be stored; when the response is serialized, a non-null value
   * must itself be Serializable.
   */
  private Object discountAmount;
  private PriceRuleBean priceRule;
  /**
   * Each entry pairs a name with an amount held as a String, so any arithmetic on the amounts
   * needs parsing first.
   */
  private List<FeeItemsBean> feeItems;

  public String getOrderSn() {
    return orderSn;
  }

  public void setOrderSn(String orderSn) {
    this.orderSn = orderSn;
  }

  public int getCityId() {
    return cityId;
  }

  public void setCityId(int cityId) {
    this.cityId = cityId;
  }

  public double getTotalAmount() {
    return totalAmount;
  }

  public void setTotalAmount(double totalAmount) {
    this.totalAmount = totalAmount;
  }

  public int getDays() {
    return days;
  }

  public void setDays(int days) {
    this.days = days;
  }

  public int getMinutes() {
    return minutes;
  }

  public void setMinutes(int minutes) {
    this.minutes = minutes;
  }

  public Object getDiscountAmount() {
    return discountAmount;
  }

  public void setDiscountAmount(Object discountAmount) {
    this.discountAmount = discountAmount;
  }

  public PriceRuleBean getPriceRule() {
    return priceRule;
  }

  public void setPriceRule(PriceRuleBean priceRule) {
    this.priceRule = priceRule;
  }

  public List<FeeItemsBean> getFeeItems() {
    return feeItems;
  }

  public void setFeeItems(List<FeeItemsBean> feeItems) {
    this.feeItems = feeItems;
  }

  /**
   * Pricing terms for one car genre: per-minute prices in two states, an untyped mileage price, a
   * city service price and a daily maximum. It holds its own orderSn and cityId, set independently
   * of the outer response's fields of the same names.
   */
  public static class PriceRuleBean implements Serializable {

    private String orderSn;
    private int cityId;
    private int carGenreId;
    private String carGenreImg;
    private String carGenreName;
    private int carSeat;
    private double onMinutePrice;
    private double offMinutePrice;
    /**
     * Object like discountAmount, with the same rule that a non-null value must be Serializable
     * when the response is serialized.
     */
    private Object mileagePrice;
    private double cityServicePrice;
    private double dayMaxPrice;

    public String getOrderSn() {
      return orderSn;
    }

    public void setOrderSn(String orderSn) {
      this.orderSn = orderSn;
    }

    public int getCityId() {
      return cityId;
    }

    public void setCityId(int cityId) {
      this.cityId = cityId;
    }

    public int getCarGenreId() {
      return carGenreId;
    }

    public void setCarGenreId(int carGenreId) {
      this.carGenreId = carGenreId;
    }

    public String getCarGenreImg() {
      return carGenreImg;
    }

    public void setCarGenreImg(String carGenreImg) {
      this.carGenreImg = carGenreImg;
    }

    public String getCarGenreName() {
      return carGenreName;
    }

    public void setCarGenreName(String carGenreName) {
      this.carGenreName = carGenreName;
    }

    public int getCarSeat() {
      return carSeat;
    }

    public void setCarSeat(int carSeat) {
      this.carSeat = carSeat;
    }

    public double getOnMinutePrice() {
      return onMinutePrice;
    }

    public void setOnMinutePrice(double onMinutePrice) {
      this.onMinutePrice = onMinutePrice;
    }

    public double getOffMinutePrice() {
      return offMinutePrice;
    }

    public void setOffMinutePrice(double offMinutePrice) {
      this.offMinutePrice = offMinutePrice;
    }

    public Object getMileagePrice() {
      return mileagePrice;
    }

    public void setMileagePrice(Object mileagePrice) {
      this.mileagePrice = mileagePrice;
    }

    public double getCityServicePrice() {
      return cityServicePrice;
    }

    public void setCityServicePrice(double cityServicePrice) {
      this.cityServicePrice = cityServicePrice;
    }

    public double getDayMaxPrice() {
      return dayMaxPrice;
    }

    public void setDayMaxPrice(double dayMaxPrice) {
      this.dayMaxPrice = dayMaxPrice;
    }
  }

  /**
   * One named fee line; name and amount are both strings and stay null until set.
   */
  public static class FeeItemsBean implements Serializable {

    private String name;
    private String amount;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getAmount() {
      return amount;
    }

    public void setAmount(String amount) {
      this.amount = amount;
    }
  }
}
