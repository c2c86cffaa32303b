/*
 * News screen with two NewFragement pages in a ViewPager. Each page is told which news to load by
 * a "filter" argument. Page 0 gets filter "1" and is tied to the industry tab; page 1 gets filter
 * "2" and is tied to the policy tab. Tab taps set the selection and move the pager, and swipes
 * update the selection through onPageSelected.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.hyzj.ui.fragment.NewFragement;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_news)
public class NewsActivity extends BaseActivity2 {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_polisy)
    private TextView btn_polisy;

    @ViewInject(R.id.tv_industry)
    private TextView btn_industry;

    @ViewInject(R.id.news_viewPager)
    private ViewPager news_viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected views before initViews reads them.
        x.view().inject(this);
        initViews();
        initFragments();
    }


    /**
     * 初始化fragment
     */
    private void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        NewFragement fragment1 = new NewFragement();
        Bundle args1 = new Bundle();
        args1.putString("filter","2");
        fragment1.setArguments(args1);
        NewFragement fragment2 = new NewFragement();
        Bundle args2 = new Bundle();
        args2.putString("filter","1");
        fragment2.setArguments(args2);
        // fragment2 is added first, so filter "1" ends up on page 0 and filter "2" on page 1. The
        // variable numbers do not follow the page order.
        fragments.add(fragment2);
        fragments.add(fragment1);
        MyFragmentViewPagerAdapter adapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(),fragments);
        news_viewPager.setAdapter(adapter);
    }

    private void initViews() {
        tv_title.setText("新闻");
        //设置默认行业新闻
        btn_industry.setSelected(true);

        news_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the industry page and page 1 the policy page, following the order of
                // adding in initFragments.
                if (position==0){
                    btn_polisy.setSelected(false);
                    btn_industry.setSelected(true);
                }else if (position == 1){
                    btn_polisy.setSelected(true);
                    btn_industry.setSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Event(value = {R.id.btn_left, R.id.tv_polisy, R.id.tv_industry}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left://返回
                finish();
                break;
            case R.id.tv_polisy:
                btn_polisy.setSelected(true);
                btn_industry.setSelected(false);
                // The policy tab moves the pager to page 1, which holds the filter "2" fragment.
                news_viewPager.setCurrentItem(1);
                break;
            case R.id.tv_industry:
                btn_polisy.setSelected(false);
                btn_industry.setSelected(true);
                // The industry tab moves the pager back to page 0, which holds the filter "1"
                // fragment.
                news_viewPager.setCurrentItem(0);
                break;
        }
    }

}
