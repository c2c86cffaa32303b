/*
 * Shows the details of one exam and routes the user either into the exam or to buying more
 * attempts. loadExamDetail reads tcid and tid from the intent and posts a marksetdetail request;
 * the exam_detail result fills in the course name, duration and remaining attempts and saves cmid,
 * minute and price for the two buttons. When no attempts remain, the buy button is shown and start
 * is disabled. Any other result event re-enables start, hides buy and fetches the details again.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.ClassInfoExamInfo;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

@ContentView(R.layout.activity_windowofexam)
public class WindowofExamActivity extends BaseActivity2 {
    @ViewInject(R.id.tv_className)
    private TextView tv_className;
    @ViewInject(R.id.tv_classtime)
    private TextView tv_classTime;
    @ViewInject(R.id.tv_testnumber)
    private TextView tv_testNumber;
    @ViewInject(R.id.btn_startexam)
    private TextView btn_startExam;
    @ViewInject(R.id.buy_num)
    private TextView btn_buy;
    private String mVersion = "3.0";
    /**
     * mCmid, mMinute and mPrice are set only from the exam_detail result, so starting or buying
     * before it arrives sends null or 0.
     */
    private String mCmid;
    private String mTcid;
    private int mMinute;
    private String mTid;
    private String mPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        loadExamDetail();
    }

    @Event(value = {R.id.btn_startexam, R.id.btn_cancle, R.id.buy_num})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.btn_startexam:
                Intent startExamIntent = new Intent(WindowofExamActivity.this, ExamingActivity.class);//开始考试
                startExamIntent.putExtra("cmid", mCmid);
                startExamIntent.putExtra("tcid", mTcid);
                startExamIntent.putExtra("minute", mMinute);
                // Passes cmid, tcid and the duration in minutes as an int.
                navigator.startActivityWithTransition(WindowofExamActivity.this, startExamIntent, false);
                break;
            case R.id.buy_num:
                Intent buyExamIntent = new Intent(WindowofExamActivity.this, SelectExamPayActivity.class);//购买次数
                buyExamIntent.putExtra("tcid", mTcid);
                buyExamIntent.putExtra("tid", mTid);
                buyExamIntent.putExtra("price", mPrice);
                // Hands tcid, tid and the price from the last exam_detail result to the purchase
                // screen.
                navigator.startActivityWithTransition(WindowofExamActivity.this, buyExamIntent, false);
                break;
            default:
                break;
        }

    }

    private void loadExamDetail() {
//接口函数--考试弹框需要显示内容数据
        mTcid = getIntent().getStringExtra("tcid");
        mTid = getIntent().getStringExtra("tid");
        RequestParams params=new RequestParams("https://api.service.example/trainclassService.aspx");
        params.addBodyParameter("action", "marksetdetail"); //接口函数名称
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid",prefs.getString("uid",""));
        params.addBodyParameter("tcid", mTcid);
        LogUtils.logInfo("main", "*****params =" + params);
        // The response comes back to onEventResult tagged exam_detail.
        new ApiClient(this).getClassInfoExam(this, "exam_detail", params);

    }

    @Override
    public void onEventResult(String event, Object object) {
        super.onEventResult(event, object);
        if (event.equals("exam_detail")) {
            ClassInfoExamInfo examinfo = (ClassInfoExamInfo) object;
            // Only the first data element is used.
            ClassInfoExamInfo.DataBean dataBean = examinfo.getData().get(0);
            mCmid = dataBean.getCmid();
            tv_className.setText("考试课程：" + dataBean.getCoursename());
            String classtimeText = "考试时长：" + dataBean.getMarkminutes() + "分钟";
            // Parses markminutes as an int; text that is not a whole number throws
            // NumberFormatException.
            mMinute = new Integer(dataBean.getMarkminutes());
            String testnumText = "剩余考试次数：" + dataBean.getTimes() + "次";
            // Only the exact string 0 counts as no attempts left; in that case buy is shown and
            // start is disabled.
            if (dataBean.getTimes().equals("0")) {
                btn_buy.setVisibility(View.VISIBLE);
                btn_startExam.setEnabled(false);
            }
            // The offsets bracket the number: the prefix 考试时长： is 5 characters and 分钟 is 2, so for
            // markminutes 45 the 9-character text gives 5 to 7, which is the 45.
            SpannableString ssd = CommonUtils.createColorText(WindowofExamActivity.this, 5, classtimeText.length() - 2, classtimeText, R.color.price_red);
            tv_classTime.setText(ssd);
            // Same approach with a 7-character prefix and the 1-character suffix 次: times 3 gives
            // a 9-character text and the range 7 to 8.
            SpannableString sst = CommonUtils.createColorText(WindowofExamActivity.this, 7, testnumText.length() - 1, testnumText, R.color.price_red);
            tv_testNumber.setText(sst);
            mPrice = dataBean.getPrice();

        } else {
            // Any other result event resets both buttons and reloads, so the attempt count shown
            // is fetched again.
            btn_buy.setVisibility(View.GONE);
            btn_startExam.setEnabled(true);

            loadExamDetail();
        }
    }

    @Override
    public void onEvent(String event, Object object) {
        super.onEvent(event, object);
        // apply_daifu events only show their payload as a toast.
        if (event.equals("apply_daifu")) {
            UiUtils.showToastTimed(this, object.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
