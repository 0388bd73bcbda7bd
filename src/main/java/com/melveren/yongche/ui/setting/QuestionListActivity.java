/*
 * Fetches the question list on creation and keeps two parallel lists: questions holds the response
 * beans and titles holds their titles, which the ArrayAdapter shows. A tap uses the row position
 * to pick the bean and opens a CommonDialog with its title and content. A successful load replaces
 * both lists, while an error keeps whatever was loaded before.
 */
package com.melveren.yongche.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Get_question_listRequest;
import com.melveren.yongche.model.response.BaseListResponse;
import com.melveren.yongche.model.response.ResponseQuestionListBean;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.widgets.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题: the question list from CommonModel.getQuestionList. A tap shows the question's answer.
 */
public class QuestionListActivity extends BaseActivity {

    /**
     * Index i of titles is always the title of questions.get(i), and onItemClick relies on this to
     * map a row to its bean.
     */
    private final List<ResponseQuestionListBean> questions = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        ((TextView) findViewById(R.id.title)).setText("常见问题");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_question);
        // The adapter wraps titles itself, so that list is changed in place and followed by
        // notifyDataSetChanged rather than being replaced.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResponseQuestionListBean question = questions.get(position);
                // nonNull is applied to title and content, since either may be null; the bottom
                // button is given no listener.
                new CommonDialog.Builder(QuestionListActivity.this)
                        .title(StringUtil.nonNull(question.question_title))
                        .message(StringUtil.nonNull(question.question_content))
                        .bottomText("我知道了", null)
                        .show();
            }
        });
        // Loaded once here in onCreate.
        loadQuestions();
    }

    private void loadQuestions() {
        showLoading();
        CommonModel.getInstance().getQuestionList(new Get_question_listRequest(), new ModelCallBack<BaseListResponse<ResponseQuestionListBean>>() {
            @Override
            public void success(BaseListResponse<ResponseQuestionListBean> data) {
                dismissLoading();
                // Both lists are cleared first, so a repeated load replaces the rows instead of
                // adding duplicates.
                questions.clear();
                titles.clear();
                // A null response or a null list leaves both lists empty, which makes the empty
                // view show.
                if (data != null && data.list != null) {
                    questions.addAll(data.list);
                }
                // Titles are rebuilt from questions after the fill, so the two lists stay the same
                // length.
                for (ResponseQuestionListBean question : questions) {
                    titles.add(StringUtil.nonNull(question.question_title));
                }
                // Notified once, after both lists are final.
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoading();
                // The old rows stay on error; the empty view appears only if nothing had loaded
                // yet, and the message is toasted.
                emptyView.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
                AppUtils.showToast(errorMsg);
            }
        });
    }
}
