/*
 * Holds four string fields (zhima_score, zhima_authorize_time, zhima_rate and zhima_url) and is
 * Serializable so the object can be passed whole.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class Get_user_zhimascoreRsponse implements Serializable {
    public String zhima_score;
    public String zhima_authorize_time;
    public String zhima_rate;
    public String zhima_url;
}
