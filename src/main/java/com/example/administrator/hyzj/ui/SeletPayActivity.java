/*
 * Shows an order's number and price and lets the user pick one payment method, then starts that
 * payment when the confirm button is tapped. Each row tap goes through selectPayWay, which clears
 * all checkboxes and flags, and then the click handler sets one flag, so submitPay sees at most
 * one choice. Alipay and WeChat first post the order to the server; ApiClient answers through
 * onEventResult, keyed by the event string given with each request. The Alipay SDK call then runs
 * on a worker thread and reports back through payHandler. Balance payment goes through a
 * pay-password check, and proxy payment opens its own screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.listener.AlipayResult;
import com.example.administrator.hyzj.ui.entity.WechartInfo;
import com.example.administrator.hyzj.utils.DesCipher;
import com.example.administrator.hyzj.utils.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_selectpay)
public class SeletPayActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_order_code)
    private TextView mTvOrdercode;//订单号
    @ViewInject(R.id.tv_price)
    private TextView mTvPrice;//价格
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.cb_zhifubao)
    private CheckBox cb_zhifubao;
    @ViewInject(R.id.cb_wechat)
    private CheckBox cb_wechat;
    @ViewInject(R.id.cb_yue)
    private CheckBox cb_yue;
    @ViewInject(R.id.cb_daifu)
    private CheckBox cb_daifu;
    @ViewInject(R.id.cb_daijinquan)
    private CheckBox cb_daijinquan;
    /**
     * Filled from the intent extras in initData; every payment path reads them later.
     */
    private String orderNo;
    private String total;
    private String payType;
    /**
     * These five flags track the checked box alongside the CheckBox widgets. All start false, so
     * confirming before any row is tapped does nothing.
     */
    private boolean zhifubaoChecked = false;
    private boolean wechatChecked = false;
    private boolean yueChecked = false;
    private boolean daifuChecked = false;
    private boolean daijinquanChecked = false;
    private IWXAPI wxApi;
    /**
     * Read from prefs and mapped to a display name in initData. A host with no mapping is sent
     * unchanged as the traincbase parameter.
     */
    private String siteName = "";
    /**
     * Message code that links the Alipay worker thread's result message to payHandler.
     */
    private final int payResultWhat = 1;
    @ViewInject(R.id.yue_layout)
    private LinearLayout yue_layout;
    @ViewInject(R.id.daifu_layout)
    private LinearLayout daiFu_layout;
    @ViewInject(R.id.order_layout)
    private LinearLayout layout_order;

    /**
     * A Handler built without a Looper binds to the creating thread, the main thread here. That
     * lets handleMessage show toasts and call finish() safely.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case payResultWhat:
                    // The map from PayTask.payV2 is wrapped to read resultStatus. "9000" closes
                    // the screen as paid. "4000" and every other status show the same failure
                    // toast and leave the screen open for another try.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(SeletPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(SeletPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SeletPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and @Event handler. It must run before initTitle and
        // initData, which use those views.
        org.xutils.x.view().inject(this);
        initTitle();
        initData();
    }



    private void initData() {

        orderNo = getIntent().getStringExtra("order");
        Log.e("jl","支付页面 支付宝支付订单 ： "+orderNo);
        total = getIntent().getStringExtra("total");
        payType = getIntent().getStringExtra("type");
        mTvOrdercode.setText(orderNo);
        mTvPrice.setText(total + "元");

        // The type extra decides which options show: "1" hides balance and proxy payment, "2" and
        // "3" hide only proxy payment, and any other value shows all. A missing extra leaves
        // payType null, and equals then throws.
        if (payType.equals("1")) {
            yue_layout.setVisibility(View.GONE);
            daiFu_layout.setVisibility(View.GONE);
        } else if (payType.equals("2")) {
            daiFu_layout.setVisibility(View.GONE);
        } else if (payType.equals("3")) {
            daiFu_layout.setVisibility(View.GONE);
        }

        siteName = prefs.getString("weburls", "");

        if (siteName.equals("www.site-a.example")) {
            siteName = "示例培训";
        } else if (siteName.equals("www.site-b.example")) {
            siteName = "甲地培训";
        } else if (siteName.equals("www.site-c.example")) {
            siteName = "乙地培训";
        } else if (siteName.equals("www.site-d.example")) {
            siteName = "丙地培训";
        }

    }

    private void initTitle() {
        tv_title.setText("在线支付");
    }

    /**
     * xUtils routes clicks on each listed view id to this method.
     */
    @Event({R.id.btn_left, R.id.zhifubao_layout, R.id.weixin_layout, R.id.yue_layout, R.id.daifu_layout, R.id.daijinquan_layout, R.id.btn_sure})
    private void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_left:
                finish();
                break;

            case R.id.zhifubao_layout:
                // selectPayWay resets every flag, so the flag is set only after it returns;
                // setting it first would wipe it out.
                selectPayWay(cb_zhifubao);
                zhifubaoChecked = true;
                break;

            case R.id.weixin_layout:
                selectPayWay(cb_wechat);
                wechatChecked = true;
                break;

            case R.id.yue_layout:
                selectPayWay(cb_yue);
                yueChecked = true;
                break;

            case R.id.daifu_layout:
                selectPayWay(cb_daifu);
                daifuChecked = true;

                break;

            case R.id.daijinquan_layout:
                selectPayWay(cb_daijinquan);
                daijinquanChecked = true;
                break;

            case R.id.btn_sure:
                submitPay();
                break;
        }

    }

    private void submitPay() {
        // Only one flag can be true here. With none selected, nothing happens.
        if (zhifubaoChecked) {
            //支付宝支付
            requestAlipay();
            Log.e("jl","支付宝");
        } else if (wechatChecked) {
            //微信支付
            requestWechatPay();

        } else if (yueChecked) {
            checkPayPassword();
        } else if (daifuChecked) {
            // Proxy payment hands over the order code and total; that screen does not get the
            // type.
            Intent intent = new Intent(SeletPayActivity.this, ApplyDaiFuActivity.class);
            intent.putExtra("code", orderNo);
            intent.putExtra("total", total);

            navigator.startActivityWithTransition(SeletPayActivity.this, intent, false);
        } else if (daijinquanChecked) {

        }
    }

    private void requestWechatPay() {
        // The server reply comes back in onEventResult as "wechart_order", with data cast to
        // WechartInfo.
        RequestParams params = new RequestParams("https://api.site-a.example/APP_WXPay.aspx");
        params.addBodyParameter("action", "wxpay");
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("orderno", orderNo);
        params.addBodyParameter("traincbase", siteName);

        Log.e("jl","微信支付 ： "+params);

        new ApiClient(this).getWechatInfo(this, "wechart_order", params);
    }

    private void checkPayPassword() {
        // The stored value is decrypted before use. If decryption throws, the stack trace is
        // printed and the stored text is kept. A non-empty stored value then still leads to the
        // payment screen.
        String paypassword = prefs.getString("paypassword", "");

        try {
            paypassword = DesCipher.decrypt(paypassword, "12345678");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result means no pay password is set yet, so the user is sent to set one.
        if (paypassword.equals("") || paypassword == null) {
            //进入设置密码界面

            Intent intent = new Intent(SeletPayActivity.this, ChangePayPassWordActivity.class);
            // The boolean passed here differs from the pay-screen launch. Its effect is defined in
            // ActivityStack.startActivityWithTransition.
            navigator.startActivityWithTransition(SeletPayActivity.this, intent, true);
        } else {
            //进入付款界面
            Intent intent = new Intent(SeletPayActivity.this, PayPassWordActivity.class);
            // The password screen gets the order code and payment type, not the total.
            intent.putExtra("code", orderNo);
            intent.putExtra("type", payType);

            navigator.startActivityWithTransition(SeletPayActivity.this, intent, false);

        }
    }

    private void requestAlipay() {
        // The server reply, an order string for the Alipay SDK, comes back in onEventResult as
        // "zhifubao_pay".
        RequestParams params = new RequestParams("https://api.site-a.example/APP_Alipay.aspx");
        params.addBodyParameter("action", "appalipay");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("orderno", orderNo);
        params.addBodyParameter("traincbase", siteName);
        LogUtils.logInfo("zhifubao", "****params**" + params);

        Log.e("jl","支付宝支付 ： "+params);

        new ApiClient(this).getRawResponse(this, "zhifubao_pay", params);
    }

    /**
     * Keeps a single choice. For example, tapping WeChat after Alipay leaves only cb_wechat
     * checked, with all flags false until the caller sets wechatChecked.
     */
    public void selectPayWay(CheckBox btn) {
        zhifubaoChecked = false;
        wechatChecked = false;
        yueChecked = false;
        daifuChecked = false;
        daijinquanChecked = false;
        cb_zhifubao.setChecked(false);
        cb_wechat.setChecked(false);
        cb_yue.setChecked(false);
        cb_daifu.setChecked(false);
        cb_daijinquan.setChecked(false);
        btn.setChecked(true);
    }

    //去掉amp;
    public static String stripAmp(String str, String string) {
        // Removes every "amp;", turning HTML-escaped ampersands back into plain ones; for example
        // "a=1&amp;b=2" becomes "a=1&b=2".
        return str.replace("amp;", "");
    }

    @Override
    public void onEventResult(final String event, Object data) {
        super.onEventResult(event, data);
        // Branches on the event string that the request methods gave to ApiClient.
        if (event.equals("zhifubao_pay")) {

            String payInfo = (String) data;
            payInfo = stripAmp(payInfo, "amp;");
            Log.e("jl","去掉后 ： "+payInfo);
            final String finalPayInfo = payInfo;
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
            // goes to payHandler instead of touching views here.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(SeletPayActivity.this);
                    Map<String, String> stringStringMap = alipay.payV2(finalPayInfo, true);

                    Message msg = new Message();
                    msg.what = payResultWhat;
                    msg.obj = stringStringMap;
                    payHandler.sendMessage(msg);

                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } else if (event.equals("wechart_order")) {
            WechartInfo wechartInfo = (WechartInfo) data;
            // The app id comes from the server reply and is registered before the request is sent.
            // The PayReq fields are copied one to one from the reply. sendReq hands off to the
            // WeChat app, and no result is handled in this class.
            wxApi = WXAPIFactory.createWXAPI(this, wechartInfo.getAppid());
            Log.e("jl","微信 info ："+wechartInfo.toString());

            wxApi.registerApp(wechartInfo.getAppid());
            PayReq req = new PayReq();
            req.appId = wechartInfo.getAppid(); //微信appId
            req.nonceStr = wechartInfo.getNoncestr(); //随机字符串，后台返回数据
            req.partnerId = wechartInfo.getPartnerid();  //微信支付分配的商户号
            req.prepayId = wechartInfo.getPrepayid(); //预支付交易会话ID
            req.packageValue = wechartInfo.getPackageX();
            req.timeStamp = wechartInfo.getTimestamp();                //Unix时间戳
            req.sign = wechartInfo.getSign();

            wxApi.sendReq(req);

        }
    }

    @Override
    public void onEvent(String event, Object data) {
        super.onEvent(event, data);
        // Logs the event name with data.toString(), which needs data to be non-null.
        LogUtils.logError("zhifubao", event + data.toString());
    }

}
