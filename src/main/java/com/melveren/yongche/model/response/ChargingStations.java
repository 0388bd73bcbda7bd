/*
 * Charging map payload: city labels for the zoomed-out view and station coordinates for the close
 * view. cityZooms is declared as ArrayList rather than List, so its setter accepts only an
 * ArrayList.
 */
package com.melveren.yongche.model.response;

import java.util.ArrayList;
import java.util.List;

public class ChargingStations {
    private ArrayList<CityZoom> cityZooms;
    private List<PileCoord> stations;

    public ArrayList<CityZoom> getCityZooms() {
        return cityZooms;
    }

    public void setCityZooms(ArrayList<CityZoom> cityZooms) {
        this.cityZooms = cityZooms;
    }

    public List<PileCoord> getStations() {
        return stations;
    }

    public void setStations(List<PileCoord> stations) {
        this.stations = stations;
    }
}
