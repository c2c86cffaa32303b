/*
 * Collects a withdrawal amount and a payout method, then opens the matching payout screen with the
 * amount and a 5% fee. Typing in et_account drives onTextChanged, which keeps at most one decimal
 * point, recomputes the fee label and stores the formatted amount and fee in fields. The click
 * handler reads those fields and the three method flags when the commit button is pressed. Tapping
 * a method layout clears all three flags and checkboxes before setting one, so at most one method
 * is selected at a time.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_withdraw_crash)
public class WithdrawCrashActivity extends BaseActivity2 implements TextWatcher {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.cb_zhifubao)
    private CheckBox cb_zhifubao;
    @ViewInject(R.id.cb_wechat)
    private CheckBox cb_weChat;
    @ViewInject(R.id.cb_card)
    private CheckBox cb_card;
    @ViewInject(R.id.tv_fee)
    private TextView tv_fee;
    /**
     * Formatted amount and fee from the latest text change; both are empty when the field is empty
     * or holds only a dot, which blocks commit.
     */
    private String amount = "";
    private String fee = "";

    //提现方式选择
    private boolean zhifubaoSelected;
    private boolean wechatSelected;
    private boolean bankSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initTitle();
        initListeners();
    }

    private void initListeners() {
        et_account.addTextChangedListener(this);
    }

    private void initTitle() {
        tv_title.setText("提现");
    }

    @Event(value = {R.id.btn_left, R.id.tv_commit,R.id.zhifubao_layout, R.id.weixin_layout, R.id.card_layout})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_commit:          //提交
                // An empty amount means no parsable number has been typed; onTextChanged is the
                // only place that fills it.
                if (amount.equals("")||amount == null) {
                    UiUtils.showCustomToast(this, "请输入提现金额");
                    break;
                }
                if (!zhifubaoSelected && !wechatSelected && !bankSelected) {
                    UiUtils.showCustomToast(this, "请选择提现方式");
                    break;
                }
                // resetCheckBoxes leaves at most one flag true, and the check above ensures one is
                // set, so exactly one branch of this chain picks the target screen.
                Intent intent = new Intent();
                if (zhifubaoSelected) {
                    intent.setClass(this, TixianZFBActivity.class);
                } else if (wechatSelected) {
                    intent.setClass(this,TixianWechatActivity.class);
                } else if(bankSelected){
                    intent.setClass(this, TixianBankActivity.class);
                }
                // The extras total and fee carry the formatted strings, for example 200 and its 5%
                // fee of 10, each passed through CommonUtils.formatMoney.
                intent.putExtra("total",amount);
                intent.putExtra("fee",fee);

                navigator.startActivityWithTransition(this,intent,true);
                break;
            case R.id.zhifubao_layout:      //支付宝
                resetCheckBoxes();
                zhifubaoSelected = true;
                cb_zhifubao.setChecked(true);
                break;
            case R.id.weixin_layout:    //微信
                resetCheckBoxes();
                wechatSelected = true;
                cb_weChat.setChecked(true);
                break;
            case R.id.card_layout:      //银行卡
                resetCheckBoxes();
                bankSelected = true;
                cb_card.setChecked(true);
                break;
        }
    }

    /**
     * Clears the flags and the checkboxes together so the boolean state and the visible checks
     * stay in step.
     */
    private void resetCheckBoxes() {
        zhifubaoSelected = false;
        wechatSelected = false;
        bankSelected = false;

        cb_card.setChecked(false);
        cb_weChat.setChecked(false);
        cb_zhifubao.setChecked(false);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //限制只能有一个点”.”
        if (et_account.getText().toString().indexOf(".") >= 0) {
            // A second dot exists when another one is found after the first; the last character is
            // then dropped and the cursor moved to the end. setText fires this watcher again, so
            // the fee below is recomputed on the shortened text.
            if (et_account.getText().toString().indexOf(".",
                    et_account.getText().toString().indexOf(".") + 1) > 0) {
                UiUtils.showCustomToast(WithdrawCrashActivity.this,
                        "已经输入\".\"不能重复输入");
                et_account.setText(et_account.getText().toString()
                        .substring(
                                0,
                                et_account.getText().toString().length() - 1));
                et_account
                        .setSelection(et_account.getText().toString().length());
            }
        }
        // A lone dot is skipped because it cannot be parsed as a number.
        if (!et_account.getText().toString().equals("") && !et_account.getText().toString().equals(".")) {
            double text = new Double(et_account.getText().toString().trim());
            // The fee is 5% of the entered amount: typing 200 gives 200 * 0.05 = 10 before
            // formatting.
            tv_fee.setText("手续费：" + CommonUtils.formatMoney(text * 0.05) + "元");
            amount = CommonUtils.formatMoney(text);
            fee = CommonUtils.formatMoney(text*0.05);
        } else {
            tv_fee.setText("手续费：0元");
            amount = "";
            fee = "";
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
