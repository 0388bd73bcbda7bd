/*
 * Carries the order calls (eligibility, valuation, reserving and cancelling, current order and
 * money, returning the car, order lists, details and comments, long-rent subscribe and renewal,
 * and payment), each as one asynchronous Retrofit call from the single instance returned by
 * getInstance. Most methods use ModelCallBack, where errCode 0 goes to success and anything else,
 * including handleFailure results, goes to error. getUserRenewalLongrentOrderInfo and payOrder
 * hand every DataResp, even a failure, to success, and checkUser and longrentOrderWalletPay do the
 * same through ModelTypeCallback.callBack.
 */
package com.melveren.yongche.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.AddUserOrderReq;
import com.melveren.yongche.model.request.Add_pay_orderRequest;
import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.model.request.CancelSubscribeCarOrderRequest;
import com.melveren.yongche.model.request.Cancel_longrent_subscribeRequest;
import com.melveren.yongche.model.request.ExceptionReturnCarRequest;
import com.melveren.yongche.model.request.GetUserOrderMoneyRequest;
import com.melveren.yongche.model.request.Get_order_comment_infoRequest;
import com.melveren.yongche.model.request.Get_order_info_by_idRequest;
import com.melveren.yongche.model.request.Get_user_renewal_longrent_order_infoRequest;
import com.melveren.yongche.model.request.LongRentPayWalletRequest;
import com.melveren.yongche.model.request.PayOrderRequest;
import com.melveren.yongche.model.request.ReturnCarNetRequest;
import com.melveren.yongche.model.request.Submit_longrent_subscribeRequest;
import com.melveren.yongche.model.request.Submit_order_commentRequest;
import com.melveren.yongche.model.request.SubscribeCarOrderReq;
import com.melveren.yongche.model.request.UserOrderListReq;
import com.melveren.yongche.model.request.ValuationRequest;
import com.melveren.yongche.model.response.BigCustomerOrderBean;
import com.melveren.yongche.model.response.CurrentOrder;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.NowOrderStatusDTO;
import com.melveren.yongche.model.response.ResponseBigCustomerOrder;
import com.melveren.yongche.model.response.ResponseLongRentSubscribe;
import com.melveren.yongche.model.response.ResponseOrderCommentInfo;
import com.melveren.yongche.model.response.ResponseOrderInfoById;
import com.melveren.yongche.model.response.SubscribeCarOrderWrapper;
import com.melveren.yongche.model.response.UserOrderList;
import com.melveren.yongche.model.response.Valuation;

/**
 * 订单（旧版短租/长租）的Model。Every method posts its request bean and hands the parsed data or the
 * error to its callback. The body is read as text by BaseModel.handleResponse (showMsg false, so the callers
 * show the messages), then parsed with fastjson.
 */
public class OrderModel extends BaseModel {

    /**
     * Joined to the method name with no separator to form each call's log tag, e.g.
     * "OrderModelpayOrder".
     */
    private static final String TAG = "OrderModel";

    /**
     * Null until the first getInstance call stores the one OrderModel here.
     */
    public static OrderModel instance;

    /**
     * Private, so getInstance is the only place an OrderModel is created.
     */
    private OrderModel() {
    }

    public static OrderModel getInstance() {
        // The unlocked check lets every call after the first one return without taking the class
        // lock.
        if (null == instance) {
            synchronized (OrderModel.class) {
                // Rechecked under the lock because two threads may both pass the first check; only
                // the first thread to enter creates the object.
                if (null == instance) {
                    instance = new OrderModel();
                }
            }
        }
        return instance;
    }

    /**
     * 检查用户能否预约（data 为状态字符串）
     */
    public void checkUser(final ModelTypeCallback<String> callBack) {
        // No caller input, so getParams builds the posted parameters from a bare BaseRequest.
        BaseRequest request = new BaseRequest();
        Call<String> call = ApiManager.getOrderService().checkUser(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "checkUser", false);
                // The caller checks errCode itself.
                callBack.callBack(resp);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure goes to the same callBack as a reply, so the receiver can tell them
                // apart only by the errCode that handleFailure placed in the DataResp.
                DataResp<String> resp = handleFailure(t, TAG + "checkUser");
                callBack.callBack(resp);
            }
        });
    }

    /**
     * 预估费用
     */
    public void getValuation(ValuationRequest request, final ModelCallBack<Valuation> callBack) {
        // getParams flattens the ValuationRequest fields into the posted map.
        Call<String> call = ApiManager.getOrderService().getValuation(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getValuation", false);
                if (resp.getErrCode() == 0) {
                    // Parsed into Valuation only after errCode 0, so a refused estimate reaches
                    // error with the server message instead.
                    callBack.success(JSON.parseObject(resp.getData(), Valuation.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getValuation");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 预约车辆
     */
    public void subscribeCarOrder(SubscribeCarOrderReq request, final ModelCallBack<SubscribeCarOrderWrapper> callBack) {
        // The reservation bean is posted as is; the reply data is parsed into
        // SubscribeCarOrderWrapper only on errCode 0.
        Call<String> call = ApiManager.getOrderService().subscribeCarOrder(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "subscribeCarOrder", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), SubscribeCarOrderWrapper.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "subscribeCarOrder");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 取消预约
     */
    public void cancelSubscribe(String subscribeOrderId, final ModelCallBack<String> callBack) {
        // Only the id comes from the caller; the request bean is built here around it.
        CancelSubscribeCarOrderRequest request = new CancelSubscribeCarOrderRequest(subscribeOrderId);
        Call<String> call = ApiManager.getOrderService().cancelSubscribe(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "cancelSubscribe", false);
                if (resp.getErrCode() == 0) {
                    // data is handed over as the raw string with no parsing.
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "cancelSubscribe");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 当前订单状态
     */
    public void getUserNowOrderStatus(final ModelCallBack<NowOrderStatusDTO> callBack) {
        // Takes no caller input, so a bare BaseRequest is posted.
        BaseRequest request = new BaseRequest();
        Call<String> call = ApiManager.getOrderService().getUserNowOrderStatus(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getUserNowOrderStatus", false);
                if (resp.getErrCode() == 0) {
                    // Parsed into NowOrderStatusDTO only when errCode is 0.
                    callBack.success(JSON.parseObject(resp.getData(), NowOrderStatusDTO.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getUserNowOrderStatus");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 当前用车金额详情（JSON 文本，由调用方解析）
     */
    public void getUserOrderMoney(GetUserOrderMoneyRequest request, final ModelCallBack<String> callBack) {
        Call<String> call = ApiManager.getOrderService().getUserOrderMoney(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getUserOrderMoney", false);
                if (resp.getErrCode() == 0) {
                    // The money details stay JSON text here; parsing them is left to the caller.
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getUserOrderMoney");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 当前用车金额详情，与 getUserOrderMoney 同一接口
     */
    public void getCurrentUserOrderMoney(GetUserOrderMoneyRequest request, final ModelCallBack<String> callBack) {
        // Calls the same service method as getUserOrderMoney; the two differ only in the log tag
        // written by handleResponse and handleFailure.
        Call<String> call = ApiManager.getOrderService().getUserOrderMoney(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getCurrentUserOrderMoney", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getCurrentUserOrderMoney");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 设置还车网点
     */
    public void setReturnCarNetwork(ReturnCarNetRequest request, final ModelCallBack<String> callBack) {
        // getParams flattens the ReturnCarNetRequest into the posted parameters.
        Call<String> call = ApiManager.getOrderService().setReturnCarNetwork(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "setReturnCarNetwork", false);
                if (resp.getErrCode() == 0) {
                    // Success carries the raw data string; a refused network choice reaches error
                    // with its code.
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "setReturnCarNetwork");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 异常还车
     */
    public void exceptionReturnCar(ExceptionReturnCarRequest request, final ModelCallBack<String> callBack) {
        // getParams flattens the ExceptionReturnCarRequest into the posted parameters.
        Call<String> call = ApiManager.getOrderService().exceptionReturnCar(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "exceptionReturnCar", false);
                if (resp.getErrCode() == 0) {
                    // Raw data string on errCode 0; any other code goes to error.
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "exceptionReturnCar");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 订单列表
     */
    public void getUserOrderList(UserOrderListReq request, final ModelCallBack<UserOrderList> callBack) {
        // The list request bean is posted as is, and the reply is parsed into UserOrderList.
        Call<String> call = ApiManager.getOrderService().getUserOrderList(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getUserOrderList", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), UserOrderList.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getUserOrderList");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 订单详情
     */
    public void getOrderInfoById(Get_order_info_by_idRequest request, final ModelCallBack<ResponseOrderInfoById> callBack) {
        // Looks up one order by the id carried in the request bean.
        Call<String> call = ApiManager.getOrderService().getOrderInfoById(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getOrderInfoById", false);
                if (resp.getErrCode() == 0) {
                    // Parsed into ResponseOrderInfoById only after errCode 0.
                    callBack.success(JSON.parseObject(resp.getData(), ResponseOrderInfoById.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getOrderInfoById");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 订单评价
     */
    public void getOrderCommentInfo(Get_order_comment_infoRequest request, final ModelCallBack<ResponseOrderCommentInfo> callBack) {
        // Fetches the comment for the order named in the request bean.
        Call<String> call = ApiManager.getOrderService().getOrderCommentInfo(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getOrderCommentInfo", false);
                if (resp.getErrCode() == 0) {
                    // Parsed into ResponseOrderCommentInfo only after errCode 0.
                    callBack.success(JSON.parseObject(resp.getData(), ResponseOrderCommentInfo.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getOrderCommentInfo");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 提交订单评价
     */
    public void submitOrderComment(Submit_order_commentRequest request, final ModelCallBack<String> callBack) {
        Call<String> call = ApiManager.getOrderService().submitOrderComment(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "submitOrderComment", false);
                if (resp.getErrCode() == 0) {
                    // The reply data is handed over unparsed.
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "submitOrderComment");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 大客户订单状态
     */
    public void getBigCustomerOrderStatus(final ModelCallBack<ResponseBigCustomerOrder> callBack) {
        // Takes no caller input, so a bare BaseRequest is posted.
        BaseRequest request = new BaseRequest();
        Call<String> call = ApiManager.getOrderService().getBigCustomerOrderStatus(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getBigCustomerOrderStatus", false);
                if (resp.getErrCode() == 0) {
                    // Parsed into ResponseBigCustomerOrder only when errCode is 0.
                    callBack.success(JSON.parseObject(resp.getData(), ResponseBigCustomerOrder.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getBigCustomerOrderStatus");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 长租续租信息：整个 DataResp 交给调用方
     */
    public void getUserRenewalLongrentOrderInfo(Get_user_renewal_longrent_order_infoRequest request, final ModelCallBack<DataResp<String>> callBack) {
        Call<String> call = ApiManager.getOrderService().getUserRenewalLongrentOrderInfo(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getUserRenewalLongrentOrderInfo", false);
                // The caller checks errCode itself.
                callBack.success(resp);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getUserRenewalLongrentOrderInfo");
                // A failure also goes to success, so this method never calls callBack.error; the
                // receiver must check errCode on every result.
                callBack.success(resp);
            }
        });
    }

    /**
     * 提交长租预约
     */
    public void submitLongrentSubscribe(Submit_longrent_subscribeRequest request, final ModelCallBack<ResponseLongRentSubscribe> callBack) {
        Call<String> call = ApiManager.getOrderService().submitLongrentSubscribe(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "submitLongrentSubscribe", false);
                if (resp.getErrCode() == 0) {
                    // Parsed into ResponseLongRentSubscribe only after errCode 0.
                    callBack.success(JSON.parseObject(resp.getData(), ResponseLongRentSubscribe.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "submitLongrentSubscribe");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 取消长租预约
     */
    public void cancelLongrentSubscribe(Cancel_longrent_subscribeRequest request, final ModelCallBack<String> callBack) {
        Call<String> call = ApiManager.getOrderService().cancelLongrentSubscribe(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "cancelLongrentSubscribe", false);
                if (resp.getErrCode() == 0) {
                    // The raw data string is passed on; a refused cancel reaches error.
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "cancelLongrentSubscribe");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 长租钱包支付：整个 DataResp 交给调用方（100010 余额不足）
     */
    public void longrentOrderWalletPay(LongRentPayWalletRequest walletRequest, final ModelTypeCallback<DataResp<String>> callBack) {
        // LongRentPayWalletRequest is a Volley bean (BaseBeanRequest), so its fields are copied into a BaseRequest bean.
        WalletPayRequest request = new WalletPayRequest();
        // Each field is copied by hand, so a field that exists only on LongRentPayWalletRequest
        // cannot reach the posted parameters unless it is also declared in WalletPayRequest and
        // copied here.
        request.money = walletRequest.money;
        request.payType = walletRequest.payType;
        request.order_id = walletRequest.order_id;
        request.tenancy_type = walletRequest.tenancy_type;
        Call<String> call = ApiManager.getOrderService().longrentOrderWalletPay(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "longrentOrderWalletPay", false);
                // The caller checks errCode itself.
                callBack.callBack(resp);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "longrentOrderWalletPay");
                // A failure goes to the same callBack as a reply; the receiver separates them by
                // errCode.
                callBack.callBack(resp);
            }
        });
    }

    /**
     * 添加支付订单（data 为 JSON 文本）
     */
    public void payAddPayOrder(Add_pay_orderRequest request, final ModelCallBack<String> callBack) {
        Call<String> call = ApiManager.getOrderService().payAddPayOrder(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "payAddPayOrder", false);
                if (resp.getErrCode() == 0) {
                    // The data stays JSON text; parsing it is left to the caller.
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "payAddPayOrder");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 当前短租订单：orderType 0 无订单、1 预约中、2 用车中，订单本身为 JSON 文本
     */
    public void getNowCarOrder(final ModelCallBack<CurrentOrder> callBack) {
        // Takes no caller input, so a bare BaseRequest is posted.
        BaseRequest request = new BaseRequest();
        Call<String> call = ApiManager.getOrderService().getNowCarOrder(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getNowCarOrder", false);
                if (resp.getErrCode() == 0) {
                    // Parsed into CurrentOrder only on errCode 0; the order inside it stays text
                    // for the caller to parse.
                    callBack.success(JSON.parseObject(resp.getData(), CurrentOrder.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getNowCarOrder");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 短租订单钱包结算：整个 DataResp 交给调用方（100010 余额不足，3003 不在还车区域）
     */
    public void payOrder(PayOrderRequest request, final ModelCallBack<DataResp<String>> callBack) {
        Call<String> call = ApiManager.getOrderService().payOrder(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "payOrder", false);
                // The caller checks errCode itself.
                callBack.success(resp);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "payOrder");
                // A failure is also delivered through success, so callBack.error is never reached
                // from payOrder and errCode must be checked every time.
                callBack.success(resp);
            }
        });
    }

    /**
     * 输入PIN码后下单用车（预约单取车或直接用车），成功返回订单（BigCustomerOrderBean）
     */
    public void addUserOrder(AddUserOrderReq request, String pin, final ModelCallBack<Object> callBack) {
        // The pin is written into the caller's own request object before its params are built, so
        // that bean still holds the pin after this call.
        request.setUser_pin(pin);
        Call<String> call = ApiManager.getOrderService().addUserOrder(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "addUserOrder", false);
                if (resp.getErrCode() == 0) {
                    // Parsed as BigCustomerOrderBean but delivered as Object because the callback
                    // is ModelCallBack<Object>, so the receiver has to cast.
                    callBack.success(JSON.parseObject(resp.getData(), BigCustomerOrderBean.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "addUserOrder");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 钱包支付的请求参数（与 LongRentPayWalletRequest 字段相同）
     */
    private static class WalletPayRequest extends BaseRequest {
        /**
         * These fields are private, yet longrentOrderWalletPay assigns them directly, which Java
         * allows because an enclosing class can reach the private members of its nested class.
         */
        private String money;
        private int payType;
        private String order_id;
        private int tenancy_type;
    }
}
