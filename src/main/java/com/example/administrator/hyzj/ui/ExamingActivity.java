/*
 * Runs a timed exam. It loads every question for the "cmid" mark id and builds one TestFragment
 * page per question in a ViewPager. It then starts a countdown and submits when the user presses
 * commit or when the timer's StateListener calls onStateStart. Pages follow the order of
 * single-choice, multiple-choice, then true/false questions, and answerList holds one
 * TestPutJsonInfo at the same index as each page. After the server confirms a commit, it requests
 * an exam-times update and opens TestResultActivity with the score and the pass mark.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.listener.StateListener;
import com.example.administrator.hyzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.hyzj.ui.entity.TestListInfo;
import com.example.administrator.hyzj.ui.entity.TestPutJsonInfo;
import com.example.administrator.hyzj.ui.fragment.TestFragment;
import com.example.administrator.hyzj.utils.SmsCodeTimer;
import com.example.administrator.hyzj.utils.UiUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_examing)
public class ExamingActivity extends BaseActivity2 implements StateListener {

    @ViewInject(R.id.tv_className)
    private TextView tv_className;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    private ArrayList<Fragment> fragments;

    private MyFragmentViewPagerAdapter pagerAdapter;

    private TestListInfo testListInfo;

    private String testId;

    /**
     * Exam length in minutes from the "minute" extra, 60 when absent.
     */
    private int minutes;

    /**
     * Reset to zero on every submit and rebuilt from answerList.
     */
    private int score;

    /**
     * All questions in page order; index i matches fragment i and answerList entry i.
     */
    private ArrayList<TestListInfo.DataBean.ListBean> singleAndOtherList;

    /**
     * One entry per question, built in the same order as singleAndOtherList.
     */
    private ArrayList<TestPutJsonInfo> answerList;//提交

    private int qualifiedScore;//及格分

    /**
     * Created only once the question list arrives, so it is null before that.
     */
    private SmsCodeTimer countDownHelper;

    /**
     * classMarkId (from "cmid") goes to the question request and the submission; testClassId (from
     * "tcid") is used only for the exam-times update.
     */
    private String classMarkId;
    private String testClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
      loadTestList();
    }

    private void loadTestList() {
        fragments = new ArrayList<>();
        singleAndOtherList = new ArrayList<>();
        answerList = new ArrayList<>();

        classMarkId = getIntent().getStringExtra("cmid");
        testClassId = getIntent().getStringExtra("tcid");
        minutes = getIntent().getIntExtra("minute",60);

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.training-app.example/questionService.aspx");
        params.addBodyParameter("action", "findquestionall");
        params.addBodyParameter("guid", prefs.getString("guid",""));
        params.addBodyParameter("uid", prefs.getString("uid",""));
        params.addBodyParameter("cmid",classMarkId);

        new ApiClient(this).getTestList(this,"test_list",params);
    }



    @Event(value = {R.id.btn_last,R.id.btn_commit,R.id.btn_next})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_last:
                // ViewPager keeps the index within its page range, so pressing previous on the
                // first page or next on the last page leaves the page unchanged.
                viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                break;
            case R.id.btn_next:
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);

                break;
            case R.id.btn_commit:
                submitAnswers();
                break;
        }
    }

    private void submitAnswers() {
        // The null check covers a commit pressed before the question list has loaded.
        if (countDownHelper != null) countDownHelper.cancel();
        score = 0;
        JSONArray jsonArray = new JSONArray();

        try {
            for (TestPutJsonInfo jsonInfo: answerList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qid",jsonInfo.getQid());
                jsonObject.put("answer",jsonInfo.getAnswer());
                jsonObject.put("iscorrect",jsonInfo.getIscorrect());
                // An iscorrect of "0" counts as correct: entries worth 2, 3 and 5, where only the
                // first and last are "0", give a score of 7.
                if (jsonInfo.getIscorrect().equals("0")){
                    score += jsonInfo.getScore();
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This submission uses loopj RequestParams posted to an explicit URL, unlike the xUtils
        // params used for the other requests here.
        RequestParams params =new RequestParams();
        params.put("action", "useransweradd");
        params.put("guid", prefs.getString("guid",""));
        params.put("uid", prefs.getString("uid",""));
        params.put("cmid",classMarkId);
        params.put("tid", testId);
        params.put("scoremark",""+qualifiedScore);
        params.put("score",""+score);
        params.put("strjson", jsonArray.toString());

        new ApiClient(ExamingActivity.this).postWithParams(ExamingActivity.this,"commit_list",params,"https://api.training-app.example/useranswerService.aspx");
    }

    @Override
    public void onEventResult(String tag, Object result) {
        super.onEventResult(tag, result);
        if (tag.equals("test_list")){

            testListInfo = (TestListInfo) result;
            // Only the first data entry is used; its tid is kept for the submission.
            testId = testListInfo.getData().get(0).getTid();

            testListInfo.getData().get(0).getName();
            tv_className.setText(testListInfo.getData().get(0).getName());

            qualifiedScore = testListInfo.getData().get(0).getQualified();
            // minutes*1000*60 converts to milliseconds; with the default of 60 and a markminutes
            // of 0, time is 3,600,000 ms.
            long time = minutes*1000*60 + testListInfo.getData().get(0).getMarkminutes();

            // Ticks every 1000 ms and updates tv_time; it reports to this activity and is not
            // started until the pages exist.
            countDownHelper = new SmsCodeTimer(time,1000,tv_time,this);

            // The casts require the getters to return ArrayList instances.
            ArrayList<TestListInfo.DataBean.ListBean> singList = (ArrayList<TestListInfo.DataBean.ListBean>) testListInfo.getData().get(0).getSingleList();
            ArrayList<TestListInfo.DataBean.ListBean> checkList = (ArrayList<TestListInfo.DataBean.ListBean>) testListInfo.getData().get(0).getCheckList();
            ArrayList<TestListInfo.DataBean.ListBean> judgeList = (ArrayList<TestListInfo.DataBean.ListBean>) testListInfo.getData().get(0).getJudgeList();


            // The type codes are set before merging, so each question carries its kind into its
            // fragment's "listbean" argument.
            for (TestListInfo.DataBean.ListBean singleListBean : singList){
                singleListBean.setType(0);//单选
            }
            for (TestListInfo.DataBean.ListBean checkListBean : checkList){
                checkListBean.setType(1);//多选
            }
            for (TestListInfo.DataBean.ListBean judgeListBean : judgeList){
                judgeListBean.setType(2);//判断
            }

            // This order fixes both page order and answerList order.
            singleAndOtherList.addAll(singList);
            singleAndOtherList.addAll(checkList);
            singleAndOtherList.addAll(judgeList);



            for (int i = 0; i < singleAndOtherList.size(); i++) {

                TestPutJsonInfo testPutJsonInfo = new TestPutJsonInfo();
                testPutJsonInfo.setQid(singleAndOtherList.get(i).getId());
                // Defaults count an unanswered question as not correct, so it adds nothing to the
                // score.
                testPutJsonInfo.setAnswer("0");
                testPutJsonInfo.setIscorrect("1");
                answerList.add(testPutJsonInfo);

                TestFragment fragment = new TestFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("listbean",singleAndOtherList.get(i));
                bundle.putSerializable("jsonList",testPutJsonInfo);
                // The position matches the index into singleAndOtherList and answerList.
                bundle.putInt("position",i);
                fragment.setArguments(bundle);

                fragments.add(fragment);

            }

            pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(),fragments);
            viewPager.setAdapter(pagerAdapter);

            // Started only after every page is built, so the clock runs only while questions can
            // be shown.
            countDownHelper.start();

        }else if (tag.equals("commit_list")){

            UiUtils.showCustomToast(this,result.toString());

            // The exam-times update is sent only after a commit succeeds; its "testnumber_remain"
            // result is handled by an empty branch.
            loadRemainTimes();

            Intent intent = new Intent(ExamingActivity.this,TestResultActivity.class);
            // score and qualifiedScore are the values computed in the last submitAnswers.
            intent.putExtra("score",score);
            intent.putExtra("markScore",qualifiedScore);
            navigator.startActivityWithTransition(ExamingActivity.this,intent,false);


        }else if (tag.equals("testnumber_remain")){


        }

    }

    private void loadRemainTimes() {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://api.training-app.example/useranswerService.aspx");
        params.addBodyParameter("action", "updatetimes");
        params.addBodyParameter("guid", prefs.getString("guid",""));
        params.addBodyParameter("uid", prefs.getString("uid",""));
        params.addBodyParameter("tcid",testClassId);
        params.addBodyParameter("type", "1");

        new ApiClient(this).updateExamTimes(this,"testnumber_remain",params);
    }


    @Override
    public void onStateStart() {
        submitAnswers();
    }

    @Override
    public void onStateStop() {

    }

    @Override
    public void onStatePause() {

    }
}
