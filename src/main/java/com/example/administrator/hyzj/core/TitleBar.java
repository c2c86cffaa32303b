/*
 * Builds a screen's view tree in code: a full-size FrameLayout root that holds the given content
 * layout, with the title_toolbar layout inflated on top of it and its child views exposed as
 * public fields. The constructor order matters. initRootLayout creates the root and the
 * LayoutInflater that setContentLayout and initTitleViews both use. The content is added before
 * the title, so the title is drawn above it. Callers show getRootLayout as the screen's view and
 * fill in the title through the public fields or getters.
 */
package com.example.administrator.hyzj.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hyzj.R;

public class TitleBar {
    private Context context;
    private Toolbar toolbar;
    private FrameLayout rootLayout;
    public FrameLayout fragmentContainer;

    public RelativeLayout titleLayout;
    public TextView backText, titleName, rightText;
    public ImageButton rightImage;
    private View contentView;
    private LayoutInflater inflater;
    /**
     * Only index 0, the overlay flag, is read below, so getBoolean(0, false) depends on this
     * array's order.
     */
    private static int[] actionBarAttrs = new int[]{R.attr.windowActionBarOverlay,
            R.attr.actionBarSize};

    public TitleBar(Context context, int layoutResID) {
        this.context = context;

        initRootLayout();   //初始化根布局

        setContentLayout(layoutResID); //设置内容布局

        initTitleViews(); //初始化title的view
    }

    private void initTitleViews() {
        // Passing rootLayout as the parent attaches the inflated views to the root, so the
        // returned view is the root itself and the lookups below search the whole tree.
        View titleView = inflater.inflate(R.layout.title_toolbar, rootLayout);

        toolbar = (Toolbar) titleView.findViewById(R.id.title_toolbar);

        fragmentContainer = (FrameLayout) titleView.findViewById(R.id.title_fragment);

        titleLayout = (RelativeLayout) titleView.findViewById(R.id.title_layout);
        backText = (TextView) titleView.findViewById(R.id.tv_back);

        titleName = (TextView) titleView.findViewById(R.id.title_name);

        rightText = (TextView) titleView.findViewById(R.id.title_right);
        rightImage = (ImageButton) titleView.findViewById(R.id.right_image);
    }

    /**
     * 设置内容布局
     *
     * @param layoutResID
     */
    private void setContentLayout(int layoutResID) {
        //初始化content布局的view
        contentView = inflater.inflate(layoutResID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // 防止顶部title遮挡
        TypedArray a = context.getTheme().obtainStyledAttributes(actionBarAttrs);
        // When the theme does not overlay the action bar, the content is pushed down by a
        // dimension resource so the title doesn't cover it; with overlay on, topMargin stays 0.
        boolean isOverlay = a.getBoolean(0, false);
        int defaultTopMarigin = (int) context.getResources().getDimension(R.dimen.abc_action_bar_progress_bar_size);
        int topMargin = 0;
        a.recycle();//可以被重复使用
        if (!isOverlay) {
            topMargin = defaultTopMarigin;
        }
        params.topMargin = topMargin;
        rootLayout.addView(contentView, params);
    }

    /**
     * 初始化根布局
     */
    private void initRootLayout() {
        //最外层布局
        rootLayout = new FrameLayout(context);
        inflater = LayoutInflater.from(context);
        //设置布局参数
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
    }

    /**
     * 获取根布局
     */
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * 获取toolbar
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     *  获得Fragment的容器
     *  @return FrameLayout
     */
    public FrameLayout getFragmentContainer() {
        return fragmentContainer;
    }
}
