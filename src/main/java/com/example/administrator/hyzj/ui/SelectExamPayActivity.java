/*
 * Lets the user pick one of three payment methods for an exam and then drives a chain of server
 * requests that ends in a payment SDK or in the exam screen. The class id, exam id and price come
 * from the launching intent under "tcid", "tid" and "price". Each method starts with the same
 * "ordersadd" request and differs only in the tag given to ApiClient; onEventResult dispatches on
 * that tag to fetch Alipay or WeChat payment data, or to update a balance payment. The Alipay call
 * runs on a worker thread and its result returns through payHandler, which opens
 * WindowofExamActivity on status "9000".
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.listener.AlipayResult;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.WechartInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 考试支付界面
 */
public class SelectExamPayActivity extends BaseActivity2 {

    /**
     * After any pick at most one of these flags is true; submitPay reads them to choose the
     * payment path.
     */
    private boolean zhifubaoChecked = false;
    private boolean wechatChecked = false;
    private boolean yueChecked = false;

    /**
     * Final with a literal initializer, so it is a compile-time constant and may serve as a case
     * label in payHandler.
     */
    private final int payMessageWhat = 1;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.cb_zhifubao)
    private CheckBox cb_zhifubao;
    @ViewInject(R.id.cb_wechat)
    private CheckBox cb_wechat;
    @ViewInject(R.id.cb_yue)
    private CheckBox cb_yue;

    private String examId;
    private String classId;

    private IWXAPI wxApi;

    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_exam_pay);
        // xUtils fills the @ViewInject fields and binds the @Event handler here, so this must
        // follow setContentView and come before initData touches tv_title.
        x.view().inject(this);

        initData();
    }

    private void initData() {
        tv_title.setText("在线支付");

        // Missing extras leave these fields null.
        classId = getIntent().getStringExtra("tcid");
        examId = getIntent().getStringExtra("tid");
        price = getIntent().getStringExtra("price");
    }


    @Event(value = {R.id.btn_left, R.id.zhifubao_layout, R.id.weixin_layout, R.id.yue_layout, R.id.btn_sure})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
            case R.id.zhifubao_layout:
                selectPayMethod(cb_zhifubao);
                // The flag is set after selectPayMethod because that method clears all three
                // flags; reversing the order would leave no method chosen.
                zhifubaoChecked = true;
                break;
            case R.id.weixin_layout:
                selectPayMethod(cb_wechat);
                wechatChecked = true;
                break;
            case R.id.yue_layout:
                selectPayMethod(cb_yue);
                yueChecked = true;
                break;
            case R.id.btn_sure:
                // If no method has been picked, submitPay does nothing.
                submitPay();
                break;

        }
    }

    /**
     * Acts as a radio group over three independent CheckBoxes by unchecking all of them and
     * checking only the given one; it clears every flag and sets none, leaving that to the caller.
     */
    public void selectPayMethod(CheckBox btn) {
        //首先将所有的单选按钮选项设置为未选中状态
        this.zhifubaoChecked = false;
        this.wechatChecked = false;
        this.yueChecked = false;

        cb_zhifubao.setChecked(false);
        cb_wechat.setChecked(false);
        cb_yue.setChecked(false);

        //然后针对被单击的按钮，进行相关属性的设置
        btn.setChecked(true);
    }

    private void submitPay() {
        if (zhifubaoChecked) {
            payByAlipay();
        } else if (wechatChecked) {
            payByWechat();
        } else if (yueChecked) {
            payByBalance();
        }
    }

    /**
     * 微信支付
     */
    private void payByWechat() {
        RequestParams params = new RequestParams("https://api.exam-app.example/ordersService.aspx");
        params.addBodyParameter("action", "ordersadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("total", price);
        params.addBodyParameter("type", "4");
        params.addBodyParameter("tcid", classId);
        // The request is identical for all three methods; only the tag, here "apply_weixin",
        // routes the order reply to the matching branch of onEventResult.
        new ApiClient(this).createOrder(null, this, "apply_weixin", params);
    }

    /**
     * 余额支付
     */
    private void payByBalance() {
        RequestParams params = new RequestParams("https://api.exam-app.example/ordersService.aspx");
        params.addBodyParameter("action", "ordersadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("total", price);
        params.addBodyParameter("type", "4");
        params.addBodyParameter("tcid", classId);
        new ApiClient(this).createOrder(null, this, "apply_yue", params);
    }
    /**
     * 支付宝支付订单
     */
    private void payByAlipay() {
        RequestParams params = new RequestParams("https://api.exam-app.example/ordersService.aspx");
        params.addBodyParameter("action", "ordersadd");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("total", price);
        params.addBodyParameter("type", "4");
        params.addBodyParameter("tcid", classId);
        new ApiClient(this).createOrder(null, this, "apply_zhifubao", params);
    }

    /**
     * Deletes every "amp;" so each escaped "&amp;" becomes "&", for example "a=1&amp;b=2" becomes
     * "a=1&b=2"; any other text containing "amp;" is changed as well.
     */
    public String unescapeAmp(String htmlStr,String key) {
        htmlStr=htmlStr.replace("amp;","");
        return  htmlStr;
    }

    @Override
    public void onEventResult(String method, Object result) {
        super.onEventResult(method, result);
        // For the three "apply_" tags the result is treated as the order number from createOrder
        // and sent on as "orderno" or "code".
        if (method.equals("apply_zhifubao")) {
            RequestParams params = new RequestParams("https://api.exam-app.example/APP_Alipay.aspx");
            params.addBodyParameter("action", "appalipay");
            params.addBodyParameter("guid", prefs.getString("guid", ""));
            params.addBodyParameter("uid", prefs.getString("uid", ""));
            params.addBodyParameter("orderno", result.toString());
            new ApiClient(this).getRawResponse(this, "zhifubao_pay", params);

        } else if (method.equals("apply_weixin")) {
            RequestParams params = new RequestParams("https://api.exam-app.example/APP_WXPay.aspx");
            params.addBodyParameter("action", "wxpay");
            params.addBodyParameter("guid", prefs.getString("guid", ""));
            params.addBodyParameter("uid", prefs.getString("uid", ""));
            params.addBodyParameter("orderno", result.toString());
            new ApiClient(this).getWechatInfo(this, "wechart_order", params);

        } else if (method.equals("apply_yue")) {
            RequestParams params = new RequestParams("https://api.exam-app.example/ordersService.aspx");
            // Balance payments use no SDK: the order number goes straight back to the order
            // service as "code" with action "updatepaystatus" and an empty pay account.
            params.addBodyParameter("action", "updatepaystatus");
            params.addBodyParameter("guid", prefs.getString("guid", ""));
            params.addBodyParameter("uid", prefs.getString("uid", ""));
            params.addBodyParameter("code", result.toString());
            params.addBodyParameter("paymethod", "4");
            params.addBodyParameter("payaccount", "");
            new ApiClient(this).payByBalance(this, "yu_e", params);

        } else if (method.equals("zhifubao_pay")) {
            // The order string from the server arrives with escaped ampersands, and payV2 is given
            // the unescaped form.
            final String payInfo = unescapeAmp((String) result,"amp;");
            Log.e("jl", "去掉后 ： " + payInfo);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the user leaves the Alipay flow, so it runs on a new
                    // thread instead of the main thread; its status map is handed back through
                    // payHandler.
                    PayTask alipay = new PayTask(SelectExamPayActivity.this);
                    //调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = payMessageWhat;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
//            调用线程开始支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (method.equals("wechart_order")) {
            WechartInfo wechartInfo = (WechartInfo) result;
            // The app id comes from the server reply, so the WeChat API object is created here
            // rather than in onCreate.
            wxApi = WXAPIFactory.createWXAPI(this, wechartInfo.getAppid());

            PayReq req = new PayReq();
            req.appId = wechartInfo.getAppid();
            req.partnerId = wechartInfo.getPartnerid();
            req.prepayId = wechartInfo.getPrepayid();
            req.nonceStr = wechartInfo.getNoncestr();
            req.timeStamp = wechartInfo.getTimestamp();
            req.packageValue = wechartInfo.getPackageX();
            req.sign = wechartInfo.getSign();
            wxApi.sendReq(req);


            // The screen closes right after the request is handed to WeChat, so this activity does
            // not wait for the WeChat payment outcome.
            finish();
        } else if (method.equals("yu_e")) {
            result.toString();
            // Unlike the Alipay success path, this screen is not finished after opening the exam.
            Intent intent = new Intent(this, WindowofExamActivity.class);
            intent.putExtra("tcid", classId);
            intent.putExtra("tid", examId);
            navigator.startActivityWithTransition(this, intent, false);
        }
    }

    @Override
    public void onEvent(String tag, Object result) {
        // Replies delivered here, for any tag, are logged and shown to the user as a toast.
        super.onEvent(tag, result);
        LogUtils.logError(this, result.toString());
        UiUtils.showCustomToast(this, result.toString());
    }


    /**
     * The handler is created while the activity is built on the main thread, so handleMessage runs
     * there and can show toasts and start activities.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case payMessageWhat:
                    // msg.obj is the map returned by payV2; AlipayResult parses it to expose the
                    // status code.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();

                    //获取支付结果的运行状态
                    String resultStatus = payResult.getResultStatus();
                    //判断resultStatus为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(SelectExamPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SelectExamPayActivity.this, WindowofExamActivity.class);
                        intent.putExtra("tcid", classId);
                        intent.putExtra("tid", examId);
                        navigator.startActivityWithTransition(SelectExamPayActivity.this, intent, false);
                        finish();
                    } else {
                        //判断resultStatus为非"9000"则代表可能支付失败
                        //"4000"代表支付失败
                        if (TextUtils.equals(resultStatus, "4000")) {
                            Toast.makeText(SelectExamPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        } else {//否则就代表支付失败
                            Toast.makeText(SelectExamPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
}
