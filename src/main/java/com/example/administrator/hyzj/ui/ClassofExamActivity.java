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

import org.xutils.a.a.a;
import org.xutils.a.a.b;
import org.xutils.a.a.c;
import org.xutils.d;
import org.xutils.http.e_2;

/**
 * 课程的考试页面
 */

@a(a = R.layout.activity_examcenter)
public class ClassofExamActivity extends BaseActivity2 {

    @c(a = R.id.tv_title)
    private TextView tv_title;

    @c(a = R.id.listview)
    private ListView mListView;

    private ArrayList<ClassofExamInfo.DataBean> examList;
    private ClassofExamAdapter examAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d.e().a(this);
        initTitle();
        loadExamList();
    }

    private void loadExamList() {
        examList = new ArrayList<>();
        String id = getIntent().getStringExtra("id");
        e_2 params = new e_2("http://api.training.example/trainclassService.aspx");
        params.b("action", "findmarkcourse");
        params.b("guid", prefs.getString("guid", ""));
        params.b("uid", prefs.getString("uid", ""));
        params.b("tid", id);
        new ApiClient(this).getClassOfExam(this, "testcenter_list", params);
    }

    private void initTitle() {
        tv_title.setText("考试中心");
    }

    @b(a = R.id.btn_left)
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
        examList.addAll(examInfo.getData());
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
