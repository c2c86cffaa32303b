/*
 * Course resource screen with two tabs over a ViewPager: ProfessionalFragment on page 0 and
 * CivilFragment on page 1. Tab selection is kept in step from both sides. Tapping a tab sets the
 * selection and moves the pager, and swiping fires onPageSelected, which sets the same selection.
 * The magnifier button on the right opens SearchActivity.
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
import com.example.administrator.hyzj.ui.fragment.CivilFragment;
import com.example.administrator.hyzj.ui.fragment.ProfessionalFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_new_classresource)
public class NewClassResourceActivity extends BaseActivity2 {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.right_btn)
    private ImageView right_imge;

    @ViewInject(R.id.tv_professional)
    private TextView tv_professional;

    @ViewInject(R.id.tv_civil)
    private TextView tv_civil;

    @ViewInject(R.id.class_viewPager)
    private ViewPager class_viewPager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected view fields. This must happen before initViews, which uses them.
        x.view().inject(this);
        initViews();
        initData();
    }

    private void initViews(){
        tv_title.setText("课程资源");
        right_imge.setVisibility(View.VISIBLE);
        right_imge.setBackgroundResource(R.mipmap.img_graymagnifier);
        //设置专业课为默认性
        tv_professional.setSelected(true);

        class_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page numbers follow the order of fragments in initData: 0 is professional and 1
                // is civil.
                if (position == 0){
                    tv_professional.setSelected(true);
                    tv_civil.setSelected(false);
                }else if (position == 1){
                    tv_professional.setSelected(false);
                    tv_civil.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initData(){
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The order of adding fixes each fragment's page number, and the tab handlers depend on
        // that order.
        fragments.add(new ProfessionalFragment());
        fragments.add(new CivilFragment());
        class_viewPager.setAdapter(new MyFragmentViewPagerAdapter(getSupportFragmentManager(), fragments));

    }



    @Event(value = {R.id.btn_left,R.id.tv_professional,R.id.tv_civil,R.id.right_btn})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.right_btn:
                Intent searchIntent = new Intent(this,SearchActivity.class);
                navigator.startActivityWithTransition(this,searchIntent,true);
                break;
            case R.id.tv_professional:
                tv_professional.setSelected(true);
                tv_civil.setSelected(false);
                // Moving the pager also fires onPageSelected if the page changes, which sets the
                // same selection again.
                class_viewPager.setCurrentItem(0);
                break;
            case R.id.tv_civil:
                tv_professional.setSelected(false);
                tv_civil.setSelected(true);
                // Page 1 is the CivilFragment added second in initData.
                class_viewPager.setCurrentItem(1);
                break;
        }
    }
}
