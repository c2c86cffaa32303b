/*
 * Shows help text from the launching intent, rendered as HTML, under a fixed title, using the
 * about-us layout, and closes when the back button is pressed.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hyzj.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 帮助
 */
@ContentView(R.layout.activity_aboutus)
public class HelpDetailActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    private String html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        initTitle();
        loadIntentData();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // The "html" extra goes through Html.fromHtml, so its tags become styled text rather than
        // being shown literally.
        html = intent.getStringExtra("html");
        tv_content.setText(Html.fromHtml(html));
    }

    private void initTitle() {
        tv_title.setText("帮助");

    }

    /**
     * Only the back button is bound here; it closes the screen.
     */
    @Event({R.id.btn_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }


}
