/*
 * Wraps the station endpoints: station lists, station detail, cities with stations, the cars at a
 * station, return-condition checks, station images and car lookup. Each method builds params with
 * ApiUtils.getParams, enqueues a Retrofit call on ApiManager's station service, and reports
 * through a ModelCallBack. Typed DataResp calls map non-2xx statuses to -403 and transport
 * failures to -404, while String calls rely on the inherited handleResponse and handleFailure.
 * carList reshapes the server's StationCarList into a NetworkCars holding a NetworkInfo and a
 * CarInfo list. No state is shared between calls other than the singleton.
 */
package com.melveren.yongche.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.CarNearestCoordRequest;
import com.melveren.yongche.model.request.CityRequest;
import com.melveren.yongche.model.request.GetCarInfoBySnRequest;
import com.melveren.yongche.model.request.GetCarListRequest;
import com.melveren.yongche.model.request.GetNetworkCoordInfoRequest;
import com.melveren.yongche.model.request.GetNetworkImgsRequest;
import com.melveren.yongche.model.request.NewGetCarInfoByIdRequest;
import com.melveren.yongche.model.request.StationsRequest;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.City;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.NetworkCars;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.StationCarList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网点的Model
 * 
 */
public class StationModel extends BaseModel {
	/**
	 * Log tag handed to handleFailure, often with the method name appended.
	 */
	private static final String TAG = "StationModel";

	private StationModel() {
	}

	/**
	 * Double-checked lazy creation: the inner null check inside the lock keeps two threads that
	 * both saw null from creating separate instances.
	 */
	public static StationModel getInstance() {
		if (instance == null) {
			synchronized (StationModel.class) {
				if (instance == null) {
					instance = new StationModel();
				}
			}
		}
		return instance;
	}

	/**
	 * The shared instance set by getInstance; being public and non-final, reassigning it changes
	 * what every later caller receives.
	 */
	public static StationModel instance;

	/**
	 * The body is already converted to DataResp, so on errCode 0 the station list is passed on
	 * exactly as the server sent it.
	 */
	public void getList(StationsRequest request, final ModelCallBack<ArrayList<NetworkInfo>> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<DataResp<ArrayList<NetworkInfo>>> call = ApiManager.getStationService().getList(params);
		call.enqueue(new Callback<DataResp<ArrayList<NetworkInfo>>>() {
			@Override
			public void onResponse(Call<DataResp<ArrayList<NetworkInfo>>> call, Response<DataResp<ArrayList<NetworkInfo>>> response) {
				if (response.isSuccessful()) {
					DataResp<ArrayList<NetworkInfo>> body = response.body();
					if (body.getErrCode() == 0) {
						callBack.success(body.getData());
					} else {
						callBack.error(body.getErrCode(), body.getErrMsg());
					}
				} else {
					callBack.error(-403, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(Call<DataResp<ArrayList<NetworkInfo>>> call, Throwable t) {
				callBack.error(-404, "当前网络不可用，请检查你的网络设置");
			}
		});
	}

	/**
	 * 网点详情
	 *
	 * @param callBack
	 */
	public void stationDetail(int id, final ModelCallBack<NetworkInfo> callBack) {
		// Only the station id is set on the request before it becomes the parameter map.
		GetNetworkCoordInfoRequest request = new GetNetworkCoordInfoRequest();
		request.setId(id);
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<DataResp<NetworkInfo>> call = ApiManager.getStationService().stationDetail(params);
		call.enqueue(new Callback<DataResp<NetworkInfo>>() {
			@Override
			public void onResponse(Call<DataResp<NetworkInfo>> call, Response<DataResp<NetworkInfo>> response) {
				// A non-2xx status is reported as -403 without inspecting the body; a server
				// errCode other than 0 is forwarded with its message.
				if (response.isSuccessful()) {
					DataResp<NetworkInfo> body = response.body();
					if (body.getErrCode() == 0) {
						callBack.success(body.getData());
					} else {
						callBack.error(body.getErrCode(), body.getErrMsg());
					}
				} else {
					callBack.error(-403, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(Call<DataResp<NetworkInfo>> call, Throwable t) {
				callBack.error(-404, "当前网络不可用，请检查你的网络设置");
			}
		});
	}

	/**
	 * 获取有网点的城市列表
	 *
	 * @param callBack
	 */
	public void haveStationCityList(CityRequest request, final ModelCallBack<ArrayList<City>> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		// Same unwrapping as getList, but for the list of cities that have stations.
		Call<DataResp<ArrayList<City>>> call = ApiManager.getStationService().haveStationCityList(params);
		call.enqueue(new Callback<DataResp<ArrayList<City>>>() {
			@Override
			public void onResponse(Call<DataResp<ArrayList<City>>> call, Response<DataResp<ArrayList<City>>> response) {
				if (response.isSuccessful()) {
					DataResp<ArrayList<City>> body = response.body();
					if (body.getErrCode() == 0) {
						callBack.success(body.getData());
					} else {
						callBack.error(body.getErrCode(), body.getErrMsg());
					}
				} else {
					callBack.error(-403, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(Call<DataResp<ArrayList<City>>> call, Throwable t) {
				callBack.error(-404, "当前网络不可用，请检查你的网络设置");
			}
		});
	}

	/**
	 * 获取网点的车辆列表
	 *
	 * @param callBack
	 */
	public void carList(GetCarListRequest request, final ModelCallBack<NetworkCars> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<DataResp<StationCarList>> call = ApiManager.getStationService().carList(params);
		call.enqueue(new Callback<DataResp<StationCarList>>() {
			@Override
			public void onResponse(Call<DataResp<StationCarList>> call, Response<DataResp<StationCarList>> response) {
				if (response.isSuccessful()) {
					DataResp<StationCarList> body = response.body();
					if (body.getErrCode() == 0) {
						// Null data is delivered as success(null), not as an error, so callers
						// must handle a null NetworkCars.
						StationCarList stationCarsList = body.getData();
						if (stationCarsList != null) {
							// The intro and the cars list are attached to networkCars before being
							// filled, so the copying done below shows up in the delivered object.
							NetworkCars networkCars = new NetworkCars();
							NetworkInfo networkInfo = new NetworkInfo();
							networkCars.setNetworkIntro(networkInfo);
							ArrayList<CarInfo> cars = new ArrayList<>();
							networkCars.setCars(cars);
							//网点
							networkInfo.setId(stationCarsList.getId());
							networkInfo.setSn(stationCarsList.getSn());
							networkInfo.setName(stationCarsList.getName());
							networkInfo.setLocation(stationCarsList.getLocation());
							networkInfo.setAddress(stationCarsList.getAddress());
							networkInfo.setOpen(stationCarsList.isOpen());
							networkInfo.setOpeningHours(stationCarsList.getOpeningHours());
							networkInfo.setPhone(stationCarsList.getPhone());
							networkInfo.setReturnCarPolygon(stationCarsList.getReturnCarPolygon());
							networkInfo.setTypeName(networkInfo.getTypeName());

							List<StationCarList.Car> carList = stationCarsList.getCarList();
							// A null or empty carList leaves cars as an empty list, so callers
							// receive an empty list rather than null.
							if (carList != null && carList.size() > 0) {
								for (StationCarList.Car car : carList) {
									CarInfo carInfo = new CarInfo();
									// Ids and minute prices go through String.valueOf because
									// CarInfo stores them as text; for example, an id of 12
									// becomes "12".
									carInfo.setCarId(String.valueOf(car.getCarId()));
									carInfo.setCarNumber(car.getCarNumber());
									carInfo.setCar_genre_img(car.getGenreImg());
									carInfo.setCar_genre_name(car.getGenreName());
									carInfo.setCar_genre_id(String.valueOf(car.getGenreId()));
									carInfo.setCarSeat(car.getSeat());
									carInfo.setCar_billing_text(car.getBillingText());
									carInfo.setOff_minute_money(String.valueOf(car.getOffMinuteMoney()));
									carInfo.setOn_minute_money(String.valueOf(car.getOnMinuteMoney()));
									carInfo.setDay_max_money(car.getDayMaxMoney());
									carInfo.setLatitude(car.getLatitude());
									carInfo.setLongitude(car.getLongitude());
									carInfo.setCharged(car.isCharged());
									carInfo.setEndurance(car.getEndurance());
									carInfo.setDianLiang(car.getSoc());
									cars.add(carInfo);
								}
							}
							// The assembled station-plus-cars object is delivered once every car
							// has been converted.
							callBack.success(networkCars);
						} else {
							callBack.success(null);
						}
					} else {
						callBack.error(body.getErrCode(), body.getErrMsg());
					}
				} else {
					callBack.error(-403, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(Call<DataResp<StationCarList>> call, Throwable t) {
				callBack.error(-404, "当前网络不可用，请检查你的网络设置");
			}
		});
	}

	/**
	 * 判断 是否 满足 还车 条件
	 *
	 * @param callBack
	 */
	public void checkEndCarCondition(CarNearestCoordRequest request, final ModelCallBack<DataResp<String>> callBack) {
		// The whole DataResp is delivered instead of unwrapped data, so the caller decides from
		// its errCode and message whether the car can be returned.
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getStationService().checkEndCarCondition(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// Logged under the checkInNearestNetwork tag; success is called whatever the
				// errCode, so an error code arrives through success.
				DataResp<String> resp = handleResponse(response, TAG + "checkInNearestNetwork", false);
				callBack.success(resp);
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "checkInNearestNetwork");
				// Transport failures also go to success, as the DataResp built by handleFailure,
				// so this method never calls error.
				callBack.success(resp);
			}
		});
	}

	/**
	 * 获取网点图片
	 *
	 * @param callBack
	 */
	public void getNetworkImgs(Object networkId, final ModelCallBack<String> callBack) {
		GetNetworkImgsRequest request = new GetNetworkImgsRequest();
		// The id is passed through as an Object, so whatever type the caller supplies goes into
		// the request unchanged.
		request.setNetworkId(networkId);
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getStationService().getNetworkImgs(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getNetworkImgs");
				if (resp.getErrCode() == 0) {
					// Image data is handed back as the raw data string for the caller to parse.
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getNetworkImgs");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获得车辆信息
	 */
	public void getCarInfoById(NewGetCarInfoByIdRequest request, final ModelCallBack<CarInfo> callBack) {
		// This overload and the GetCarInfoBySnRequest one call the same endpoint and differ only
		// in the parameters their request object produces.
		Call<String> call = ApiManager.getStationService().getCarInfoById(ApiUtils.getParams(request));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getCarInfoById");
				if (resp.getErrCode() == 0) {
					// A zero errCode is parsed into CarInfo with fastjson and passed on without a
					// null check.
					CarInfo result = JSON.parseObject(resp.getData(), CarInfo.class);
					callBack.success(result);
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG);
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获得车辆信息
	 */
	public void getCarInfoById(GetCarInfoBySnRequest request, final ModelCallBack<CarInfo> callBack) {
		// Same endpoint as the overload above, but the lookup parameters come from a
		// GetCarInfoBySnRequest.
		Call<String> call = ApiManager.getStationService().getCarInfoById(ApiUtils.getParams(request));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getCarInfoById");
				if (resp.getErrCode() == 0) {
					CarInfo result = JSON.parseObject(resp.getData(), CarInfo.class);
					callBack.success(result);
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG);
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

}
