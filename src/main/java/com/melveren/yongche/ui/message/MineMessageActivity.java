/*
 * Loads the user's messages once in onCreate and shows them through a SimpleAdapter. Message beans
 * and display rows live in two parallel lists. A tap uses the list position to pick the bean whose
 * id is handed to the detail screen. A successful load rebuilds both lists, updates the empty view
 * and saves the first message's id. A failed load leaves the previous rows in place.
 */
package com.melveren.yongche.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melveren.yongche.MyAssetDetailsActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.MessageModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Get_user_message_listRequest;
import com.melveren.yongche.model.response.BaseListResponse;
import com.melveren.yongche.model.response.ResponseUserMessageListBean;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's own messages, asked for as the message centre does (user_message_id 0, type 1). A
 * tap opens the message in MyAssetDetailsActivity. The newest id is stored under
 * MAX_USER_MESSAGE_ID_KEY, so the message centre drops its unread mark.
 */
public class MineMessageActivity extends BaseActivity {

    /**
     * Must stay the same length and in the same order as rows, because onItemClick indexes this
     * list with the adapter position.
     */
    private final List<ResponseUserMessageListBean> messages = new ArrayList<>();
    /**
     * The adapter keeps a reference to this list, so it is changed in place and never reassigned.
     * Each row maps "title" to text1 and "time" to text2.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_message);
        ((TextView) findViewById(R.id.title)).setText("我的消息");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_message);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MineMessageActivity.this, MyAssetDetailsActivity.class);
                // The detail screen receives the message id under the "id" extra.
                intent.putExtra("id", messages.get(position).user_message_id);
                startActivity(intent);
            }
        });
        loadMessages();
    }

    private void loadMessages() {
        Get_user_message_listRequest request = new Get_user_message_listRequest();
        request.setUser_message_id(0);
        request.setType(1);
        showLoading();
        MessageModel.getInstance().getUserMessageList(request, new ModelCallBack<BaseListResponse<ResponseUserMessageListBean>>() {
            @Override
            public void success(BaseListResponse<ResponseUserMessageListBean> data) {
                dismissLoading();
                // Both lists are cleared together before refilling, so a reload replaces entries
                // rather than appending them and the two lists stay aligned.
                messages.clear();
                rows.clear();
                // A null response or a null list leaves both lists empty and shows the empty view.
                if (data != null && data.list != null) {
                    messages.addAll(data.list);
                }
                for (ResponseUserMessageListBean message : messages) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", StringUtil.nonNull(message.user_message_title));
                    row.put("time", StringUtil.nonNull(message.created_on));
                    rows.add(row);
                }
                // Must follow the rows rebuild, otherwise the ListView keeps drawing the old rows.
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                if (!messages.isEmpty()) {
                    try {
                        // The first entry is taken as the newest, so a list starting with id 57
                        // stores 57.
                        PrefsUtil.saveInt(AppConstants.MAX_USER_MESSAGE_ID_KEY, Integer.valueOf(messages.get(0).user_message_id));
                    } catch (NumberFormatException e) {
                        // A non-numeric id is not stored; the unread mark then stays.
                    }
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoading();
                // On failure, rows from an earlier success stay on screen. The empty view appears
                // only if nothing was ever loaded.
                emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                AppUtils.showToast(errorMsg);
            }
        });
    }
}
