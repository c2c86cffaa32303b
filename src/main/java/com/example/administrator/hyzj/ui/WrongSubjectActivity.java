/*
 * Loads the user's wrong-answer records for one test, given by the tcid extra, and lists their
 * questions. initData posts a single request for page 1 with up to 100 records through ApiClient,
 * passing this activity as the listener. The reply arrives in onEventResult, which appends the
 * questions to questionList and attaches the adapter.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.WrongSubjectListAdapter;
import com.example.administrator.hyzj.ui.entity.WrongSubjectInfo;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_wrongsubject)
public class WrongSubjectActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.my_listview)
    private ListView my_listView;
    private WrongSubjectListAdapter adapter;
    private String tcId;
    private ArrayList<WrongSubjectInfo.DataBean.QuestionListBean> questionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initTitle();
        initData();
    }

    private void initData() {
        questionList = new ArrayList<>();

        tcId = getIntent().getStringExtra("tcid");

        RequestParams params = new RequestParams("https://api.app.example/useranswerService.aspx");
        params.addBodyParameter("action", "findwrongrecord");
        // guid and uid come from the shared prefs, defaulting to empty strings.
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("currentpage", "1");
        params.addBodyParameter("pagesize", "100");
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");
        params.addBodyParameter("tcid", tcId);
        new ApiClient(this).getWrongSubjects(this, "wrong_test", params);
    }

    private void initTitle() {
        tv_title.setText("错题本");
    }

    @Event({R.id.btn_left})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * The cmd is not checked, so any result delivered here must be a WrongSubjectInfo whose data
     * list has at least one entry; only the first entry's questions are shown.
     */
    @Override
    public void onEventResult(String cmd, Object result) {
        super.onEventResult(cmd, result);
        WrongSubjectInfo info = (WrongSubjectInfo) result;
        ArrayList<WrongSubjectInfo.DataBean.QuestionListBean> items = (ArrayList<WrongSubjectInfo.DataBean.QuestionListBean>) info.getData().get(0).getQuestionList();
        questionList.addAll(items);
        // The adapter is created once over questionList; later results are appended to the same
        // list and the adapter is set again.
        if (adapter == null){
            adapter = new WrongSubjectListAdapter(questionList,this);
        }
        my_listView.setAdapter(adapter);
    }
}
