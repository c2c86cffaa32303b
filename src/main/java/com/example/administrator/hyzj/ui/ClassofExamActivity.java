/*
 * Lists the exams of one training class. loadExamList creates examList, then posts a
 * findmarkcourse request with the class id from the Intent and the saved guid and uid.
 * onEventResult casts the result to ClassofExamInfo, appends its data to examList and binds the
 * adapter to the list view.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.ClassofExamAdapter;
import com.example.administrator.hyzj.ui.entity.ClassofExamInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 课程的考试页面
 */

@ContentView(R.layout.activity_examcenter)
public class ClassofExamActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.listview)
    private ListView mListView;

    private ArrayList<ClassofExamInfo.DataBean> examList;
    private ClassofExamAdapter examAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initTitle();
        loadExamList();
    }

    private void loadExamList() {
        // The list must exist before the request goes out, because onEventResult appends to it.
        examList = new ArrayList<>();
        String id = getIntent().getStringExtra("id");
        RequestParams params = new RequestParams("https://api.training.example/trainclassService.aspx");
        params.addBodyParameter("action", "findmarkcourse");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("tid", id);
        new ApiClient(this).getClassOfExam(this, "testcenter_list", params);
    }

    private void initTitle() {
        tv_title.setText("考试中心");
    }

    @Event(R.id.btn_left)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onEventResult(String action, Object result) {
        super.onEventResult(action, result);
        //listview----我的考试列表
        ClassofExamInfo examInfo = (ClassofExamInfo) result;
        // Results are appended, not replaced, so a second response adds to the first: 3 exams and
        // then 2 give 5 rows.
        examList.addAll(examInfo.getData());
        // The adapter wraps examList itself and is created only once; later results reuse it and
        // are set on the list again.
        if (examAdapter == null) {
            examAdapter = new ClassofExamAdapter(examList, this);
        }
        mListView.setAdapter(examAdapter);
    }

    @Override
    public void onEvent(String key, Object value) {
        super.onEvent(key, value);
    }

}
