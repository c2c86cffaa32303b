/*
 * Book catalogue screen with two tabbed pages, each a BooksFragment given a different "filter"
 * argument. Selected books are kept in a map keyed by book id, and updateSelection recomputes the
 * running total shown at the bottom. Tapping a tab label and swiping the pager both update which
 * label is selected. The balance button copies the map's values into a list and hands it to
 * BookOrderActivity as the "data" extra, or shows a toast if nothing is chosen.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.adapter.MyFragmentViewPagerAdapter;
import com.example.administrator.hyzj.ui.entity.BooksInfo;
import com.example.administrator.hyzj.ui.fragment.BooksFragment;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_books)
public class BooksActivity extends BaseActivity2 {

    @ViewInject(R.id.books_viewPager)
    private ViewPager mBook_viewpager;
    @ViewInject(R.id.btn_civilservant)
    private TextView mTv_civil;
    @ViewInject(R.id.btn_professionalTechnical)
    private TextView mTv_professional;
    @ViewInject(R.id.right_btn)
    private ImageView right_imge;
    @ViewInject(R.id.tv_title)
    private TextView mTv_title;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    private ArrayList<Fragment> fragments;
    private MyFragmentViewPagerAdapter pagerAdapter;
    /**
     * The key is the book's t_id as a string; after updateSelection the map holds only books with
     * a non-zero count.
     */
    private HashMap<String, BooksInfo.DataBean> selectedBooks;
    /**
     * Sum of price times count over selectedBooks, rebuilt from scratch on each update.
     */
    private double total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initTabs();
        initFragments();
    }

    private void initFragments() {
        selectedBooks = new HashMap<>();
        fragments = new ArrayList<>();
        Fragment civil = new BooksFragment();
        Fragment professional = new BooksFragment();
        fragments.add(civil);
        // Order matters: index 0 is the civil-servant page and index 1 the professional page,
        // matching the tab positions used below.
        fragments.add(professional);

        Bundle civilBundle = new Bundle();
        civilBundle.putString("filter", "公务员"); // 根据条件过滤，获取公务员数据
        civil.setArguments(civilBundle);

        Bundle professionalBundle = new Bundle();
        professionalBundle.putString("filter", "专业技术人员");//根据条件过滤，获取专业技术人员数据
        professional.setArguments(professionalBundle);

        pagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        mBook_viewpager.setAdapter(pagerAdapter);


    }

    private void initTabs() {
        mTv_title.setText(getString(R.string.title_books));
        // The first tab starts selected to match the pager's initial page 0.
        mTv_civil.setSelected(true);

        mBook_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab labels in step when the user swipes rather than taps.
                if (position == 0) {
                    mTv_civil.setSelected(true);
                    mTv_professional.setSelected(false);
                } else if (position == 1) {
                    mTv_civil.setSelected(false);
                    mTv_professional.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Event({R.id.btn_professionalTechnical, R.id.btn_civilservant,
            R.id.btn_left, R.id.btn_balance})
    private void onClick(View v) {
        Intent intent = null;
        ArrayList<BooksInfo.DataBean> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_civilservant:
                mTv_civil.setSelected(true);
                mTv_professional.setSelected(false);
                mBook_viewpager.setCurrentItem(0);
                break;
            case R.id.btn_professionalTechnical:
                mTv_civil.setSelected(false);
                mTv_professional.setSelected(true);
                mBook_viewpager.setCurrentItem(1);
                break;
            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_balance:
                // HashMap iteration order is unspecified, so books reach the order screen in no
                // fixed order.
                Set<Map.Entry<String, BooksInfo.DataBean>> sets = selectedBooks.entrySet();
                for (Map.Entry<String, BooksInfo.DataBean> entry : sets) {
                    list.add(entry.getValue());
                }
                // Nothing is started when the map is empty.
                if (list.size() == 0) {
                    UiUtils.showToastTimed(this, "您还没有选择购买的书籍！");
                    return;
                }
                intent = new Intent(this, BookOrderActivity.class);
                bundle.putSerializable("data", list);
                intent.putExtras(bundle);
                navigator.startActivityWithTransition(this, intent, true);
                break;
        }
    }

    public void updateSelection(BooksInfo.DataBean data) {
        String id = data.getT_id() + "";
        // An existing entry for the same id is kept, not replaced, so later counts are read from
        // the object stored first.
        if (!selectedBooks.containsKey(id)) {
            selectedBooks.put(id, data);
        }
        // A count of 0 removes the book; because of the put just above, the book ends up absent
        // whether or not it was already in the map.
        if (data.getShopCount() == 0) {
            selectedBooks.remove(id);
        }
        // Example: books at 20.0 x3 and 10.0 x1 give 70.0, shown as "共¥70.0".
        total = 0;
        Set<Map.Entry<String, BooksInfo.DataBean>> sets = selectedBooks.entrySet();
        for (Map.Entry<String, BooksInfo.DataBean> entry : sets) {
            total += entry.getValue().getT_price() * entry.getValue().getShopCount();
        }
        String text = "共¥" + total;
        CommonUtils.setAbsoluteSizeSpan(tv_total, 1, 1, text, 12);
    }
}
