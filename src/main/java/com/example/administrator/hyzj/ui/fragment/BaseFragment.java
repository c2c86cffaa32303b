/*
 * Base fragment for the screens below: it fetches the shared preferences helper in onCreate, turns
 * visibility-hint changes into onVisible/onInvisible calls, and supplies empty ResultListener
 * handlers for subclasses to override. Because onVisible calls loadData, a subclass that overrides
 * loadData is run each time it becomes visible, as in a pager.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.administrator.hyzj.core.ActivityStack;
import com.example.administrator.hyzj.listener.ResultListener;
import com.example.administrator.hyzj.utils.PreferenceHelper;

public class BaseFragment extends Fragment implements ResultListener {
    /**
     * 应用程序堆栈管理器
     */
    public ActivityStack appManager = ActivityStack.getInstance();
    public PreferenceHelper userPrefs;

    /**
     * Holds the latest visibility hint; subclasses test it together with their own view-created
     * flag before touching views.
     */
    protected boolean isVisibleToUser;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userPrefs is set only here, so subclasses read it from onCreateView onward.
        userPrefs = PreferenceHelper.getInstance(getContext());
    }


    //Fragment管理
    //可见时回调onVisible加载数据，不可见时回调onInvisible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }


    /**
     * Default visibility hook; subclasses override loadData rather than this.
     */
    protected void onVisible() {
        loadData();
    }

    ;

    protected void onInvisible() {
    }

    ;

    protected void loadData() {
    }

    ;

    @Override
    public void onEvent(String actionName, Object obj) {
    }

    @Override
    public void onEventResult(String actionName, Object obj) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onDestroy appManager is null, so subclasses must not use it past that point.
        if (appManager != null) {
            appManager = null;
        }
    }

}
