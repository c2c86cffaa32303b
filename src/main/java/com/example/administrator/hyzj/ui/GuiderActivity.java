/*
 * Shows three full-screen guide images in a ViewPager, then leads to the login screen. Each page
 * is a GuiderFragment that gets its image resource id as the "res" argument. The enter button is
 * visible only while the last page is selected, while skip stays available throughout. Either
 * button stores "0" under "infrist" in prefs and starts LogInActivity.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.hyzj.ui.fragment.GuiderFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：引导页
 */
@ContentView(value = R.layout.activity_guider)
public class GuiderActivity extends BaseActivity2 {
    @ViewInject(value = R.id.viewPager)
    private ViewPager viewPager;
    private int pageIndex = 0;// 当前是第几页
    private MyFragmentViewPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    @ViewInject(value = R.id.btn_intoapp)
    private TextView btn_intoapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(GuiderActivity.this);
        initPager();
    }

    // 初始化引导页
    private void initPager() {
        // Fragments are added in display order, so position 2 is the third image, the one that
        // shows the enter button.
        fragments = new ArrayList<>();
        GuiderFragment guiderFragment = new GuiderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("res", R.mipmap.img_guider1);
        guiderFragment.setArguments(bundle);
        fragments.add(guiderFragment);

        GuiderFragment guiderFragment1 = new GuiderFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("res", R.mipmap.img_guider2);
        guiderFragment1.setArguments(bundle1);
        fragments.add(guiderFragment1);

        GuiderFragment guiderFragment2 = new GuiderFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("res", R.mipmap.img_guider3);
        guiderFragment2.setArguments(bundle2);
        fragments.add(guiderFragment2);

        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tied to the last of the three pages, so adding or removing a guide page means
                // changing this index; swiping back from it hides the button again.
                if (position == 2) {
                    btn_intoapp.setVisibility(View.VISIBLE);
                } else {
                    btn_intoapp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Event(value = {R.id.btn_skip,R.id.btn_intoapp})
    private void onClick(View view) {
        switch (view.getId()) {
            // Both buttons fall through to the same path: write the flag, then open login.
            case R.id.btn_skip:
            case R.id.btn_intoapp:
                prefs.putString("infrist","0");
                Intent intent = new Intent(GuiderActivity.this, LogInActivity.class);
                navigator.startActivityWithTransition(GuiderActivity.this, intent, false);
                break;
        }
    }
}
