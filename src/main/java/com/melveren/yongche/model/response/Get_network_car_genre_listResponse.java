/*
 * Holds a public list of car genres. Each CarGenre has its id, name, image url, an int count of
 * long-rent subscribe days, a deposit string, and deposit and rent money kept as raw fastjson
 * JSONObjects, so their keys are not typed here.
 */
package com.melveren.yongche.model.response;

import com.alibaba.fastjson.JSONObject;
import java.util.List;

public class Get_network_car_genre_listResponse {
    public List<CarGenre> carGenreList;

    public static class CarGenre {
        public String car_genre_id;
        public String car_genre_name;
        public String car_genre_url;
        public int car_longrent_subscribe_days;
        public String longrent_subscribe_deposit;
        public JSONObject deposit_money_array;
        public JSONObject rentcar_money_array;
    }
}
