/*
 * Keyword place search screen. It first resolves a city name, either by reverse-geocoding the
 * app's stored location or by falling back to a fixed city, and shows saved search history read
 * from the cache key "serachCity". Each text change or search-key press builds a new 20-per-page
 * POI query in that city and runs it asynchronously. onPoiSearched accepts only the reply whose
 * query equals the latest poiQuery, then fills the one shared list view with places (through the
 * history adapter) or with suggested cities. Tapping a place returns it to the caller with result
 * code 4 and moves it to the front of the saved history, which is capped at ten entries.
 */
package com.melveren.yongche;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.melveren.yongche.adapter.HistoryAdapter;
import com.melveren.yongche.adapter.SuggestionAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.callback.ItemClickCallback;
import com.melveren.yongche.model.cache.MyCache;
import com.melveren.yongche.model.response.ResponseSearchHistory;
import com.melveren.yongche.report.ErrorReporter;
import com.melveren.yongche.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
    PoiKeyWordSearchActivity搜索页面
 */
@SuppressLint("ClickableViewAccessibility")
public class PoiKeywordSearchActivity extends BaseActivity implements View.OnClickListener, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {

    /**
     * Last reply that passed the query check in onPoiSearched.
     */
    private PoiResult poiResult;
    /**
     * Newest query. Replies are compared against it so answers to older keystrokes are dropped.
     */
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    /**
     * Page index sent with every query. It is reset to 0 on each new search and never advanced in
     * this class, so only the first 20 results are shown.
     */
    private int pageNum = 0;

    /**
     * Backs historyAdapter and holds either saved history or current place results, since both are
     * shown as ResponseSearchHistory rows.
     */
    private ArrayList<ResponseSearchHistory> historyList;
    private ArrayList<SuggestionCity> suggestionCityList;
    private HistoryAdapter historyAdapter;
    private SuggestionAdapter suggestionAdapter;
    /**
     * City that queries are restricted to. It stays empty until reverse geocoding answers, and it
     * is overwritten when the user picks a suggested city.
     */
    private String cityName = "";

    private TextView cancelButton;
    private EditText searchInput;
    private ListView resultListView;
    private Button clearHistoryButton;
    private TextView tipTextView;

    /**
     * Views must be looked up first, because initData attaches adapters to resultListView and
     * initEvent sets listeners on the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poikeywordsearch);
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        resultListView = findViewById(R.id.xListView);
        searchInput = findViewById(R.id.keyword);
        cancelButton = findViewById(R.id.quxiao);
        tipTextView = findViewById(R.id.tishi);
        clearHistoryButton = findViewById(R.id.clear_search_history_btn);
    }

    public void initData() {
        final Intent intent = getIntent();

        // Looks up the city within a 200 m radius of the last known position. The answer arrives
        // later, so searches typed before it returns run with an empty city.
        LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
        if (myLatLng != null) {
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            LatLonPoint latLonPoint = new LatLonPoint(myLatLng.latitude, myLatLng.longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
            //根据经纬度获取城市名
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // 1000 is the search SDK's success code; any other code leaves cityName
                    // unchanged.
                    if (i == 1000 && regeocodeResult != null) {
                        cityName = regeocodeResult.getRegeocodeAddress().getCity();

                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
        } else {
            // With no known location, every search is limited to Zhengzhou unless a suggested city
            // is picked.
            cityName = "郑州市";
        }

        historyList = new ArrayList<>();
        suggestionCityList = new ArrayList<>();
        // The list starts on the history adapter; onPoiSearched later swaps between it and
        // suggestionAdapter.
        historyAdapter = new HistoryAdapter(historyList, this, R.layout.item_poikeysearch);
        resultListView.setAdapter(historyAdapter);
        //点击历史记录跳转到地址设置
        historyAdapter.setItemClickCallback(new ItemClickCallback() {
            @Override
            public Object onItemClick(Object obj) {
                // The intent this screen was started with is reused as the result and carries the
                // picked row under "bean". finish() only schedules closing, so the history update
                // below still runs.
                ResponseSearchHistory item = (ResponseSearchHistory) obj;
                intent.putExtra("bean", item);
                setResult(4, intent);
                finish();
                try {
                    ArrayList<ResponseSearchHistory> h = new ArrayList<>();
                    // Reads the cached history again rather than using historyList, which may
                    // currently hold search results instead of history.
                    String historyJson = MyCache.getMyCache().getCache("serachCity");
                    if (historyJson != null && !historyJson.equals("")) {
                        h.addAll(JSON.parseArray(historyJson, ResponseSearchHistory.class));
                        //查看是否有记录
                        int index = -1;
                        // Looks for an earlier entry with the same title so the pick is not stored
                        // twice. Title equality is the only identity check.
                        for (int i = 0, n = h.size(); i < n; i++) {
                            if (h.get(i).title.equals(item.title)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            h.remove(index);
                        }
                        // The newest pick goes first. For example, 10 saved entries plus a new
                        // title make 11, and the oldest, now at index 10, is dropped.
                        h.add(0, item);
                        if (h.size() > 10) {
                            h.remove(10);
                        }
                    } else {
                        // With no cached history, the stored list holds just this pick.
                        h.add(item);
                    }
                    if (h.size() != 0) {
                        MyCache.getMyCache().putCache("serachCity", JSON.toJSONString(h));
                    }
                } catch (Exception e) {
                    // A cache or JSON failure is only reported; the result has already been set,
                    // so the caller still receives the pick.
                    ErrorReporter.reportException(e);
                }
                return null;
            }
        });
        suggestionAdapter = new SuggestionAdapter(suggestionCityList, this, R.layout.item_listactivity);
        suggestionAdapter.setItemClickCallback(new ItemClickCallback() {
            @Override
            public Object onItemClick(Object obj) {
                // Picking a suggested city rewrites cityName, so later searches also stay in that
                // city, and the current keyword is searched there again from page 0.
                pageNum = 0;
                SuggestionCity city = (SuggestionCity) obj;
                cityName = city.getCityName();
                poiQuery = new PoiSearch.Query(searchInput.getText().toString(), "", cityName);
                poiQuery.setPageSize(20);
                poiQuery.setPageNum(pageNum);
                poiSearch = new PoiSearch(PoiKeywordSearchActivity.this, poiQuery);
                poiSearch.setOnPoiSearchListener(PoiKeywordSearchActivity.this);
                poiSearch.searchPOIAsyn();
                return null;
            }
        });
        // The initial list is the saved history. The clear button and hint appear only when there
        // is at least one entry.
        String historyJson = MyCache.getMyCache().getCache("serachCity");
        if (historyJson != null && !historyJson.equals("")) {
            historyList.addAll(JSON.parseArray(historyJson, ResponseSearchHistory.class));
        }
        clearHistoryButton.setVisibility(View.GONE);
        tipTextView.setVisibility(View.GONE);
        if (historyList.size() > 0) {
            clearHistoryButton.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        }
    }

    public void initEvent() {
        cancelButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            // Index 2 of the compound drawables is the right-hand one, which acts as a clear icon.
            @Override
            public boolean onTouch(View delete, MotionEvent event) {
                Drawable drawable = searchInput.getCompoundDrawables()[2];
                //如果右侧没有按钮，则不进行监听
                if (drawable == null) {
                    return false;
                }
                // 如果不是抬起事件，也不进行监听
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // A release within the icon's width of the inner right edge counts as a tap on it;
                // for example, width 600, right padding 20 and icon 40 give x > 540. Returning
                // false keeps normal EditText touch handling.
                if (event.getX() > searchInput.getWidth() - searchInput.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    searchInput.setText("");
                    return false;
                }
                return false;
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //判断是否是搜索键
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key runs the same query as typing, and also shows the loading
                    // indicator, which onPoiSearched dismisses.
                    pageNum = 0;
                    poiQuery = new PoiSearch.Query(searchInput.getText().toString(), "", cityName);
                    poiQuery.setPageSize(20);
                    poiQuery.setPageNum(pageNum);
                    poiSearch = new PoiSearch(PoiKeywordSearchActivity.this, poiQuery);
                    poiSearch.setOnPoiSearchListener(PoiKeywordSearchActivity.this);
                    poiSearch.searchPOIAsyn();
                    showLoading();
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit starts a new query, including one that empties the field. Replies
                // arriving out of order are filtered in onPoiSearched by comparing them with the
                // newest poiQuery.
                pageNum = 0;
                poiQuery = new PoiSearch.Query(searchInput.getText().toString(), "", cityName);
                poiQuery.setPageSize(20);
                poiQuery.setPageNum(pageNum);
                poiSearch = new PoiSearch(PoiKeywordSearchActivity.this, poiQuery);
                poiSearch.setOnPoiSearchListener(PoiKeywordSearchActivity.this);
                poiSearch.searchPOIAsyn();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Required by the listener interface; this class makes no input-tips request.
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    /**
     * Loading is dismissed for every reply, including stale or failed ones.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissLoading();
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // Only the reply to the newest query is displayed; replies to earlier queries
                // compare unequal and are ignored.
                if (result.getQuery().equals(poiQuery)) {
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                    // When places are found they replace the history rows. A JSON round trip turns
                    // them into ResponseSearchHistory so the same adapter and click path can
                    // return them.
                    if (poiItems != null && poiItems.size() > 0) {
                        historyList.clear();
                        clearHistoryButton.setVisibility(View.GONE);
                        tipTextView.setVisibility(View.GONE);
                        ArrayList<ResponseSearchHistory> history = (ArrayList<ResponseSearchHistory>) JSON.parseArray(JSON.toJSONString(poiItems), ResponseSearchHistory.class);
                        historyList.addAll(history);
                        resultListView.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        clearHistoryButton.setVisibility(View.GONE);
                        tipTextView.setVisibility(View.GONE);
                        //搜索不到结果，保存建议城市
                        suggestionCityList.clear();
                        suggestionCityList.addAll(suggestionCities);
                        resultListView.setAdapter(suggestionAdapter);
                        suggestionAdapter.notifyDataSetChanged();
                        AppUtils.showToast("暂无地址信息");
                    } else {
                        AppUtils.showToast("暂无地址信息");
                    }
                }
            }
        }
    }

    /**
     * Static description of onClick, from which a join point is built on each click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("PoiKeywordSearchActivity.java", PoiKeywordSearchActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.melveren.yongche.PoiKeywordSearchActivity", "android.view.View", "v", "", "void"), 335);
    }

    /**
     * Handling runs inside a try whose finally passes the join point to the analytics aspect, so a
     * click is recorded even if handling throws. Any throwable is then rethrown unchanged.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.quxiao:
                        finish();
                        break;
                    // Removes the cached history and empties the shared list, whichever rows it
                    // currently shows.
                    case R.id.clear_search_history_btn:
                        //清除所有历史
                        MyCache.getMyCache().removeCache("serachCity");
                        historyList.clear();
                        historyAdapter.notifyDataSetChanged();
                        tipTextView.setVisibility(View.GONE);
                        clearHistoryButton.setVisibility(View.GONE);
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
