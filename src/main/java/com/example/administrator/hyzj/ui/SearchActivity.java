/*
 * Hosts a search box above a three-page ViewPager of search fragments, with one text tab per page:
 * class at position 0, notify at 1 and news at 2. Tab clicks move the pager and swipes move the
 * highlight, both through selectTab, so only one tab is selected at a time. Pressing Enter in the
 * box hides the keyboard, copies the text into the public field searchKeyword and re-attaches the
 * pager adapter, which returns to the class page. The top-left button shows a back icon and closes
 * the screen with a fade.
 */
package com.example.administrator.hyzj.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.hyzj.ui.fragment.SearchClassFragment;
import com.example.administrator.hyzj.ui.fragment.SearchNewsFragment;
import com.example.administrator.hyzj.ui.fragment.SearchNotifyFragment;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity2 implements View.OnClickListener, View.OnKeyListener {
    private ImageButton drawerButton;
    private EditText searchEdit;
    private TextView notifyTab;
    private TextView classTab;
    private TextView newsTab;
    private LinearLayout notifyLayout;
    private MyFragmentViewPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;

    /**
     * Public so code holding this activity can read the last submitted keyword; it stays null
     * until the first Enter press.
     */
    public String searchKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();

//添加fragment
        setupViewPager();
    }

    private void setupViewPager() {
        fragments = new ArrayList<Fragment>();
        SearchClassFragment classFragment = new SearchClassFragment();
        SearchNotifyFragment notifyFragment = new SearchNotifyFragment();
        SearchNewsFragment newsFragment = new SearchNewsFragment();
        // The order of this list fixes the page positions that onClick and onPageSelected rely on:
        // class 0, notify 1, news 2.
        fragments.add(classFragment);
        fragments.add(notifyFragment);
        fragments.add(newsFragment);

//设置适配器
        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
//设置当前页可以缓存fragment数量为2
        viewPager.setOffscreenPageLimit(2);
//设置适配器
        viewPager.setAdapter(pagerAdapter);
//设置ViewPager的滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlight in step when the user swipes rather than taps; positions
                // outside 0 to 2 change nothing.
                if (position == 0) {
                    selectTab(classTab);
                } else if (position == 1) {
                    selectTab(notifyTab);
                } else if (position == 2) {
                    selectTab(newsTab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initViews() {
        drawerButton = (ImageButton) findViewById(R.id.img_showdrawer);
        notifyLayout = (LinearLayout) findViewById(R.id.notify_layout);
        searchEdit = (EditText) findViewById(R.id.search_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        notifyTab = (TextView) findViewById(R.id.btn_notify);
        classTab = (TextView) findViewById(R.id.btn_class);
        newsTab = (TextView) findViewById(R.id.btn_news);

        // The class tab starts selected to match the pager's initial page 0.
        classTab.setSelected(true);
        drawerButton.setBackgroundResource(R.mipmap.btn_back);
        // INVISIBLE hides the layout but keeps its space, so the rest of the header does not
        // shift.
        notifyLayout.setVisibility(View.INVISIBLE);
        classTab.setOnClickListener(this);
        newsTab.setOnClickListener(this);
        drawerButton.setOnClickListener(this);
        notifyTab.setOnClickListener(this);
        searchEdit.setOnKeyListener(this);
    }


    @Override
    public void onEvent(String id, Object result) {
    }

    @Override
    public void onEventResult(String method, Object result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each tab sets both the pager page and the highlight; tapping the tab that is already
            // selected just repeats the same state.
            case R.id.btn_class:
                viewPager.setCurrentItem(0);
                selectTab(classTab);
                break;
            case R.id.btn_news:
                viewPager.setCurrentItem(2);
                selectTab(newsTab);
                break;
            case R.id.btn_notify:
                viewPager.setCurrentItem(1);
                selectTab(notifyTab);
                break;
            case R.id.img_showdrawer:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Clears all three tabs before selecting the given one, so it works whichever tab was selected
     * before; the argument should be one of the three tab views.
     */
    public void selectTab(TextView tabName) {
        newsTab.setSelected(false);
        notifyTab.setSelected(false);
        classTab.setSelected(false);
        tabName.setSelected(true);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter starts a search, so the matching key-up does not run it a
        // second time.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            performSearch();
        }
        // Returning false leaves the key event unconsumed, so the EditText still gets its default
        // handling.
        return false;
    }

    private void performSearch() {
        searchKeyword = searchEdit.getText().toString();
        selectTab(classTab);
        // Re-attaching the same adapter makes the pager drop its current pages and populate again
        // from the first page, which is why the class tab is highlighted just before.
        viewPager.setAdapter(pagerAdapter);
    }

}
