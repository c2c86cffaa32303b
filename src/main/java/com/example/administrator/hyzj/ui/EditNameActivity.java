/*
 * Changes the user's name. The trimmed input must consist only of Chinese characters; it is then
 * posted with the rest of the profile read from prefs. On success the name is saved to prefs under
 * "userName" and the screen closes. finish always returns the field's current text as the "name"
 * extra.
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

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_edit_name)
public class EditNameActivity extends BaseActivity2 {

    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * Tag for the update request, checked in onEventResult to recognise its reply.
     */
    private String changeNameTag="change_name";

    /**
     * Holds the value that was sent, so the success handler saves exactly that even if the field
     * changes while the request is pending.
     */
    private String newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }


    private void initView() {
        tv_title.setText("修改信息");
        et_name.setHint("请输入正确的姓名");
    }
    @Event(value = {R.id.btn_left, R.id.btn_makesure})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_makesure:
                //发送
                submitName();
                break;
            case R.id.btn_left://左侧返回键
                finish();
                break;
        }
    }
    private void submitName(){
        // Input is trimmed, so whitespace-only input counts as empty.
        newName = et_name.getText().toString().trim();
        LogUtils.logError("EditNameActivity","提交"+newName);
        if(newName==null || newName.equals("")){
            UiUtils.showToastTimed(EditNameActivity.this,"请输入信息！");
            return;
        }
        if (!newName.toString().matches("[\u4e00-\u9fa5]+")) {
            UiUtils.showToastTimed(EditNameActivity.this,"请输入中文！");
            return;
        } else{
            RequestParams params = new RequestParams("https://api.service.example/usersService.aspx");
            params.addBodyParameter("action", "updateusers");
            params.addBodyParameter("idnumber", prefs.getString("userCard", ""));
            params.addBodyParameter("guid", prefs.getString("guid", ""));
            params.addBodyParameter("uid", prefs.getString("uid", ""));
            params.addBodyParameter("mobile",prefs.getString("phone",""));
            params.addBodyParameter("email",  "");
            params.addBodyParameter("name", newName);
            params.addBodyParameter("unitsname", prefs.getString("unit", ""));
            params.addBodyParameter("unitsid", prefs.getString("unitId",""));
            params.addBodyParameter("studentId",prefs.getString("studentId",""));
            params.addBodyParameter("gender", prefs.getString(" sexe",  "0"));
            params.addBodyParameter("provinceid", prefs.getString("provinceId", "0"));
            params.addBodyParameter("cityid",prefs.getString("cityId",""));
            params.addBodyParameter("areaid", prefs.getString("areaId",""));
            LogUtils.logInfo("main","****params prepared");
            new ApiClient(EditNameActivity.this).addToShoppingCar(HttpMethod.POST, EditNameActivity.this,changeNameTag,params);
        }
    }

    /**
     * Runs on back as well as after success, so the caller gets the raw field text even when
     * nothing was submitted or accepted.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("name", et_name.getText().toString());
        LogUtils.logError("EditNameActivity","finish："+et_name.getText().toString());
        setResult(0, intent);
        super.finish();
    }
    @Override
    public void onEvent(String tag, Object ex) {
        super.onEvent(tag,ex);
        UiUtils.showToastTimed(EditNameActivity.this,"修改失败");
    }
    @Override
    public void onEventResult(String tag, Object result) {
        super.onEventResult(tag,result);
        // prefs is updated only after the server accepts, and then the screen closes with the new
        // name.
        if (tag.equals(changeNameTag)){

            UiUtils.showToastTimed(EditNameActivity.this,"信息修改成功！");
            prefs.putString("userName",newName);
            LogUtils.logError("EditNameActivity","请求成功："+newName);
            finish();
        }

    }
}
