/*
 * One image source path with a selection flag, Serializable.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class CustomImageItem implements Serializable {
    public String sourcePath;
    public boolean isSelected;
}
