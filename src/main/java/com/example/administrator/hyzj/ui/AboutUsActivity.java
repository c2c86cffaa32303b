/*
 * Shows a fixed About screen: the title is set once xUtils has injected the views, and the back
 * button closes the activity.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hyzj.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_aboutus)
public class AboutUsActivity extends BaseActivity2 {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //xutils3 注入
        x.view().inject(this);
        // tv_title is only non-null after the inject call above, so this line must follow it.
        tv_title.setText("关于");
    }

    /**
     * xUtils wires this private method to the btn_left click through the annotation.
     */
    @Event({R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onEvent(String tag, Object jsonObj) {
        super.onEvent(tag, jsonObj);
    }

    @Override
    public void onEventResult(String tag, Object jsonStr) {
        super.onEventResult(tag, jsonStr);
        String result = (String) jsonStr;
    }
}
