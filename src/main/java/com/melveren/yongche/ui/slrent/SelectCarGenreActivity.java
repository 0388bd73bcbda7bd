/*
 * Lists the car models passed in the intent and, when a selectable model is tapped, opens the
 * order confirmation screen. The request for that screen combines the model's car genre id with
 * the rent times and stations from the incoming request. onCreate first connects the adapter to
 * the carModels list and then fills that list from the intent. Because the adapter holds this same
 * list object, a refill must change the list in place rather than replace it.
 */
package com.melveren.yongche.ui.slrent;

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
import com.melveren.yongche.model.response.ShortRentSubscribeCarGenreList;
import com.melveren.yongche.ui.slrent.adapter.SelectCarGenreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 短租时 ： 根据时间和网点选择了车型后，显示车型大类的界面
 */
public class SelectCarGenreActivity extends BaseActivity implements OnChildClickListener {
    public static final String INTENT_DATA = "data";
    public static final String INTENT_REQUEST_BEAN = "request_bean";

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    private SelectCarGenreAdapter adapter;

    /**
     * Shared with the adapter, so a tapped position indexes straight into this list, header row
     * included.
     */
    private List<ShortRentSubscribeCarGenreList.CarModel> carModels;

    private CarModelListRequest carModelRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_genre);
        ButterKnife.bind(this);

        initRecyclerView();
        loadIntentData();
    }

    private void initRecyclerView() {
        carModels = new ArrayList<>();
        adapter = new SelectCarGenreAdapter(this, carModels);
        adapter.setOnChildClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
    }


    private void loadIntentData() {
        // Both extras are required. If either one is missing, a toast is shown and the activity
        // finishes before anything is displayed.
        carModelRequest = getIntent().getParcelableExtra(INTENT_REQUEST_BEAN);
        ShortRentSubscribeCarGenreList list = getIntent().getParcelableExtra(INTENT_DATA);

        if(carModelRequest==null||list==null){
            Toast.makeText(SelectCarGenreActivity.this, "参数为空！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        showCarModels(list);
    }

    @Override
    public void onChildClick(RecyclerView parent, View itemView, int position) {
        //确认订单
        ShortRentSubscribeCarGenreList.CarModel carModel = carModels.get(position);
        // Rows that cannot be selected ignore the tap.
        if(carModel.isCanSelect()){
            Intent intent = new Intent(SelectCarGenreActivity.this, SLRentConfirmOrderActivity.class);
            SLRentConfirmOrderRequest request = new SLRentConfirmOrderRequest();
            request.setCarGenreId(carModel.getCarGenreId());
            request.setRentStartTime(carModelRequest.getRentStartTime());
            request.setRentEndTime(carModelRequest.getRentEndTime());
            request.setTakeStationSn(carModelRequest.getTakeStationSn());
            request.setReturnStationSn(carModelRequest.getReturnStationSn());

            // The confirmation screen receives the request under the key "request".
            intent.putExtra("request", request);
            startActivity(intent);
        }
    }

    /**
     * Builds one flat list. Usable models come first with local type 0; if there are any unusable
     * models, a header item with local type 2 is added, followed by those models with type 0. For
     * example, two usable models and one unusable model give four rows: A, B, header, C. Null data
     * leaves the list unchanged.
     */
    private void showCarModels(ShortRentSubscribeCarGenreList data) {
        if(data!=null){
            carModels.clear();
            ArrayList<ShortRentSubscribeCarGenreList.CarModel> canUseCarModel = data.getCanUseCarModel();
            if(canUseCarModel!=null&&canUseCarModel.size()>0){
                for (ShortRentSubscribeCarGenreList.CarModel carModel : canUseCarModel) {
                    carModel.setLocalType(0);
                    carModels.add(carModel);
                }
            }
            ArrayList<ShortRentSubscribeCarGenreList.CarModel> canNotUseCarModel = data.getCanNotUseCarModel();
            if(canNotUseCarModel!=null&&canNotUseCarModel.size()>0){
                ShortRentSubscribeCarGenreList.CarModel headCarModel = new ShortRentSubscribeCarGenreList.CarModel();
                headCarModel.setLocalType(2);
                carModels.add(headCarModel);

                for (ShortRentSubscribeCarGenreList.CarModel carModel : canNotUseCarModel) {
                    carModel.setLocalType(0);
                    carModels.add(carModel);
                }
            }
            
            // The whole list is refreshed once, after it has been fully rebuilt.
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
