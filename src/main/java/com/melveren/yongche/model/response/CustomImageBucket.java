/*
 * Named group of image items with a public selected flag.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class CustomImageBucket {
    public String bucketName;
    public List<CustomImageItem> imageList;
    public boolean selected;
}
