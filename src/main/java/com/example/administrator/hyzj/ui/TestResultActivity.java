/*
 * Shows an exam score and whether it reached the pass mark, then closes on either button. The
 * score and the mark come from the launching intent as ints, and the verdict is chosen once in
 * loadScore.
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

@ContentView(R.layout.activity_testresult)
public class TestResultActivity extends BaseActivity2 {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_score)
    private TextView tv_score;
    @ViewInject(R.id.tv_result)
    private TextView tv_result;
    @ViewInject(R.id.btn_test)
    private TextView btn_makesure;

    private int mScore;
    private int mMarkScore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        showTitle();
        loadScore();
    }

    private void loadScore() {
        mScore =getIntent().getIntExtra("score",0);
        mMarkScore=getIntent().getIntExtra("markScore",0);
        tv_score.setText(mScore+"");
        // Passing needs score >= markScore: 59 against 60 shows weitongguo, 60 shows tongguo; with
        // both extras missing each defaults to 0, so the result shows as passed.
        if (mScore < mMarkScore){

            tv_result.setText(getString(R.string.weitongguo));
        }else {

            tv_result.setText(getString(R.string.tongguo));
        }
    }

    private void showTitle() {
        tv_title.setText("考试结果");
    }

    /**
     * Both the back button and btn_test only close this screen.
     */
    @Event(value = {R.id.btn_left,R.id.btn_test})
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_test:
                finish();
                break;
        }
    }
}
