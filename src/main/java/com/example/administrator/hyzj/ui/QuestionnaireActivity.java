/*
 * Shows a questionnaire in a list and sends the user's chosen answers back to a web service.
 * onCreate injects the views, sets the title and requests the questionnaire. ApiClient reports
 * back through onEventResult under the tag "questionnaire", which stores the parsed
 * QuestionnaireInfo and binds its questions to the list adapter. The commit button builds a JSON
 * payload from the option selection flags held in that same object. The "commit_questionnaire"
 * result then shows a toast and closes the screen.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.QuestionnaireListAdapter;
import com.example.administrator.hyzj.ui.entity.QuestionnaireInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.activity_questionnaire)
public class QuestionnaireActivity extends BaseActivity2{
    @ViewInject(R.id.tv_title)
    private TextView    mTitle;
    @ViewInject(R.id.list_test)
    private ListView    mTestList;
    private QuestionnaireListAdapter listAdapter;
    /**
     * Stays null until the "questionnaire" result arrives, so submitAnswers checks it and a commit
     * tap before loading does nothing.
     */
    private QuestionnaireInfo questionnaire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initTitle, because initTitle writes to the injected mTitle.
        x.view().inject(this);
        initTitle();
        //请求调查问卷数据
        loadQuestionnaire();
    }

    @Event(value = {R.id.btn_left, R.id.btn_commit}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_commit:
                //提交用户选择的问卷
                submitAnswers();
                break;
        }
    }

    private void submitAnswers() {
        if (questionnaire == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String wjid = questionnaire.getWjid();
        try {
            jsonObject.put("wjtitle", questionnaire.getWjtitle());
            jsonObject.put("wjid", wjid);
            JSONArray questionArray = new JSONArray();
            // Each question becomes one object holding the questionnaire id, the question text,
            // the question id as owid, and the selected option text.
            for (QuestionnaireInfo.QuestionListBean questionListBean : questionnaire.getQuestionList()) {
                JSONObject question = new JSONObject();
                question.put("wjid", wjid);
                question.put("Qtitle", questionListBean.getWjQuestion());
                question.put("owid", questionListBean.getId());
                String wjanswer = "";
                // If several options are flagged as selected, the last one in list order wins; if
                // none is selected, the answer is sent as an empty string.
                for (QuestionnaireInfo.QuestionListBean.OptionListBean optionListBean : questionListBean.getOptionList()) {
                    if (optionListBean.isSelect()){
                        wjanswer = optionListBean.getWoption();
                    }
                }
                question.put("Option", wjanswer);
                questionArray.put(question);
            }
            jsonObject.put("questionList", questionArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams("https://api.courses.example/WenjuanService.ashx");
        params.addBodyParameter("action", "UserSubmitWJ");
        // The user id is read from stored preferences and is an empty string when none is stored.
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("wjsonstr", jsonObject.toString());
        LogUtils.logInfo("main", "********params = " + params);
        // The tag given here comes back as the method argument of onEventResult.
        new ApiClient(this).submitQuestionnaire(this,"commit_questionnaire", params);
    }

    private void loadQuestionnaire() {
        RequestParams params = new RequestParams("https://api.courses.example/WenjuanService.ashx");
        params.addBodyParameter("action", "getwenjuanbyid");
        // The questionnaire id is a fixed value, so this screen always requests the same
        // questionnaire.
        params.addBodyParameter("wjid", "23899918");
        new ApiClient(this).getQuestionnaire(this,"questionnaire",params);
    }

    private void initTitle() {
        mTitle.setText("调查问卷");
    }

    @Override
    public void onEvent(String method, Object result) {
        super.onEvent(method, result);
    }

    @Override
    public void onEventResult(String method, Object result) {
        super.onEventResult(method, result);
        // Tags match those given to ApiClient in loadQuestionnaire and submitAnswers; any other
        // tag is left to the base class call above.
        switch (method) {
            case "questionnaire":
                questionnaire = (QuestionnaireInfo) result;
                ArrayList<QuestionnaireInfo.QuestionListBean> list = questionnaire.getQuestionList();
                // The adapter receives the list held by questionnaire, and submitAnswers later
                // reads the isSelect flags from that same list.
                listAdapter = new QuestionnaireListAdapter(this, list);
                mTestList.setAdapter(listAdapter);
                break;
            case "commit_questionnaire":
                UiUtils.showCustomToast(this, "提交成功，感谢您的参与");
                finish();
                break;
        }
    }
}
