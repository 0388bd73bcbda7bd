/*
 * Shows the car models available for a long-term rental as one scrolling list and opens the
 * confirm-order screen when a selectable model is tapped. onCreate binds the views, attaches an
 * adapter built over the carModels list, and then reads the search request and the car-list result
 * from the intent. fillCarModels flattens three groups of models, with header rows between them,
 * into carModels in display order. onChildClick uses the tapped position to index that same list,
 * so the list must match what the adapter shows.
 */
package com.melveren.yongche.ui.slrent.longrent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.CallbackPackage.OnChildClickListener;
import com.melveren.yongche.common.utils.LinearLayoutManagerWrapper;
import com.melveren.yongche.model.request.CarModelListRequest;
import com.melveren.yongche.model.request.SLRentConfirmOrderRequest;
import com.melveren.yongche.model.response.LongRentSubscribeCarGenreList;
import com.melveren.yongche.ui.slrent.longrent.adapter.LongSelectCarGenreAdapter;

import java.util.ArrayList;
import java.util.List;

public class LongSelectCarGenreActivity extends BaseActivity implements OnChildClickListener {

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * carModels is the display list shared with the adapter, and it is rebuilt in place by
     * fillCarModels. request is the search request passed in through the intent, and its dates and
     * stations are copied into each new order.
     */
    private LongSelectCarGenreAdapter adapter;
    private CarModelListRequest request;
    private List<LongRentSubscribeCarGenreList.CarModel> carModels;
    /**
     * Intent extra keys read by this screen. The request and the data extras are required, while
     * rent_day is optional.
     */
    public static final String INTENT_DATA = "data";
    public static final String INTENT_REQUEST_BEAN = "request_bean";
    public static final String INTENT_RENT_DAY = "rent_day";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_genre);
        // Views must be bound first because initRecyclerView() uses mRecyclerView, which is null
        // until then.
        ButterKnife.bind(this);
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        // Starts out empty. fillCarModels clears and refills this same list object and then calls
        // notifyDataSetChanged, and onChildClick reads from it by position.
        carModels = new ArrayList<>();
        adapter = new LongSelectCarGenreAdapter(this, carModels);
        adapter.setChildClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
    }

    private void initData() {
        request = getIntent().getParcelableExtra(INTENT_REQUEST_BEAN);
        LongRentSubscribeCarGenreList list = getIntent().getParcelableExtra(INTENT_DATA);
        // Both parcelables are required. If either one is missing, a toast is shown and the screen
        // closes without building the list.
        if (request == null || list == null) {
            Toast.makeText(this, "参数为空！", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            fillCarModels(list);
        }
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View view, int position) {
        // The position counts the header rows that fillCarModels inserts, and only a model whose
        // isCanSelect() returns true starts an order.
        LongRentSubscribeCarGenreList.CarModel carModel = carModels.get(position);
        if (carModel.isCanSelect()) {
            Intent intent = new Intent(this, LongRentConfirmOrderActivity.class);
            // The new order request combines the tapped model's genre id with the start time, rent
            // days and both station numbers from the original request. Rent days are converted to
            // a String for the order request, and the request is sent under the "request" extra.
            SLRentConfirmOrderRequest orderRequest = new SLRentConfirmOrderRequest();
            orderRequest.setCarGenreId(carModel.getCarGenreId());
            orderRequest.setRentStartTime(request.getRentStartTime());
            orderRequest.setRentDays(String.valueOf(request.getRentDays()));
            orderRequest.setTakeStationSn(request.getTakeStationSn());
            orderRequest.setReturnStationSn(request.getReturnStationSn());
            intent.putExtra("request", orderRequest);
            startActivity(intent);
        }
    }

    // Local types: 0 = car model item, 2 = unavailable header, 3 = not-supported header, 4 = not-supported item
    private void fillCarModels(LongRentSubscribeCarGenreList list) {
        if (list != null) {
            // Clearing first means a repeated call rebuilds the list instead of adding the same
            // models again.
            carModels.clear();
            ArrayList<LongRentSubscribeCarGenreList.CarModel> canUseCarModel = list.getCanUseCarModel();
            if (canUseCarModel != null && canUseCarModel.size() > 0) {
                for (LongRentSubscribeCarGenreList.CarModel carModel : canUseCarModel) {
                    carModel.setLocalType(0);
                    carModels.add(carModel);
                }
            }
            ArrayList<LongRentSubscribeCarGenreList.CarModel> canNotUseCarModel = list.getCanNotUseCarModel();
            if (canNotUseCarModel != null && canNotUseCarModel.size() > 0) {
                // The header is an empty CarModel with only its local type set, and it is added
                // only when the unusable group has at least one model.
                LongRentSubscribeCarGenreList.CarModel descView = new LongRentSubscribeCarGenreList.CarModel();
                descView.setLocalType(2);
                carModels.add(descView);
                for (LongRentSubscribeCarGenreList.CarModel carModel : canNotUseCarModel) {
                    // Unusable models get type 0 like the usable ones, so within the list only the
                    // type-2 header row above them separates the two groups.
                    carModel.setLocalType(0);
                    carModels.add(carModel);
                }
            }

            ArrayList<LongRentSubscribeCarGenreList.CarModel> carModelNotSupport = list.getCarModelNotSupport();
            if (carModelNotSupport != null && carModelNotSupport.size() > 0) {
                LongRentSubscribeCarGenreList.CarModel descView = new LongRentSubscribeCarGenreList.CarModel();
                descView.setLocalType(3);
                // The header's rent-day count comes from the rent_day extra, where -1 means the
                // extra is absent. If it is absent, the count comes from the first usable model,
                // or else from the first not-supported model. For example, with no extra and a
                // first usable model of 30 days, the header shows 30. An extra of 0 is used as 0,
                // because only -1 counts as absent.
                int rent_day = getIntent().getIntExtra(INTENT_RENT_DAY, -1);
                if (rent_day != -1) {
                    descView.setRentDays(rent_day);
                } else {
                    if (canUseCarModel != null && canUseCarModel.size() > 0) {
                        descView.setRentDays(canUseCarModel.get(0).getRentDays());
                    } else {
                        descView.setRentDays(carModelNotSupport.get(0).getRentDays());
                    }
                }
                carModels.add(descView);
                for (LongRentSubscribeCarGenreList.CarModel carModel : carModelNotSupport) {
                    carModel.setLocalType(4);
                    carModels.add(carModel);
                }
            }
            // A single full refresh runs after all three groups have been added.
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
