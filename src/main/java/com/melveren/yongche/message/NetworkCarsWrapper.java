/*
 * Holds one of two payloads, and the constructor used decides which. The StationCars constructor
 * leaves networkCars and carId null, while the NetworkCars constructor leaves stationCars null.
 * Receivers tell the two cases apart by checking which getter returns non-null, and nothing can
 * change after construction.
 */
package com.melveren.yongche.message;

import com.melveren.yongche.model.response.NetworkCars;
import com.melveren.yongche.model.response.StationCars;

/**
 * The cars of a station for its card: either the StationCars of a time-share station, or the
 * NetworkCars of a station with the id of the car to select.
 */
public class NetworkCarsWrapper {
    private StationCars stationCars;
    private NetworkCars networkCars;
    private String carId;

    public NetworkCarsWrapper(StationCars stationCars) {
        this.stationCars = stationCars;
    }

    public NetworkCarsWrapper(NetworkCars networkCars, String carId) {
        this.networkCars = networkCars;
        this.carId = carId;
    }

    public StationCars getStationCars() {
        return stationCars;
    }

    public NetworkCars getNetworkCars() {
        return networkCars;
    }

    public String getCarId() {
        return carId;
    }
}
