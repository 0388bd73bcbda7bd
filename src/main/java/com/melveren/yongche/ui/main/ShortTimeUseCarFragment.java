/*
 * Shows the car and running cost for a short-rental order passed in as the "bean" argument, and
 * handles locking, opening, finding and returning the car, refreshing battery and range, and
 * showing delivery contact details. Clicks build requests that go through
 * ShortTimeUseCarPresenter, and results come back through the LoadingCallback methods at the
 * bottom. Those results either update the text views or are posted on EventBus. canOperateDoor and
 * canSearchCar block repeat requests until a reply arrives, plus five seconds after a success. A
 * CountDownHelper created in initContent restarts itself and is cancelled on pause, on destroyView
 * and when dataChang gets code 0.
 */
package com.melveren.yongche.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.dialog.SongChePhoneTipDialog;
import com.melveren.yongche.message.CarPayEvent;
import com.melveren.yongche.message.GiveBackCarEvent;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.request.Handle_car_doorRequest;
import com.melveren.yongche.model.request.Seek_carRequest;
import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.model.response.ResponseCarStatus;
import com.melveren.yongche.model.response.ResponseUserOrderMoney;
import com.melveren.yongche.model.response.StandardOrderInfo;
import com.melveren.yongche.presenter.main.ShortTimeUseCarPresenter;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.CountDownHelper;
import com.melveren.yongche.tools.PhoneUtils;
import com.melveren.yongche.ui.main.view.LoadingCallback;
import com.melveren.yongche.ui.usecar.OrderPayActivity;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class ShortTimeUseCarFragment extends BaseFragment implements View.OnClickListener, CountDownHelper.CountDownListener, LoadingCallback {
  private LinearLayout contentLayout;// 布局内容,用来获取高度
  private RelativeLayout bottomLayout;// 布局内容,用来获取高度
  /**
   * Set by the lock and open clicks before createState() sends it as the request type. The result
   * callbacks read it again to choose the toast and which flag to release. Both of those clicks
   * are gated by canOperateDoor, so the value stays fixed until that flag is released.
   */
  private int doorOprationType = 1;// 开门类型 1:开门 0:关门 2：寻车
  private ImageView giveBackCarIcon;// 还车
  private ImageView dianLiangIcon;//电量icon
  private TextView enduranceText;// 续航
  private TextView dianLiangText;// 电量
  private TextView seatText;// 座位
  private TextView carGenreText;//车型
  private LinearLayout lockDoorLayout;// 锁门
  private LinearLayout openDoorLayout;// 开门
  private LinearLayout searchCarLayout;// 寻找
  private TextView carNumberText;// 车牌
  private TextView payText;//费用
  private CountDownHelper countDownTimer;//计时器
  private StandardOrderInfo orderInfo;//订单信息
  private ShortTimeUseCarPresenter presenter;
  private ImageView phoneIcon;//送车的手机
  /************************* 以下和车状态请求有关的 ****************************/
  private boolean timerStopped = false;//是否终止计时器
  /**
   * Cleared when a lock or open request is sent. It is set back at once on failure or five seconds
   * after success, so at most one door request runs at a time.
   */
  private boolean canOperateDoor = true;//是否可以点击开关门
  private boolean canSearchCar = true;//是否可以寻车

  /**
   * The presenter gets this fragment as its LoadingCallback, so its results arrive at the result
   * methods below.
   */
  public ShortTimeUseCarFragment() {
    presenter = new ShortTimeUseCarPresenter(this);
  }

  @Override
  protected void initView() {
    super.initView();
    // The fragment must be created with arguments; if "bean" is absent, orderInfo stays null, and
    // loadLazyData and initListeners do nothing.
    orderInfo = (StandardOrderInfo) getArguments().getSerializable("bean");
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_shorttime_rentcar;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registered between onStart and onStop, so CarPayEvent is delivered only while the fragment
    // is started.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    countDownTimer.cancel();
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public Object dataChang(int code, Object obj) {
    switch (code) {
      case 0:
        // Code 0 cancels the timer and marks it stopped; other codes pass straight to the base
        // class.
        timerStopped = true;
        countDownTimer.cancel();
        break;
    }
    return super.dataChang(code, obj);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    countDownTimer.cancel();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restarts only with a non-null getCurrentUser() and when dataChang code 0 has not stopped the
    // timer.
    if (MainAppcation.getInstance().getCurrentUser() != null) {
      if (!timerStopped) {
        countDownTimer.start();
      }
    }
  }

  @Override
  public void initContent() {
    contentLayout = (LinearLayout) findView(R.id.layout);
    giveBackCarIcon = (ImageView) findView(R.id.iv_give_back_car);
    phoneIcon = (ImageView) findView(R.id.phone);
    carNumberText = (TextView) findView(R.id.name_left);
    payText = (TextView) findView(R.id.pay);
    enduranceText = (TextView) findView(R.id.tv_endurance);
    dianLiangText = (TextView) findView(R.id.tv_dianliang);
    lockDoorLayout = (LinearLayout) findView(R.id.ll_lock_door);
    openDoorLayout = (LinearLayout) findView(R.id.ll_open_door);
    dianLiangIcon = (ImageView) findView(R.id.iv_dianliang);
    searchCarLayout = (LinearLayout) findView(R.id.ll_search_car);
    bottomLayout = (RelativeLayout) findView(R.id.bottom);
    carGenreText = (TextView) findView(R.id.chexing);
    seatText = (TextView) findView(R.id.seat);
    // Defaults to 30 seconds and uses the app config value only when it is positive.
    int second = 30;  //请求返回的是秒
    AppConfig appConfig = MainAppcation.getInstance().getAppConfig();
    if (appConfig != null && appConfig.getRequestShortOrderMoneySecond() > 0) {
      second = appConfig.getRequestShortOrderMoneySecond();
    }
    // Both arguments are milliseconds: with the default 30 s this passes 60000 and 30000.
    countDownTimer = new CountDownHelper(2 * second * 1000, 1000 * second);
  }

  @Override
  public void onVisibleToUser() {
    super.onVisibleToUser();

    CustomHeightBean tabheightBean = new CustomHeightBean();
    // getHeight() returns 0 if the layouts have not been measured yet; event code 9 with flag 1
    // carries these sizes to whatever handles MainDataChangeEvent.
    tabheightBean.ExitOffset = contentLayout.getHeight();
    tabheightBean.MaxOffset = bottomLayout.getHeight();
    tabheightBean.flag = 1;
    MainDataChangeEvent tabEvent = new MainDataChangeEvent(9, tabheightBean);
    EventBus.getDefault().post(tabEvent);
  }

  @Override
  public void loadLazyData() {
    if (orderInfo != null) {
      lockDoorLayout.setVisibility(View.VISIBLE);
      openDoorLayout.setVisibility(View.VISIBLE);
      //车牌
      carNumberText.setText(TextUtils.isEmpty(orderInfo.getCarNumber()) ? "" : orderInfo.getCarNumber());
      // 电量
      int dianLiangT = (int) orderInfo.getDianLiang();
      dianLiangText.setText(dianLiangT + "%");
      // 续航
      double enduran = PhoneUtils.toDouble(orderInfo.getEndurance());
      enduranceText.setText(enduran + "km");
      // 车型
      carGenreText.setText(TextUtils.isEmpty(orderInfo.getCarGenreName()) ? "" : orderInfo.getCarGenreName());
      // 座位
      seatText.setText(String.format(Locale.CHINA, "%d座", orderInfo.getCarSeat()));
      if (orderInfo.getIsShowSendCarAlert() == 1) {
        phoneIcon.setVisibility(View.VISIBLE);  //显示手机
      } else {
        phoneIcon.setVisibility(View.GONE);
      }

      double dianLiang = orderInfo.getDianLiang();
      // Below 30 uses dianliang3, 30 to 70 inclusive uses dianliang2, above 70 and below 100 uses
      // dianliang_icon, and 100 or more uses mandian; for example, 70 picks dianliang2 and 100
      // picks mandian.
      if (dianLiang < 30) {
        dianLiangIcon.setImageResource(R.drawable.dianliang3);
      } else if (dianLiang >= 30 && dianLiang <= 70) {
        dianLiangIcon.setImageResource(R.drawable.dianliang2);
      } else if (dianLiang > 70 && dianLiang < 100) {
        dianLiangIcon.setImageResource(R.drawable.dianliang_icon);
      } else {
        dianLiangIcon.setImageResource(R.drawable.mandian);
      }

      if (countDownTimer != null) {
        // The listener is attached before the timer starts, so onCountdownRestart reaches this
        // fragment.
        countDownTimer.setListener(this);
        countDownTimer.start();
      }
    }
  }

  @Override
  public void initListeners() {
    // With no order, none of the click targets get a listener.
    if (orderInfo != null) {
      giveBackCarIcon.setOnClickListener(this);
      lockDoorLayout.setOnClickListener(this);
      openDoorLayout.setOnClickListener(this);
      searchCarLayout.setOnClickListener(this);
      dianLiangIcon.setOnClickListener(this);
      dianLiangText.setOnClickListener(this);
      enduranceText.setOnClickListener(this);
      phoneIcon.setOnClickListener(this);
    }
  }

  // 界面点击事件
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 还车
      case R.id.iv_give_back_car:
        // The return itself is left to whatever subscribes to GiveBackCarEvent; a missing order or
        // an empty id only shows a toast.
        if (orderInfo != null) {
          String id = orderInfo.getId();
          if (!TextUtils.isEmpty(id)) {
            GiveBackCarEvent event = new GiveBackCarEvent();
            event.setOrderId(id);
            EventBus.getDefault().post(event);
          } else {
            AppUtils.showToast("还车失败，订单不存在");
          }
        } else {
          AppUtils.showToast("还车失败，订单不存在");
        }

        break;

      // 锁门
      case R.id.ll_lock_door:
        if (canOperateDoor) {
          // Clearing the flag before sending blocks a second door tap until onDoorResult releases
          // it.
          canOperateDoor = false;
          doorOprationType = 0;
          createState();
        } else {
          AppUtils.showToast("操作频繁，稍后重试");
        }
        break;
      // 开门
      case R.id.ll_open_door:
        if (canOperateDoor) {
          canOperateDoor = false;
          doorOprationType = 1;
          createState();
        } else {
          AppUtils.showToast("操作频繁，稍后重试");
        }
        break;
      // 寻车
      case R.id.ll_search_car:
        if (canSearchCar) {
          // onSeekCarResult sets canSearchCar back, at once on failure or five seconds after
          // success.
          canSearchCar = false;
          applyRestoredState();
        } else {
          AppUtils.showToast("操作频繁，稍后重试");
        }
        break;
      case R.id.iv_dianliang:
      case R.id.tv_dianliang:
      case R.id.tv_endurance:
        // The reply arrives in onCarStatusResult, which rewrites the battery and range text on
        // success.
        presenter.getCarStatus(orderInfo.getCarId(), 1, true);
        break;
      case R.id.phone:  //送车手机
        SongChePhoneTipDialog phoneTipDialog = new SongChePhoneTipDialog(getActivity(), orderInfo.getSendCarServiceTime(),
          orderInfo.getSendCarServiceMoney(), orderInfo.getSendCarServiceTel());
        phoneTipDialog.show();
        // Both dialog callbacks are empty, so the dialog's choices trigger nothing here.
        phoneTipDialog.setOnSongChePhoneTipDialog(new SongChePhoneTipDialog.OnSongChePhoneTipDialog() {
          @Override
          public void quxiao() {

          }

          @Override
          public void phone() {

          }
        });
        break;
      case R.id.rel:  //订单费用
        Intent intent = new Intent(getActivity(), OrderPayActivity.class);
        // orderInfo is read as Serializable in initView but must also be Parcelable for this cast
        // to succeed.
        intent.putExtra(OrderPayActivity.STAND_ORDER_INFO, (Parcelable) orderInfo);
        intent.putExtra(OrderPayActivity.NETWORK_NAME, orderInfo.getReturnCarNetworkName());
        // Only this path adds flag=true; the CarPayEvent path below starts the same screen without
        // it.
        intent.putExtra("flag", true);
        getActivity().startActivity(intent);
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShortTimeCarPayEvent(CarPayEvent event) {
    // EventBus delivers this on the main thread; it opens the payment screen for the current
    // order, so orderInfo must be set.
    Intent intent = new Intent(getActivity(), OrderPayActivity.class);
    intent.putExtra(OrderPayActivity.STAND_ORDER_INFO, (Parcelable) orderInfo);
    intent.putExtra(OrderPayActivity.NETWORK_NAME, orderInfo.getReturnCarNetworkName());
    getActivity().startActivity(intent);
  }

  /**
   * 寻车请求
   */
  private void applyRestoredState() {
    Seek_carRequest seekCarRequest = new Seek_carRequest();
    seekCarRequest.car_id = orderInfo.getCarId();
    // Builds a seek request for the order's car with type 1; the result comes back in
    // onSeekCarResult.
    seekCarRequest.type = 1;
    presenter.seekCar(seekCarRequest, true);
  }

  /**
   * 开关门请求
   */
  private void createState() {
    Handle_car_doorRequest handleCarDoorRequest = new Handle_car_doorRequest();
    handleCarDoorRequest.car_id = orderInfo.getCarId();
    // The type is 0 for lock and 1 for open, taken from doorOprationType as set by the click.
    handleCarDoorRequest.type = doorOprationType;
    presenter.handleCarDoor(handleCarDoorRequest, true);
  }

  @Override
  public void onTick(long l) {

  }

  @Override
  public void onCountdownRestart() {
    // Cancelling before starting again makes the countdown repeat for as long as it keeps
    // signalling a restart.
    countDownTimer.cancel();
    countDownTimer.start();
  }

  // 获取车状态回调
  @Override
  public void onCarStatusResult(boolean isSuccess, ResponseCarStatus carStatusBean, int code, String msg) {
    if (isSuccess) {
      dianLiangText.setText(carStatusBean.getDianLiang() + "%");// 电量
      enduranceText.setText(carStatusBean.getEndurance() + "km");// 续航公里数
    }
  }

  @Override
  public void onSeekCarResult(boolean isSuccess, Seek_carResponse seekCarResponse, int code, String msg) {
    if (isSuccess) {
      // On success the search button stays blocked for five more seconds before canSearchCar is
      // set back.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          canSearchCar = true;
        }
      }, 5000);
      // type is set to 0 on the response before it is posted as event code 11.
      seekCarResponse.type = 0;
      MainDataChangeEvent event = new MainDataChangeEvent(11, seekCarResponse);
      EventBus.getDefault().post(event);
    }
    if (!isSuccess) {
      canSearchCar = true;
      AppUtils.showToast("操作失败");
    }
  }

  @Override
  public void onDoorResult(boolean isSuccess, String message, int code, String msg) {
    if (!isSuccess) {
      // On failure the flag is released at once, and the toast follows the operation that was
      // sent: 0 lock, 1 open, 2 search.
      switch (doorOprationType) {
        case 0:
          canOperateDoor = true;
          AppUtils.showToast("关门失败");
          break;
        case 1:
          canOperateDoor = true;
          AppUtils.showToast("开门失败");
          break;
        case 2:
          canSearchCar = true;
          AppUtils.showToast("操作失败");
          break;
      }
    }
    if (isSuccess) {
      try {
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // The switch reads doorOprationType when the Runnable runs five seconds later, not
            // when the reply arrived; the taps that could change it stay blocked until then.
            switch (doorOprationType) {
              case 0:
              case 1:
                canOperateDoor = true;
                break;
              case 2:
                canSearchCar = true;
                break;
            }
          }
        }, 5000);
        // A successful call still shows a failure toast unless the message is exactly "true".
        if (message != null && message.equals("true")) {
          switch (doorOprationType) {
            case 0:
              AppUtils.showToast("关门成功");
              break;
            case 1:
              AppUtils.showToast("开门成功");
              break;
            case 2:
              AppUtils.showToast("操作成功");
              break;
          }
        } else {
          AppUtils.showToast("操作失败");
        }
      } catch (Exception e) {
        AppUtils.showToast("操作失败");
      }
    }
  }

  @Override
  public void onOrderMoneyResult(boolean isSuccess, String response, int code, String msg) {
    if (isSuccess) {
      ResponseUserOrderMoney carStatusBean = JSON.parseObject(response, ResponseUserOrderMoney.class);
      // Both totals are parsed as whole minutes; a non-numeric string makes parseInt throw.
      int i = Integer.parseInt(carStatusBean.getOrderMoneyInfoArr().car_off_minute_total);
      int j = Integer.parseInt(carStatusBean.getOrderMoneyInfoArr().car_on_minute_total);
      // m is total minutes, l total hours and k whole days; for 1500 minutes, k=1, l%24=1 and
      // m%60=0, so the text starts with 1天1小时0分钟.
      int m = (i + j);
      int l = (i + j) / 60;//小时
      int k = (i + j) / 60 / 24;//天
      // Day and hour parts are left out when zero, but minutes are always shown; the amount
      // follows after four spaces.
      payText.setText((k == 0 ? "" : k + "天") + (l % 24 == 0 ? "" : l % 24 + "小时") + m % 60 + "分钟" + "    " + carStatusBean.getMoney() + "元");
      orderInfo.setIs_lock_money(carStatusBean.getOrderMoneyInfoArr().is_lock_money);
    }
    if (!isSuccess) {
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
    }
  }

  @Override
  public void saveState() {
    // The presenter's loading hooks map to the base fragment's loading indicator.
    showLoading();
  }

  @Override
  public void restoreState() {
    dismissLoading();
  }
}
