/*
 * A presenter closes its screen, or sends it a numbered action and reads back the result.
 */
package com.melveren.yongche.base;

/**
 * A screen that a presenter can close or send an action with data to.
 */
public interface BaseView {
    void closePage();

    Object handleAction(int actionId, Object object);
}
