/*
 * Shows one notice passed in by NoticeActivity as a serialized NoticeListInfo.DataBean under the
 * extra "data". initData looks up the views, and loadData needs those views: it puts the notice's
 * name and time into text views and its HTML content into a WebView.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.hyzj.BaseActivity;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.NoticeListInfo;

import org.xutils.ex.DbException;

public class NoticesDetailActivity extends BaseActivity {
    private TextView titleView;
    private TextView timeView;
    private TextView authView;
    private WebView webView;
    private NoticeListInfo.DataBean notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetails);
        setTitleText("公告详情");
    }

    @Override
    public void initData() {
        super.initData();
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        authView = (TextView) findViewById(R.id.tv_auth);
        webView = (WebView) findViewById(R.id.web_notify);
    }

    @Override
    public void loadData() throws DbException {
        super.loadData();
        // Expects the "data" extra set by NoticeActivity.onItemClick; without it, getSerializable
        // returns null and the setText calls below throw.
        notice = (NoticeListInfo.DataBean) getIntent().getExtras().getSerializable("data");
        titleView.setText(notice.getName());
        timeView.setText(notice.getCtime());
        // The content is rendered as an HTML string with UTF-8 encoding and an empty base URL
        // rather than being loaded from a URL.
        webView.loadDataWithBaseURL("", notice.getContent(), "text/html", "utf-8", null);
    }
}
