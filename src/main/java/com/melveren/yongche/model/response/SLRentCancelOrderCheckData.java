/*
 * Reports through needConfirm whether a confirmation is required, with remark text; needConfirm
 * reads false when never set.
 */
package com.melveren.yongche.model.response;

public class SLRentCancelOrderCheckData {
    private boolean needConfirm;
    private String remark;

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
