/*
 * Lets the user pick a major from a server-supplied list and save it to their profile. Tapping the
 * major field requests the list under the tag "marjor". onEventResult filters that list to a fixed
 * set of ids, fills majorNames and opens a SearchPopup. Picking an item in the popup records
 * majorId, majorName and majorDescription. Confirming posts the whole profile with that majorId
 * under change_major. On success the three values are written to prefs and the screen closes.
 * finish hands the caller the chosen or previously saved major name as the "major1" extra.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.entity.MajorEntity;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.SearchPopup;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EditMajorActivity extends BaseActivity2 {

    /**
     * Routes the update response: the same string is passed in submitMajor and compared in
     * onEventResult and onEvent.
     */
    private String change_major = "change_major";
    private ApiClient httpHelper;
    private SearchPopup popupWindow;
    private int screenWidth;
    private int popupHeight;
    private View popupView;
    /**
     * Stays null until a popup item is picked, and submitMajor refuses to send while it is null.
     */
    private String majorId;
    private String majorName;
    private String majorDescription;
    /**
     * Names shown in the popup, appended in step with majorList2 in onEventResult, so a popup
     * position indexes both lists alike.
     */
    public ArrayList<String> majorNames;
    @ViewInject(R.id.et_major)
    private EditText mEtMajor;
    @ViewInject(R.id.tv_title)
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_major);
        x.view().inject(this);
        initView();
        initData();

    }

    private void initData() {
        httpHelper = new ApiClient(EditMajorActivity.this);
        majorNames = new ArrayList<>();

    }

    private void initView() {
        mTitle.setText("修改专业");
        // The popup is anchored to the decor view at full screen width and half the screen height,
        // e.g. a 1920 px tall display gives popupHeight 960.
        popupView = getWindow().getDecorView();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();//宽度
        popupHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;//高度
    }

    @Event(value = {R.id.btn_left, R.id.btn_makesure, R.id.et_major})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回按钮
                finish();
                break;
            case R.id.et_major://选择专业
                // The list arrives asynchronously in onEventResult, where the tag "marjor" must be
                // spelled exactly as passed here.
                RequestParams params2 = new RequestParams("https://api.service.example/MajorService.ashx");
                LogUtils.logInfo("main", "***params2 =" + params2);
                Log.e("jl", "专业获取 ： " + params2);
                new ApiClient(EditMajorActivity.this).getMajorList(EditMajorActivity.this, "marjor", params2);
                break;
            case R.id.btn_makesure://确定
                submitMajor();
                break;
        }
    }

    /**
     * Every profile field except majorId is re-sent from prefs, so the update carries the whole
     * record; a missing key falls back to "" or "0".
     */
    private void submitMajor() {
        if (majorId == null) {
            UiUtils.showToastTimed(this, "请选择专业");
            return;
        }
        RequestParams params = new RequestParams("https://api.service.example/usersService.aspx");
        params.addBodyParameter("action", "updateusers");
        params.addBodyParameter("idnumber", prefs.getString("userCard", ""));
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
        params.addBodyParameter("majorId", majorId);
        LogUtils.logInfo("main", "****params prepared");
        Log.e("jl", "修改专业参数数据");
        // The reply comes back through onEventResult or onEvent under change_major.
        new ApiClient(EditMajorActivity.this).addToShoppingCar(HttpMethod.POST, EditMajorActivity.this, change_major, params);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        if (mEtMajor.getText().toString().isEmpty() || mEtMajor.getText().toString().equals("")) {
            intent.putExtra("major1", prefs.getString("majorName", ""));
            Log.e("jl", "修改 ： " + prefs.getString("majorName", ""));
        } else {
            Log.e("jl", "修改 ： " + mEtMajor.getText().toString());
            intent.putExtra("major1", mEtMajor.getText().toString());
        }

        setResult(0, intent);
        super.finish();
    }

    @Override
    public void onEventResult(String tag, Object result) {
        super.onEventResult(tag, result);
        if (tag.equals("marjor")) {//专业列表
            // Cleared first so repeated taps on the field do not pile up duplicate names.
            majorNames.clear();
            final ArrayList<MajorEntity.DataBean> majorList = (ArrayList<MajorEntity.DataBean>) result;
            final ArrayList<MajorEntity.DataBean> majorList2 = new ArrayList<>();
            for (int i = 0; i < majorList.size(); i++) {
                // Only entries whose id is in this fixed set are kept; any other id is silently
                // dropped.
                if (majorList.get(i).getId() == 7
                        || majorList.get(i).getId() == 48
                        || majorList.get(i).getId() == 13
                        || majorList.get(i).getId() == 5
                        || majorList.get(i).getId() == 50
                        || majorList.get(i).getId() == 53
                        || majorList.get(i).getId() == 4
                        || majorList.get(i).getId() == 18
                        || majorList.get(i).getId() == 3
                        || majorList.get(i).getId() == 31
                        || majorList.get(i).getId() == 52
                        || majorList.get(i).getId() == 51
                        || majorList.get(i).getId() == 8
                        || majorList.get(i).getId() == 6
                        || majorList.get(i).getId() == 43
                        || majorList.get(i).getId() == 54
                        || majorList.get(i).getId() == 55
                        || majorList.get(i).getId() == 41) {

                    // Two names are excluded even when their id is in the set. Id 6 is renamed on
                    // the entity itself before being added, so majorList2, majorNames and the
                    // saved majorName all carry the new name.
                    if (!majorList.get(i).getMajorName().equals("生物技术") && !majorList.get(i).getMajorName().equals("艺术系列")) {
                        if (majorList.get(i).getId() == 6) {
                            majorList.get(i).setMajorName("中小学教师");
                        }
                        majorList2.add(majorList.get(i));

                        majorNames.add(majorList.get(i).getMajorName());
                    }
                }
            }
            // The popup position indexes majorList2, which stays aligned with majorNames because
            // both are appended together. The field text is taken from the adapter item, i.e. the
            // shown name.
            AdapterView.OnItemClickListener listitemsOnClick = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    majorId = majorList2.get(position).getId() + "";
                    majorName = majorList2.get(position).getMajorName();
                    majorDescription = majorList2.get(position).getDescription();
                    mEtMajor.setText(parent.getAdapter().getItem(position).toString());
                    popupWindow.dismiss();
                }
            };
            // If the filter leaves nothing, only a toast is shown and no popup opens.
            if (majorNames.size() == 0) {
                UiUtils.showCustomToast(EditMajorActivity.this, "没有专业");
            } else {
                popupWindow = new SearchPopup(listitemsOnClick, screenWidth, popupHeight, popupView, Gravity.BOTTOM, EditMajorActivity.this, majorNames);
                popupWindow.show();
            }

        } else if (tag.equals(change_major)) {
            UiUtils.showToastTimed(EditMajorActivity.this, "信息修改成功！");
            Log.e("jl", "信息修改成功 专业 ： " + majorName + " , id : " + majorId);

            // These are stored only after the server confirms; finish then returns the field text,
            // which already holds the chosen name.
            prefs.putString("majorId", majorId);
            prefs.putString("majorName", majorName);
            prefs.putString("description", majorDescription);
            finish();
        }
    }

    @Override
    public void onEvent(String tag, Object ex) {
        // Only a failed update closes the screen; a failed list request just falls through to the
        // log line.
        if (tag.equals(change_major)) {
            UiUtils.showCustomToast(EditMajorActivity.this, "修改失败");
            finish();
        }
        LogUtils.logError(EditMajorActivity.this, "***erro***" + ex.toString());
    }
}
