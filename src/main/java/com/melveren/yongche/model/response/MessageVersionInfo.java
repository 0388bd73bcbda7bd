/*
 * Holds three int version ids, one each for activity, system and user messages, and is
 * Serializable so it can be stored or passed whole. Fields default to 0 until set, so an unset id
 * cannot be told apart from a real 0.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class MessageVersionInfo implements Serializable {
    private int activityVersionId;
    private int systemVersionId;
    private int userVersionId;

    public int getActivityVersionId() {
        return activityVersionId;
    }

    public void setActivityVersionId(int activityVersionId) {
        this.activityVersionId = activityVersionId;
    }

    public int getSystemVersionId() {
        return systemVersionId;
    }

    public void setSystemVersionId(int systemVersionId) {
        this.systemVersionId = systemVersionId;
    }

    public int getUserVersionId() {
        return userVersionId;
    }

    public void setUserVersionId(int userVersionId) {
        this.userVersionId = userVersionId;
    }
}
