/*
 * Sends car commands and car queries (door open/close, finding the car, car status, the long-rent
 * car-type list and the big-customer car list), each as one asynchronous Retrofit call. A caller
 * gets the single CarModel from getInstance, fills a request bean and passes a ModelCallBack.
 * ApiUtils.getParams flattens the bean into the posted map. In onResponse, errCode 0 sends the
 * data to success and any other code goes to error. onFailure converts the Throwable through
 * handleFailure, so error always gets a code and message, and the NewCarOperationRequest overloads
 * post to the same service methods as the bean versions.
 */
package com.melveren.yongche.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.model.request.Get_car_statusRequest;
import com.melveren.yongche.model.request.Get_network_car_genre_listRequest;
import com.melveren.yongche.model.request.Handle_car_doorRequest;
import com.melveren.yongche.model.request.NewCarOperationRequest;
import com.melveren.yongche.model.request.Seek_carRequest;
import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.Get_network_car_genre_listResponse;
import com.melveren.yongche.model.response.ResponseCarList;
import com.melveren.yongche.model.response.ResponseCarStatus;

import okhttp3.OkHttpClient;

/**
 * 车辆操作的Model。Every method posts its request bean and hands the parsed data or the error to its
 * callback. The body is read as text by BaseModel.handleResponse (showMsg false, so the callers show the
 * messages), then parsed with fastjson.
 */
public class CarModel extends BaseModel {

    /**
     * Joined to the method name with no separator to form each call's log tag, e.g. "CarModel" +
     * "seekCar" gives "CarModelseekCar".
     */
    private static final String TAG = "CarModel";

    /**
     * Null until the first getInstance call stores the one CarModel here.
     */
    public static CarModel instance;

    /**
     * Private, so getInstance is the only place a CarModel is created.
     */
    private CarModel() {
    }

    public static CarModel getInstance() {
        // The unlocked check lets every call after the first one return without taking the class
        // lock.
        if (null == instance) {
            synchronized (CarModel.class) {
                // Checked again under the lock because two threads can both pass the first check
                // before either assigns instance; only the first thread to enter creates the
                // object.
                if (null == instance) {
                    instance = new CarModel();
                }
            }
        }
        return instance;
    }

    /**
     * 开关车门（type 1 开，0 关）
     */
    public void handleCarDoor(Handle_car_doorRequest request, final ModelCallBack<String> callBack) {
        // getParams turns the door request bean into the form parameters, so the door state to set
        // travels inside that bean and not as a separate argument.
        Call<String> call = ApiManager.getCarService().handleCarDoor(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // handleResponse reads the raw body text into a DataResp. errCode 0 is the only
                // code treated as success here, and data is passed on as raw text without parsing.
                DataResp<String> resp = handleResponse(response, TAG + "handleCarDoor", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Retrofit calls onFailure when no response could be read, such as on a network
                // error or timeout. handleFailure turns the Throwable into a DataResp, so error
                // receives a code and message in the same shape as a server refusal.
                DataResp<String> resp = handleFailure(t, TAG + "handleCarDoor");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 按车辆 sn 开关车门
     */
    public void handleCarDoor(NewCarOperationRequest request, final ModelCallBack<String> callBack) {
        // Uses the same service method as the Handle_car_doorRequest overload. Only the bean, and
        // so the posted parameters, differ, and here that bean picks the car by sn.
        Call<String> call = ApiManager.getCarService().handleCarDoor(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "handleCarDoor", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "handleCarDoor");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 开关车门，使用调用方给定的 OkHttpClient（如开门页的短超时）
     */
    public void handleCarDoor(OkHttpClient client, Handle_car_doorRequest request, final ModelCallBack<String> callBack) {
        // getCarService(client) builds the service on the given OkHttpClient, so that client's
        // timeouts govern this one request while the other calls keep using getCarService().
        Call<String> call = ApiManager.getCarService(client).handleCarDoor(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Reply handling is identical to the other handleCarDoor overloads; only the
                // transport differs.
                DataResp<String> resp = handleResponse(response, TAG + "handleCarDoor", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A timeout on the caller's short-timeout client arrives here as an error and
                // never reaches onResponse.
                DataResp<String> resp = handleFailure(t, TAG + "handleCarDoor");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 寻车
     */
    public void seekCar(Seek_carRequest request, final ModelCallBack<Seek_carResponse> callBack) {
        Call<String> call = ApiManager.getCarService().seekCar(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "seekCar", false);
                if (resp.getErrCode() == 0) {
                    // data holds the inner JSON text, and it is parsed into Seek_carResponse only
                    // after errCode 0, so error replies never reach the parser.
                    callBack.success(JSON.parseObject(resp.getData(), Seek_carResponse.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "seekCar");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 按车辆 sn 寻车
     */
    public void seekCar(NewCarOperationRequest request, final ModelCallBack<Seek_carResponse> callBack) {
        // Shares the seekCar endpoint and the Seek_carResponse result with the Seek_carRequest
        // overload; the NewCarOperationRequest bean identifies the car by sn instead.
        Call<String> call = ApiManager.getCarService().seekCar(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "seekCar", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), Seek_carResponse.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "seekCar");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 寻车（长租）
     */
    public void searchCar(Seek_carRequest request, final ModelCallBack<Seek_carResponse> callBack) {
        // Posts the same Seek_carRequest bean as seekCar, but to the service's searchCar method,
        // and parses the reply into the same Seek_carResponse type.
        Call<String> call = ApiManager.getCarService().searchCar(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "searchCar", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), Seek_carResponse.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "searchCar");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 车辆状态
     */
    public void getCarStatus(Get_car_statusRequest request, final ModelCallBack<ResponseCarStatus> callBack) {
        Call<String> call = ApiManager.getCarService().getCarStatus(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getCarStatus", false);
                if (resp.getErrCode() == 0) {
                    // The status data is parsed into ResponseCarStatus, so callers receive the
                    // object and not the text.
                    callBack.success(JSON.parseObject(resp.getData(), ResponseCarStatus.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getCarStatus");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 网点长租车型列表
     */
    public void getLongOrderCarGenreList(Get_network_car_genre_listRequest request, final ModelCallBack<Get_network_car_genre_listResponse> callBack) {
        Call<String> call = ApiManager.getCarService().getLongOrderCarGenreList(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getLongOrderCarGenreList", false);
                if (resp.getErrCode() == 0) {
                    // Parsed into Get_network_car_genre_listResponse for the network named in the
                    // request bean.
                    callBack.success(JSON.parseObject(resp.getData(), Get_network_car_genre_listResponse.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getLongOrderCarGenreList");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 大客户车辆列表
     */
    public void getBigCustomerCarList(final ModelCallBack<ResponseCarList> callBack) {
        // The list takes no caller input, so getParams builds the posted parameters from a bare
        // BaseRequest.
        BaseRequest request = new BaseRequest();
        Call<String> call = ApiManager.getCarService().getBigCustomerCarList(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getBigCustomerCarList", false);
                if (resp.getErrCode() == 0) {
                    // Parsed into ResponseCarList only on errCode 0; any other code reaches error
                    // with the server message.
                    callBack.success(JSON.parseObject(resp.getData(), ResponseCarList.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getBigCustomerCarList");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }
}
