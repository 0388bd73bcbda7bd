/*
 * Serializable search history entry that holds only its title string.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class ResponseSearchHistory implements Serializable {
    public String title;
}
