/*
 * Per-picture review result for a user's identity check. For each of four pictures (ID front,
 * licence front, licence counterpart, and person with ID) it pairs an image string with a reason
 * string. It is Serializable, so it can be written out together with the UserInfoCheckStatus that
 * holds it.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class UserCheckInfo implements Serializable {
    /**
     * Under the JavaBeans naming rule, getIDFrontImg maps to the property IDFrontImg, because its
     * first two letters are capitals, so the property name matches this field exactly.
     */
    private String IDFrontImg;
    /**
     * Each FalseReason string sits beside its image field, but the class does not link the two.
     * Either may be set without the other, and both start null.
     */
    private String IDFrontFalseReason;
    private String drivingLicenceFrontImg;
    private String drivingLicenceFrontFalseReason;
    /**
     * Counterpart and front pictures of the licence are held separately. Each has its own image
     * and reason, so one can carry a reason while the other does not.
     */
    private String drivingLicenceCounterpartImg;
    private String drivingLicenceCounterpartFalseReason;
    private String peopleAndIDImg;
    /**
     * All eight fields are strings. Nothing here checks that an image value is present before its
     * reason is read.
     */
    private String peopleAndIDFalseReason;

    public String getIDFrontImg() {
        return IDFrontImg;
    }

    public void setIDFrontImg(String IDFrontImg) {
        this.IDFrontImg = IDFrontImg;
    }

    public String getIDFrontFalseReason() {
        return IDFrontFalseReason;
    }

    public void setIDFrontFalseReason(String IDFrontFalseReason) {
        this.IDFrontFalseReason = IDFrontFalseReason;
    }

    public String getDrivingLicenceFrontImg() {
        return drivingLicenceFrontImg;
    }

    public void setDrivingLicenceFrontImg(String drivingLicenceFrontImg) {
        this.drivingLicenceFrontImg = drivingLicenceFrontImg;
    }

    public String getDrivingLicenceFrontFalseReason() {
        return drivingLicenceFrontFalseReason;
    }

    public void setDrivingLicenceFrontFalseReason(String drivingLicenceFrontFalseReason) {
        this.drivingLicenceFrontFalseReason = drivingLicenceFrontFalseReason;
    }

    public String getDrivingLicenceCounterpartImg() {
        return drivingLicenceCounterpartImg;
    }

    public void setDrivingLicenceCounterpartImg(String drivingLicenceCounterpartImg) {
        this.drivingLicenceCounterpartImg = drivingLicenceCounterpartImg;
    }

    public String getDrivingLicenceCounterpartFalseReason() {
        return drivingLicenceCounterpartFalseReason;
    }

    public void setDrivingLicenceCounterpartFalseReason(String drivingLicenceCounterpartFalseReason) {
        this.drivingLicenceCounterpartFalseReason = drivingLicenceCounterpartFalseReason;
    }

    public String getPeopleAndIDImg() {
        return peopleAndIDImg;
    }

    public void setPeopleAndIDImg(String peopleAndIDImg) {
        this.peopleAndIDImg = peopleAndIDImg;
    }

    public String getPeopleAndIDFalseReason() {
        return peopleAndIDFalseReason;
    }

    public void setPeopleAndIDFalseReason(String peopleAndIDFalseReason) {
        this.peopleAndIDFalseReason = peopleAndIDFalseReason;
    }
}
