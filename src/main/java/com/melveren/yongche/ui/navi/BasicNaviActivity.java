/*
 * Reads two NaviLatLng extras from the launching Intent, prints each as latitude and longitude,
 * and fills the distance line with a metre or kilometre figure computed by AMapUtils. If either
 * point is absent it shows an error text in that line instead and stops.
 */
package com.melveren.yongche.ui.navi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;

import java.util.Locale;

/**
 * Navigation from "mStartLatlng" to "mEndLatlng" (both NaviLatLng). It shows the two points and
 * the straight-line distance between them.
 */
public class BasicNaviActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_navi);
        ((TextView) findViewById(R.id.title)).setText("导航");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getParcelableExtra yields null when the key is absent, and the check below relies on
        // that.
        NaviLatLng start = getIntent().getParcelableExtra("mStartLatlng");
        NaviLatLng end = getIntent().getParcelableExtra("mEndLatlng");
        // On this path the start and end views keep whatever text the layout gives them.
        if (start == null || end == null) {
            ((TextView) findViewById(R.id.tv_distance)).setText("导航失败，缺少起点或终点");
            return;
        }
        ((TextView) findViewById(R.id.tv_start)).setText("起点：" + format(start));
        ((TextView) findViewById(R.id.tv_end)).setText("终点：" + format(end));
        // The points are copied into LatLng because calculateLineDistance takes map coordinates;
        // the result is in metres.
        float meters = AMapUtils.calculateLineDistance(
                new LatLng(start.getLatitude(), start.getLongitude()),
                new LatLng(end.getLatitude(), end.getLongitude()));
        // The unit is chosen on the unrounded value, so 1234.5 gives "1.2公里" while 999.6 stays in
        // metres and rounds to "1000米".
        String distance = meters >= 1000
                ? String.format(Locale.CHINA, "%.1f公里", meters / 1000f)
                : String.format(Locale.CHINA, "%d米", Math.round(meters));
        ((TextView) findViewById(R.id.tv_distance)).setText("直线距离：" + distance);
    }

    /**
     * Six decimals, and with Locale.CHINA the decimal separator is a dot.
     */
    private static String format(NaviLatLng point) {
        return String.format(Locale.CHINA, "%.6f, %.6f", point.getLatitude(), point.getLongitude());
    }
}
