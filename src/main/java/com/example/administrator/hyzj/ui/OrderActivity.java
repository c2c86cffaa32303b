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

import org.xutils.a.a.a;
import org.xutils.a.a.b;
import org.xutils.a.a.c;
import org.xutils.d;

@a(a = R.layout.activity_order)
public class OrderActivity extends BaseActivity2 {
    
    @c(a = R.id.myViewPager)
    private ViewPager myViewPager;
    @c(a = R.id.btn_weiwancheng)
    private Button btn_weiwancheng;
    @c(a = R.id.btn_yiwancheng)
    private Button btn_yiwanchengl;
    
    private MyFragmentViewPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    
    private OrderFragment unfinishedFragment;
    private OrderFragment finishedFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d.e().a(this);
        btn_weiwancheng.setSelected(true);
        initViewPager();
    }
    
    private void initViewPager() {
        fragments = new ArrayList<>();
        finishedFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", 1 + "");
        finishedFragment.setArguments(bundle);
        unfinishedFragment = new OrderFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", 2 + "");
        unfinishedFragment.setArguments(bundle2);
        fragments.add(finishedFragment);
        fragments.add(unfinishedFragment);
        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        myViewPager.setAdapter(pagerAdapter);
        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    btn_weiwancheng.setSelected(true);
                    btn_yiwanchengl.setSelected(false);
                } else if (position == 1) {
                    btn_yiwanchengl.setSelected(true);
                    btn_weiwancheng.setSelected(false);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
    }
    
    @b(a = {R.id.btn_left, R.id.btn_weiwancheng, R.id.btn_yiwancheng}, c = View.OnClickListener.class)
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
