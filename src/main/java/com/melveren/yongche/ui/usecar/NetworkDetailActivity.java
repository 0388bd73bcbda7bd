/*
 * Shows one network's details and picture banner, then hands the network back to the caller. The
 * network either arrives whole as a CoordInfo extra or is fetched by its id. Both paths end in
 * bindInfo, which fills the texts and requests image URLs. Those URLs come back through this
 * class's own success and error methods. When the activity is started with type 1, a right button
 * opens PoiSearchActivity, and a network returned from it replaces the shown one. Leaving by the
 * back button or the back key returns the current network as the result under "network_info".
 */
package com.melveren.yongche.ui.usecar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.model.CoordModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.response.CoordInfo;
import com.melveren.yongche.tools.MyImageLoader;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.NetworkDetailTipDialog;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class NetworkDetailActivity extends BaseActivity implements View.OnClickListener, ModelCallBack<String> {
    /**
     * Intent extra keys read in onCreate and initViews. NETWORK_ID carries the id as a string,
     * TYPE carries an int, and CODE_INFO carries a CoordInfo parcel.
     */
    public static String NETWORK_ID = "network_id";
    public static String TYPE = "type";
    public static String CODE_INFO = "coordInfo";

    private Banner banner;

    private TextView nameText;
    private TextView addressText;
    private TextView openingHoursText;
    private TextView hasPeopleText;
    private TextView phoneText;
    private TextView descriptionText;

    /**
     * The shown network. It is set from the intent, the id lookup or a POI search result, and it
     * is returned to the caller on exit.
     */
    private CoordInfo coordInfo;

    /**
     * Request code that ties onActivityResult to the PoiSearchActivity launch.
     */
    private static final int REQUEST_POI_SEARCH = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_detail);
        Parcelable coord = getIntent().getParcelableExtra(CODE_INFO);
        coordInfo = (CoordInfo) coord;
        // The views must exist before any binding, because bindInfo writes to the fields found in
        // initViews.
        initViews();

        // A ready CoordInfo skips the network fetch. Otherwise an id extra is required.
        if (coordInfo == null) {
            String networkId = getIntent().getStringExtra(NETWORK_ID);
            if (!TextUtils.isEmpty(networkId)) {
                try {
                    // For example, "42" becomes 42, while "4a" throws NumberFormatException, which
                    // lands in the catch below, shows a toast and closes the screen.
                    int coordId = Integer.parseInt(networkId);
                    CoordModel.getInstance().getNetworkInfo(coordId, new ModelCallBack() {
                        @Override
                        public void success(Object obj) {
                            CoordInfo coordInfo = (CoordInfo) obj;
                            onNetworkInfoLoaded(coordInfo);
                        }

                        @Override
                        public void error(int code, String error) {
                            // On failure only a toast is shown. The screen stays open with empty
                            // fields and coordInfo still null, so going back closes it without a
                            // result.
                            AppUtils.showToast(error);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast("转换网点id失败");
                    finish();
                }
            } else {
                AppUtils.showToast("加载网点详情失败！");
                finish();
            }
        } else {
            bindInfo(coordInfo);
        }
    }

    private void onNetworkInfoLoaded(CoordInfo coordInfo) {
        // Stored so that back navigation can return the loaded network.
        this.coordInfo = coordInfo;
        bindInfo(coordInfo);
    }

    private void initViews() {
        ImageView backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(this);

        TextView rightBtn = findViewById(R.id.tv_right);
        // Only type 1 shows the button. Any other value, including the default 0 when the extra is
        // missing, hides it.
        int type = getIntent().getIntExtra(TYPE, 0);
        if (type == 1) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(this);
            // 首次进该界面，弹框提示
            boolean show = PrefsUtil.getBoolean("show_guide_net_guide");
            // The flag is cleared before the dialog is shown, so the guide appears only while the
            // stored flag is still true.
            if (show) {
                PrefsUtil.put("show_guide_net_guide", false);
                NetworkDetailTipDialog dialog = new NetworkDetailTipDialog(NetworkDetailActivity.this);
                dialog.show();
            }
        } else {
            rightBtn.setVisibility(View.GONE);
        }

        banner = findViewById(R.id.banner);
        // 设置banner的高度
        int bannerHeight = ScreenUtils.getBannerHeight((Context) this);
        // A height that is not positive leaves the layout's own height in place.
        if (bannerHeight > 0) {
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            params.height = bannerHeight;
            banner.setLayoutParams(params);
        }
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new MyImageLoader());
        banner.isAutoPlay(false);
        List<String> images = new ArrayList<>();
        // A single empty entry gives the banner something to show before getNetworkImgs answers in
        // success or error.
        images.add("");
        banner.setImages(images);
        banner.start();

        nameText = findViewById(R.id.tv_network_name);
        addressText = findViewById(R.id.tv_network_address);
        openingHoursText = findViewById(R.id.tv_opening_hours);
        hasPeopleText = findViewById(R.id.tv_has_people);
        phoneText = findViewById(R.id.tv_phone);
        phoneText.setOnClickListener(this);
        descriptionText = findViewById(R.id.tv_description_value);

    }

    /**
     * Does nothing for null. Each text is either set or cleared, so a rebind after a POI search
     * overwrites every field.
     */
    private void bindInfo(CoordInfo coordInfo) {
        if (coordInfo != null) {
            String name = coordInfo.getNetwork_name();
            if (!TextUtils.isEmpty(name)) {
                nameText.setText(name);
            } else {
                nameText.setText("");
            }

            String address = coordInfo.getAddress();
            if (!TextUtils.isEmpty(address)) {
                addressText.setText(address);
            } else {
                addressText.setText("");
            }

            String hours = coordInfo.getOpening_hours();
            if (!TextUtils.isEmpty(hours)) {
                openingHoursText.setText(hours);
            } else {

                // Missing hours show a fixed placeholder text instead of a blank.
                openingHoursText.setText("时间不详");
            }

            String grade = coordInfo.getNetwork_grade();
            if (!TextUtils.isEmpty(grade)) {
                try {
                    // The grade is a numeric string. For example, "3" parses to 3 and picks the
                    // third label. Values outside 1 to 4, and text that is not numeric, leave the
                    // label empty.
                    int gradeInt = Integer.parseInt(grade);
                    switch (gradeInt) {
                        case 1:
                            hasPeopleText.setText("总部");
                            break;
                        case 2:
                            hasPeopleText.setText("营业点");
                            break;
                        case 3:
                            hasPeopleText.setText("无人点");
                            break;
                        case 4:
                            hasPeopleText.setText("临时点");
                            break;
                        default:
                            hasPeopleText.setText("");
                            break;
                    }
                } catch (Exception e) {
                    hasPeopleText.setText("");
                    e.printStackTrace();
                }

            } else {
                hasPeopleText.setText("");
            }

            String phone = coordInfo.getNetwork_phone();
            if (!TextUtils.isEmpty(phone)) {
                phoneText.setText(phone);
            } else {
                phoneText.setText("");
            }

            String introduction = coordInfo.getNetwork_intro();
            if (!TextUtils.isEmpty(introduction)) {
                descriptionText.setText(introduction);
            } else {
                descriptionText.setText("");
            }

            int netId = coordInfo.getNetwork_id();
            // Each bind, including one after a POI search, reloads the banner. This activity is
            // the callback, so the answer lands in success or error.
            CoordModel.getInstance().getNetworkImgs(netId, NetworkDetailActivity.this);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // With no network, the activity closes without calling setResult, so the caller
                // receives RESULT_CANCELED.
                if (coordInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("network_info", coordInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_right:
                Intent intent = new Intent(NetworkDetailActivity.this, PoiSearchActivity.class);
                startActivityForResult(intent, REQUEST_POI_SEARCH);
                break;
            case R.id.tv_phone:
                // 拨打电话
                if (coordInfo != null) {
                    final String phone = coordInfo.getNetwork_phone();
                    // No dialog is shown for a network without a phone number.
                    if (TextUtils.isEmpty(phone)) {
                        return;
                    }
                    CommonDialog dialog = new CommonDialog(this, phone, "取消", "拨打", null, new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + phone));
                            // The permission is checked when the user confirms. If it is missing,
                            // only a toast appears. No permission request is made and no call is
                            // started.
                            int result = ActivityCompat.checkSelfPermission(NetworkDetailActivity.this, Manifest.permission.CALL_PHONE);
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                AppUtils.showToast("您没有授权使用拨打电话权限，请去设置页面授权！");
                            } else {
                                startActivity(intent);
                            }
                        }
                    });
                    dialog.show();

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button. finish takes the place of the default back handling, so the
        // result is set before closing.
        if (coordInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("network_info", coordInfo);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_POI_SEARCH) {
            if (resultCode == RESULT_OK) {
                // Reads the same "network_info" key this activity returns. A null extra leaves the
                // current network in place.
                Parcelable coord = data.getParcelableExtra("network_info");
                CoordInfo coordInfo = (CoordInfo) coord;
                if (coordInfo != null) {
                    this.coordInfo = coordInfo;
                    bindInfo(coordInfo);
                }
            }
        }
    }

    @Override
    public void success(String result) {
        // Expects a JSON array of strings. For example, ["a.jpg","b.jpg"] gives two banner
        // entries.
        List<String> urls = (ArrayList<String>) JSON.parseArray(result, String.class);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // A null or empty list is replaced by one empty entry, matching the initial state, so the
        // banner always keeps one page.
        if (urls.size() == 0) {
            urls.add("");
        }
        banner.update(urls);
    }

    @Override
    public void error(int code, String error) {
        // On failure the banner goes back to the single empty entry it started with.
        List<String> urls = new ArrayList<>();
        urls.add("");
        banner.update(urls);
    }
}
