package com.melveren.yongche.model.api;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import java.util.HashMap;

/**
 * Every method sends its parameters as one String-to-String map and is typed to Call<String>. All
 * paths sit under /v26, and the two charging-pile methods sit under /v26/charging-pile.
 */
public interface CoordService {

	/**
	 * 获取网点详情
	 */
	@POST("/v26/network/get-network-info")
	@FormUrlEncoded
	Call<String> getNetworkInfo(@FieldMap HashMap<String, String> map);

	/**
	 * 检查车辆是否在网点内
	 */
	@POST("/v26/order/check-car-location")
	@FormUrlEncoded
	Call<String> checkInNearestNetwork(@FieldMap HashMap<String, String> map);

	/**
	 * 获取全部网点坐标
	 */
	@POST("/v26/network/get-all-network-coords")
	@FormUrlEncoded
	Call<String> requestMultiNetCoordinate(@FieldMap HashMap<String, String> map);

	/**
	 * 获取网点车辆列表信息
	 */
	@POST("/v26/network/get-network-car-list-info")
	@FormUrlEncoded
	Call<String> requestCoordCarListInfo(@FieldMap HashMap<String, String> map);
	
	/**
	 * 获取网点图片
	 */
	@POST("/v26/network/get-network-imgs")
	@FormUrlEncoded
	Call<String> getNetworkImgs(@FieldMap HashMap<String, String> map);

	/**
	 * 根据ID获取车辆基本信息
	 */
	@POST("/v26/network/get-car-info-by-id")
	@FormUrlEncoded
	Call<String> getCarInfoById(@FieldMap HashMap<String, String> map);
	
	/**
	 * 获取充电桩网点详情
	 */
	@POST("/v26/charging-pile/get-network-info")
	@FormUrlEncoded
	Call<String> requestChargingCoordInfo(@FieldMap HashMap<String, String> map);
	
	/**
	 * 获取全部充电桩网点
	 */
	@POST("/v26/charging-pile/get-all-network")
	@FormUrlEncoded
	Call<String> requestMultiChargingPile(@FieldMap HashMap<String, String> map);
}
