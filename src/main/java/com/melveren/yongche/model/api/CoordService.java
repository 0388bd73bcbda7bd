package com.melveren.yongche.model.api;

import b.b.d;
import b.b.e;
import b.b.o;
import b.b_2;

import java.util.HashMap;

/**
 * Every method sends its parameters as one String-to-String map and is typed to b_2<String>. All
 * paths sit under /v26, and the two charging-pile methods sit under /v26/charging-pile.
 */
public interface CoordService {

	/**
	 * 获取网点详情
	 */
	@o(a = "/v26/network/get-network-info")
	@e
	b_2<String> getNetworkInfo(@d HashMap<String, String> map);

	/**
	 * 检查车辆是否在网点内
	 */
	@o(a = "/v26/order/check-car-location")
	@e
	b_2<String> checkInNearestNetwork(@d HashMap<String, String> map);

	/**
	 * 获取全部网点坐标
	 */
	@o(a = "/v26/network/get-all-network-coords")
	@e
	b_2<String> requestMultiNetCoordinate(@d HashMap<String, String> map);

	/**
	 * 获取网点车辆列表信息
	 */
	@o(a = "/v26/network/get-network-car-list-info")
	@e
	b_2<String> requestCoordCarListInfo(@d HashMap<String, String> map);
	
	/**
	 * 获取网点图片
	 */
	@o(a = "/v26/network/get-network-imgs")
	@e
	b_2<String> getNetworkImgs(@d HashMap<String, String> map);

	/**
	 * 根据ID获取车辆基本信息
	 */
	@o(a = "/v26/network/get-car-info-by-id")
	@e
	b_2<String> getCarInfoById(@d HashMap<String, String> map);
	
	/**
	 * 获取充电桩网点详情
	 */
	@o(a = "/v26/charging-pile/get-network-info")
	@e
	b_2<String> requestChargingCoordInfo(@d HashMap<String, String> map);
	
	/**
	 * 获取全部充电桩网点
	 */
	@o(a = "/v26/charging-pile/get-all-network")
	@e
	b_2<String> requestMultiChargingPile(@d HashMap<String, String> map);
}
