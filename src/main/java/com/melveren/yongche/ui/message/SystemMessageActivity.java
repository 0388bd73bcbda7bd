/*
 * Loads system messages once in onCreate and lists them through a SimpleAdapter. Beans and display
 * rows are kept in parallel lists, so the tapped position also indexes the bean whose id opens the
 * detail screen. A successful load rebuilds both lists, toggles the empty view and stores the
 * first message's id. A failure keeps whatever was shown before and toasts the model's message.
 */
package com.melveren.yongche.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melveren.yongche.MessageDetailsActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.MessageModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Get_system_message_listRequest;
import com.melveren.yongche.model.response.BaseListResponse;
import com.melveren.yongche.model.response.ResponseSystemMessageListBean;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * System messages, newest first (the first page of 20). A tap opens the message in
 * MessageDetailsActivity. The newest id is stored under MAX_SYSTEM_MESSAGE_ID_KEY, so the message
 * centre drops its unread mark.
 */
public class SystemMessageActivity extends BaseActivity {

    /**
     * Must mirror rows entry for entry, because the item click reads this list by adapter
     * position.
     */
    private final List<ResponseSystemMessageListBean> messages = new ArrayList<>();
    /**
     * The adapter was built with this list, so it is mutated in place rather than replaced. Its
     * "title" and "time" keys feed text1 and text2.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ((TextView) findViewById(R.id.title)).setText("系统消息");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_message);
        // Uses the platform's two-line row layout, so no custom item view is needed.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SystemMessageActivity.this, MessageDetailsActivity.class);
                // The message id is handed over under the "id" extra.
                intent.putExtra("id", messages.get(position).system_message_id);
                startActivity(intent);
            }
        });
        loadMessages();
    }

    private void loadMessages() {
        Get_system_message_listRequest request = new Get_system_message_listRequest();
        request.setPage(1);
        request.setPageSize(20);
        // A system message id of 0 is sent together with the first page.
        request.setSystem_message_id(0);
        showLoading();
        MessageModel.getInstance().getSystemMessageList(request, new ModelCallBack<BaseListResponse<ResponseSystemMessageListBean>>() {
            @Override
            public void success(BaseListResponse<ResponseSystemMessageListBean> data) {
                dismissLoading();
                // Clearing both lists before refilling keeps them aligned and stops a reload from
                // duplicating entries.
                messages.clear();
                rows.clear();
                // A null response or list is treated as no messages.
                if (data != null && data.list != null) {
                    messages.addAll(data.list);
                }
                for (ResponseSystemMessageListBean message : messages) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", StringUtil.nonNull(message.system_message_title));
                    row.put("time", StringUtil.nonNull(message.created_on));
                    rows.add(row);
                }
                // Called after rows are rebuilt, so the ListView redraws from the new contents.
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                if (!messages.isEmpty()) {
                    try {
                        // The first entry is taken as the newest; a first id of 120 stores 120.
                        PrefsUtil.saveInt(AppConstants.MAX_SYSTEM_MESSAGE_ID_KEY, Integer.valueOf(messages.get(0).system_message_id));
                    } catch (NumberFormatException e) {
                        // A non-numeric id is not stored; the unread mark then stays.
                    }
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoading();
                // Earlier rows remain visible after a failure. The empty view shows only if
                // nothing was ever loaded.
                emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                AppUtils.showToast(errorMsg);
            }
        });
    }
}
