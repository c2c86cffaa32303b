/*
 * Base activity that wraps each subclass layout in a shared title bar with a toolbar and back
 * controls, then runs the initData and loadData hooks. onCreate loads preferences, publishes this
 * activity as the static network listener and reads the current network type. setContentView(int)
 * must run before any title setter, because layoutHelper is only built there. Network type codes
 * -1, 0 and 1 drive both the availability check and the change toasts, and analytics sessions
 * follow onResume and onPause.
 */
package com.example.administrator.hyzj;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.example.administrator.hyzj.core.ActivityStack;
import com.example.administrator.hyzj.core.TitleBar;
import com.example.administrator.hyzj.listener.ResultListener;
import com.example.administrator.hyzj.reciver.NetBroadcastReceiver;
import com.example.administrator.hyzj.utils.NetworkUtils;
import com.example.administrator.hyzj.utils.PreferenceHelper;
import com.example.administrator.hyzj.utils.UiUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.ex.DbException;

public class BaseActivity extends AppCompatActivity implements ResultListener, NetBroadcastReceiver.NetworkChangeListener {

    public static final String TAG = BaseActivity.class.getSimpleName();
    public ActivityStack navigator = ActivityStack.getInstance();
    public PreferenceHelper prefs;
    protected FrameLayout fragmentContainer, contentLayout;
    protected Toolbar toolbar;
    protected TitleBar layoutHelper;
    /**
     * Static, so it holds only the activity that most recently ran onCreate; onDestroy clears it.
     */
    public static NetBroadcastReceiver.NetworkChangeListener networkListener;
    /**
     * Last known network type code: 1 and 0 count as connected, -1 as disconnected.
     */
    private int networkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceHelper.getInstance(this);
        networkListener = this;
        checkNetwork();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        layoutHelper = new TitleBar( this, layoutResID );

        // for the toolbar
        toolbar = layoutHelper.getToolbar();

        fragmentContainer = layoutHelper.getFragmentContainer();
        fragmentContainer.setFitsSystemWindows( true );
        fragmentContainer.setClipToPadding( true );

        contentLayout = layoutHelper.getRootLayout();
        // Passing a View selects the View overload, which this class does not override, so there
        // is no recursion; it replaces the plain layout set above with the TitleBar root layout.
        setContentView( layoutHelper.getRootLayout() );
        toolbar.setTitle( "标题" );
        toolbar.setNavigationIcon( R.mipmap.btn_back );
        setSupportActionBar( toolbar );
        // Both the toolbar navigation icon and the back text close the activity with a fade in
        // place of the default transition.
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                BaseActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } );
        layoutHelper.backText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                BaseActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } );
        // The hooks run only after the views above exist; an exception in initData skips loadData,
        // and any exception is printed, not rethrown.
        try {
            initData();
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /***
     * 加载数据
     */
    public void loadData() throws DbException {

    }

    /**
     * Requires setContentView(int) to have run first, since layoutHelper is null until then; the
     * same holds for setTitle and setRightText.
     */
    public void setTitleText(final String title) {
        layoutHelper.titleName.setText( title );
    }

    @Override
    public void setTitle(int titleId) {
        layoutHelper.titleName.setText( titleId );
    }

    /**
     * Swaps the right icon for text so the text takes the icon's place.
     */
    public void setRightText(String  text) {
        layoutHelper.rightImage.setVisibility( View.GONE );
        layoutHelper.rightText.setVisibility( View.VISIBLE );
        layoutHelper.rightText.setText( text );
    }

    @Override
    public void onEvent(String what, Object obj) {

    }

    @Override
    public void onEventResult(String what, Object obj) {

    }

    /**
     * Refreshes networkType from the system and reports whether it is 0 or 1.
     */
    public boolean checkNetwork() {
        networkType = NetworkUtils.getNetworkType( this );
        return isNetworkAvailable();
    }

    @Override
    public void onNetworkChanged(int networkType) {
        BaseActivity.this.networkType = networkType;
        isNetworkAvailable();
        // Only -1, 0 and 1 produce a toast; any other code is stored silently.
        if (networkType == -1) {
            // 网络断开连接：
            UiUtils.showCustomToast( this, "网络断开连接" );
        } else if (networkType == 0) {
            // 连接移动数据:
            UiUtils.showCustomToast( this, "连接移动网络" );
        } else if (networkType == 1) {
            //连接无线网
            UiUtils.showCustomToast( this, "连接无线网" );
        }
    }

    public boolean isNetworkAvailable() {
        boolean result = false;
        // Any code other than 0 or 1, not just -1, yields false.
        if (networkType == 1 || networkType == 0) {
            // wifi network or mobile phone
            result = true;
        } else if (networkType == -1) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with MobclickAgent.onPause in onPause, so the analytics session for this activity
        // opens and closes with it.
        MobclickAgent.onResume( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause( this );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static listener slot, and the navigator reference is dropped as well.
        if (networkListener != null) {
            networkListener = null;
        }
        if (navigator != null) {
            navigator = null;
        }
    }
}
