/*
 * Shows orders on two swipeable pages, each an OrderFragment given a "type" argument, with two
 * buttons acting as tabs. Clicking a button moves the pager to its page, and swiping the pager
 * updates which button is selected, so both controls always agree on the current page. The back
 * button closes the screen.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.hyzj.ui.fragment.OrderFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_order)
public class OrderActivity extends BaseActivity2 {
    
    @ViewInject(R.id.myViewPager)
    private ViewPager myViewPager;
    @ViewInject(R.id.btn_weiwancheng)
    private Button btn_weiwancheng;
    @ViewInject(R.id.btn_yiwancheng)
    private Button btn_yiwancheng;
    
    private MyFragmentViewPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    
    private OrderFragment finishedFragment;
    private OrderFragment unfinishedFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ContentView layout, the @ViewInject fields and the @Event handler; the
        // buttons and pager are null until this runs.
        x.view().inject(this);
        // Page 0 is shown first, and onPageSelected does not fire for the initial page, so its
        // button is selected by hand.
        btn_weiwancheng.setSelected(true);
        initViewPager();
    }
    
    private void initViewPager() {
        fragments = new ArrayList<>();
        unfinishedFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        // Page 0 gets type "1" and page 1 gets type "2"; the order of the add calls below sets
        // these page indexes, which onClick and onPageSelected depend on.
        bundle.putString("type", 1 + "");
        unfinishedFragment.setArguments(bundle);
        finishedFragment = new OrderFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", 2 + "");
        finishedFragment.setArguments(bundle2);
        fragments.add(unfinishedFragment);
        fragments.add(finishedFragment);
        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        myViewPager.setAdapter(pagerAdapter);
        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageSelected(int position) {
                // Only two pages exist, so any other position leaves the buttons unchanged.
                if (position == 0) {
                    btn_weiwancheng.setSelected(true);
                    btn_yiwancheng.setSelected(false);
                } else if (position == 1) {
                    btn_yiwancheng.setSelected(true);
                    btn_weiwancheng.setSelected(false);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
    }
    
    /**
     * xUtils attaches this private method as the click listener for all three ids when inject runs
     * in onCreate.
     */
    @Event(value = {R.id.btn_left, R.id.btn_weiwancheng, R.id.btn_yiwancheng}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_weiwancheng:
                myViewPager.setCurrentItem(0);
                break;
            
            case R.id.btn_yiwancheng:
                myViewPager.setCurrentItem(1);
                break;
        }
    }
    
}
