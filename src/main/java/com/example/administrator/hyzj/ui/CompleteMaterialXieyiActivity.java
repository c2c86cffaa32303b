/*
 * Shows the agreement text from the raw resource xieyi in a TextView, reading it line by line as
 * UTF-8. The back button closes the screen with a fade.
 */
package com.example.administrator.hyzj.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.administrator.hyzj.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CompleteMaterialXieyiActivity extends BaseActivity2 implements View.OnClickListener{
    private TextView xieyiText;
    private ImageButton backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later, the status and navigation bars are made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The layout must be set before initViews, because findViewById needs it.
        setContentView(R.layout.activity_completemateralxieyi);
        initViews();
        initData();
    }

    private void initData() {
        loadXieyiText();
    }

    private void initViews() {
        xieyiText = (TextView) findViewById(R.id.tv_xieyi);
        backButton = (ImageButton) findViewById(R.id.btn_left);
        backButton.setOnClickListener(this);
    }

    private void loadXieyiText() {
        try {
            // Any failure to open or read the resource is caught and printed, and the text view
            // keeps its layout content.
            InputStream inputStream = getResources().openRawResource(R.raw.xieyi);
            String s = readStream(inputStream);
            xieyiText.setText(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String readStream(InputStream is) throws IOException{
        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        BufferedReader bufferedReader = new BufferedReader(isr);
        String nextLine = "";
        StringBuffer responseData = new StringBuffer("");
        // readLine strips line endings, and a "\n" is added after every line, e.g. "a\r\nb"
        // becomes "a\nb\n".
        while ((nextLine = bufferedReader.readLine()) != null) {
            responseData.append(nextLine);
            responseData.append("\n");
        }
        return responseData.toString();
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so any click closes the screen.
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }


}
