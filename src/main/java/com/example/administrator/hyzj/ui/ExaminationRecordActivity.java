/*
 * Shows the exam history of one training class, whose id arrives as the "id" extra. onCreate
 * injects the views, sets up the title bar and requests the class's mark-set detail. When the
 * response arrives, the history of its first data entry is appended to historyList, and a ListView
 * shows that list. The right title text opens WrongSubjectActivity with the same id passed as
 * "tcid".
 */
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.activity_record_examination)
public class ExaminationRecordActivity extends BaseActivity2 {


    @ViewInject(R.id.my_listview)
    private ListView mListView;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.txt_right)
    private TextView tv_right;

    //考试历史纪录
    private ArrayList<ClassInfoExamInfo.DataBean.HistoryBean> historyList;

    private ExaminationRecordAdapter adapter;

    /**
     * Set from the "id" extra in loadRecords; it is also handed to the wrong-question screen, so
     * it is null there if the extra was missing.
     */
    private String examId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
        loadRecords();
    }

    private void loadRecords() {
        // Created before the request so that onEventResult has a list to append to.
        historyList = new ArrayList<>();
        examId = getIntent().getStringExtra("id");
        RequestParams params = new RequestParams("https://api.training-app.example/trainclassService.aspx");
        params.addBodyParameter("action", "marksetdetail");
        params.addBodyParameter("guid", prefs.getString("guid",""));
        params.addBodyParameter("uid", prefs.getString("uid",""));
        params.addBodyParameter("tcid", examId);
        // onEventResult does not check the "exam_detail" tag and casts any result to
        // ClassInfoExamInfo.
        new ApiClient(this).getClassInfoExam(this,"exam_detail",params);
    }

    private void initViews() {
        tv_title.setText("考试记录");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("错题本");
    }

    @Event(value = {R.id.btn_left,R.id.txt_right})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.txt_right:
                Intent intent = new Intent(this, WrongSubjectActivity.class);
                intent.putExtra("tcid", examId);
                navigator.startActivityWithTransition(this,intent,true);
                break;
        }
    }

    @Override
    public void onEventResult(String tag, Object data) {
        super.onEventResult(tag, data);
        ClassInfoExamInfo classInfoExamInfo = (ClassInfoExamInfo) data;
        // Only the first data entry is read, so the response must contain at least one.
        ClassInfoExamInfo.DataBean dataBean = classInfoExamInfo.getData().get(0);
        historyList.addAll(dataBean.getHistory());

        // The adapter is built once over historyList, so later results append to the same list;
        // setAdapter is called every time to redraw it.
        if (adapter==null) {
            adapter = new ExaminationRecordAdapter(historyList, this);
        }
        mListView.setAdapter(adapter);
    }
}
