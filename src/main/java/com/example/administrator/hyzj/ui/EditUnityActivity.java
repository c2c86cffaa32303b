/*
 * Lets the user change their unit name and posts it, with the rest of the profile read from prefs,
 * to the user service's "updateusers" action. A success stores the new unit in prefs and closes
 * the screen. A failure shows a toast and keeps the screen open. Every exit goes through finish(),
 * which hands the field's current text back to the caller as "unit".
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

@ContentView(R.layout.activity_edit_unity)
public class EditUnityActivity extends BaseActivity2 {

    @ViewInject(R.id.et_unity)
    private EditText et_unity;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Holds the trimmed text from the last submit; onEventResult writes it to prefs only after the
     * server accepts it.
     */
    private String unitText;
    /**
     * Tag for the update request; onEventResult reacts only when the returned tag matches it.
     */
    private String requestTag="change_unity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initViews();    }

    private void initViews() {
        tv_title.setText("修改信息");
        et_unity.setHint("请输入正确的单位");
    }

    @Event(value = {R.id.btn_left,R.id.btn_makesure})
    private void OnClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_makesure:
                submit();
                break;
        }
    }

    private void submit() {
        // trim() turns whitespace-only input into "", so it is rejected with a toast and no
        // request is sent.
        unitText = et_unity.getText().toString().trim();
        if (unitText==null || unitText.equals("")){
            UiUtils.showToastTimed(this,"请输入信息！");
        }else {
            RequestParams params = new RequestParams("https://api.training-app.example/usersService.aspx");
            // The update action takes the whole profile, so every other field is re-sent from
            // prefs; a missing key falls back to "" or "0".
            params.addBodyParameter("action", "updateusers");
            params.addBodyParameter("idnumber", prefs.getString("userCard",""));
            params.addBodyParameter("guid", prefs.getString("guid",""));
            params.addBodyParameter("uid", prefs.getString("uid",""));
            params.addBodyParameter("mobile", prefs.getString("phone",""));
            params.addBodyParameter("email", "");
            params.addBodyParameter("name", prefs.getString("userName",""));
            params.addBodyParameter("unitsname", unitText);
            params.addBodyParameter("unitsid", prefs.getString("unitId",""));
            params.addBodyParameter("studentId", prefs.getString("studentId",""));
            params.addBodyParameter("gender", prefs.getString(" sexe","0"));
            params.addBodyParameter("provinceid", prefs.getString("provinceId", "0"));
            params.addBodyParameter("cityid", prefs.getString("cityId",""));
            params.addBodyParameter("areaid", prefs.getString("areaId",""));

            LogUtils.logInfo("main", "****params prepared");

            /**
             * 修改用户信息
             */
            new ApiClient(this).addToShoppingCar(HttpMethod.POST, this, requestTag, params);
        }
    }

    @Override
    public void finish() {
        // Both the back button and a successful update end here, so the caller always gets result
        // code 0 with "unit" set to the untrimmed field text.
        Intent intent = new Intent();
        intent.putExtra("unit",et_unity.getText().toString());
        setResult(0,intent);
        super.finish();
    }

    @Override
    public void onEvent(String tag, Object ex) {
        super.onEvent(tag, ex);
        // Any error callback shows the same failure toast whatever its tag, and the screen stays
        // open for another try.
        UiUtils.showToastTimed(this,"修改失败");
    }

    @Override
    public void onEventResult(String tag, Object data) {
        super.onEventResult(tag, data);
        if (tag.equals(requestTag)){
            UiUtils.showToastTimed(this,"信息修改成功！");
            // Written only on success, so prefs keep the old unit if the request fails.
            prefs.putString("unit",unitText);
            finish();
        }
    }
}
