/*
 * Edits the ID card number: it validates the typed text and posts an "updateusers" request
 * carrying it, together with the rest of the profile read from prefs. On a reply tagged requestTag
 * it stores the number in prefs and closes. finish returns the field text to the caller as "card",
 * whether or not an update succeeded.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * xUtils sets the layout from this annotation during inject, so onCreate calls no setContentView.
 */
@ContentView(R.layout.activity_edit_card)
public class EditCardActivity extends BaseActivity2 {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_card)
    private EditText et_card;
    private String cardNumber;
    /**
     * Tag that ties the update request to its reply in onEventResult.
     */
    private String requestTag = "change_card";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();
    }

    private void initViews() {
        tv_title.setText("修改信息");
        et_card.setHint("请输入正确的身份证号");
    }

    @Event(value = {R.id.btn_left, R.id.btn_makesure})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_makesure:
                submitCard();
                break;
        }
    }

    /**
     * Two checks run in order: empty input stops with one toast, then input rejected by
     * CommonUtils.isAlphaNumeric18 stops with another; only input passing both is sent.
     */
    private void submitCard() {
        // Trimmed, so leading and trailing spaces are neither validated nor sent, and the trimmed
        // value is what later goes into prefs.
        cardNumber = et_card.getText().toString().trim();
        if ((cardNumber == null) || cardNumber.equals("")) {
            UiUtils.showToastTimed(this, "请输入信息！");
            return;
        } else if (!CommonUtils.isAlphaNumeric18(cardNumber)) {
            UiUtils.showToastTimed(this, "请输入18位由字母或者数字组成的账号");
            return;
        }
        else {
            RequestParams params = new RequestParams("https://api.service.example/usersService.aspx");
            params.addBodyParameter("action", "updateusers");
            // Only this value comes from the screen; the remaining fields repeat what prefs hold,
            // including gender under the " sexe" key that EditGenderActivity writes.
            params.addBodyParameter("idnumber", cardNumber);
            params.addBodyParameter("guid", prefs.getString("guid", ""));
            params.addBodyParameter("uid", prefs.getString("uid", ""));
            params.addBodyParameter("mobile", prefs.getString("phone", ""));
            params.addBodyParameter("email", "");
            params.addBodyParameter("name", prefs.getString("userName", ""));
            params.addBodyParameter("unitsname", prefs.getString("unit", ""));
            params.addBodyParameter("unitsid", prefs.getString("unitId", ""));
            params.addBodyParameter("studentId", prefs.getString("studentId", ""));
            params.addBodyParameter("gender", prefs.getString(" sexe", "0"));
            params.addBodyParameter("provinceid", prefs.getString("provinceId", "0"));
            params.addBodyParameter("cityid", prefs.getString("cityId", ""));
            params.addBodyParameter("areaid", prefs.getString("areaId", ""));
            LogUtils.logInfo("main", "****params prepared");
            new ApiClient(this).addToShoppingCar(HttpMethod.POST, this, requestTag, params);
        }
    }

    /**
     * The caller receives the typed text under "card" with result code 0, both for the back button
     * and after success.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("card",et_card.getText().toString());
        setResult(0, intent);
        super.finish();
    }
    @Override
    public void onEvent(String reason,Object obj){
        super.onEvent(reason,obj);
        UiUtils.showToastTimed(this,"修改失败");
    }

    @Override
    public void onEventResult(String reason,Object obj){
        super.onEventResult(reason,obj);
        if (reason.equals(requestTag)) {
            UiUtils.showToastTimed(this,"信息修改成功！");
            // prefs change only after the server replies with success, so a failed request leaves
            // the stored number as it was; cardNumber still holds the value taken when the request
            // was sent.
            prefs.putString("userCard", cardNumber);
            finish();
        }
    }
}
