package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.ExaminationRecordAdapter;
import com.example.administrator.hyzj.ui.entity.ClassInfoExamInfo;

import java.util.ArrayList;

import org.xutils.a.a.a;
import org.xutils.a.a.b;
import org.xutils.a.a.c;
import org.xutils.d;
import org.xutils.http.e_2;

@a(a = R.layout.activity_record_examination)
public class ExaminationRecordActivity extends BaseActivity2 {


    @c(a = R.id.my_listview)
    private ListView mListView;

    @c(a = R.id.tv_title)
    private TextView tv_title;

    @c(a = R.id.txt_right)
    private TextView tv_right;

    //考试历史纪录
    private ArrayList<ClassInfoExamInfo.DataBean.HistoryBean> historyList;

    private ExaminationRecordAdapter adapter;

    private String examId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d.e().a(this);
        initViews();
        loadRecords();
    }

    private void loadRecords() {
        historyList = new ArrayList<>();
        examId = getIntent().getStringExtra("id");
        e_2 params = new e_2("http://api.training-app.example/trainclassService.aspx");
        params.b("action", "marksetdetail");
        params.b("guid", prefs.getString("guid",""));
        params.b("uid", prefs.getString("uid",""));
        params.b("tcid", examId);
        new ApiClient(this).getClassInfoExam(this,"exam_detail",params);
    }

    private void initViews() {
        tv_title.setText("考试记录");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("错题本");
    }

    @b(a = {R.id.btn_left,R.id.txt_right})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                Intent intent = new Intent(this, WrongSubjectActivity.class);
                intent.putExtra("tcid", examId);
                navigator.startActivity(this,intent,true);
                break;
        }
    }

    @Override
    public void onEventResult(String tag, Object data) {
        super.onEventResult(tag, data);
        ClassInfoExamInfo classInfoExamInfo = (ClassInfoExamInfo) data;
        ClassInfoExamInfo.DataBean dataBean = classInfoExamInfo.getData().get(0);
        historyList.addAll(dataBean.getHistory());

        if (adapter==null) {
            adapter = new ExaminationRecordAdapter(historyList, this);
        }
        mListView.setAdapter(adapter);
    }
}
