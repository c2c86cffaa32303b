/*
 * Home screen that shows three built-in banner images in a looping pager. The banner is set up
 * after setContentView, so the initData and loadData overrides, which BaseActivity runs inside
 * setContentView, execute before bannerImages and bannerPager exist.
 */
package com.example.administrator.hyzj;

import android.os.Bundle;

import com.example.administrator.hyzj.listener.ResultListener;
import com.example.administrator.hyzj.ui.adapter.LoopPagerAdapter;
import com.example.administrator.hyzj.view.LoopViewPager;

import java.util.ArrayList;

import org.xutils.ex.DbException;

public class MainActivity extends BaseActivity implements ResultListener {

    private LoopViewPager bannerPager;
    private ArrayList<Integer> bannerImages;

    LoopPagerAdapter bannerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_main );
        // Holds drawable resource ids, not bitmaps; the adapter receives them in the order
        // banner1, banner2, banner3.
        bannerImages = new ArrayList<Integer>();
        bannerImages.add(R.mipmap.banner1);
        bannerImages.add(R.mipmap.banner2);
        bannerImages.add(R.mipmap.banner3);
        bannerPager = (LoopViewPager) findViewById(R.id.viewPager);
        bannerPager.setBoundaryCaching(true);
        bannerPager.setFocusableInTouchMode(true);
        bannerPager.setFocusable(true);
        bannerPager.requestFocus();

        bannerAdapter = new LoopPagerAdapter(this, bannerImages);
        bannerPager.setAdapter(bannerAdapter);
    }

    @Override
    public void onEventResult(String what, Object obj) {
        if(what.equals("loop_list")){

        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void loadData() throws DbException {
        super.loadData();
    }
}
