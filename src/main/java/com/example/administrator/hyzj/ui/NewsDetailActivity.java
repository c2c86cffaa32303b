/*
 * Shows one news item passed as a Serializable extra named "data". Title, time and author go into
 * text views, and the description is rendered as HTML in a WebView. initData looks up the views
 * and loadData fills them, so initData must have run before loadData.
 */
package com.example.administrator.hyzj.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.hyzj.BaseActivity;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.NewsListInfo;

import org.xutils.ex.DbException;

public class NewsDetailActivity extends BaseActivity {


    private TextView titleView,timeView,authorView;

    private String description;

    private WebView webView;

    private NewsListInfo.DataBean newsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetails);

        setTitleText("新闻详情");


    }


    @Override
    public void loadData() throws DbException {
        super.loadData();
        Bundle bundle = getIntent().getExtras();
        // Expects the launching intent to carry extras with a NewsListInfo.DataBean under the key
        // "data".
        newsData = (NewsListInfo.DataBean) bundle.getSerializable("data");
        description = newsData.getDescription();
        // Renders the description as inline HTML text in UTF-8 instead of loading a page by
        // address.
        webView.loadDataWithBaseURL("",description,"text/html","utf-8",null);

        titleView.setText(newsData.getTitle());
        timeView.setText(newsData.getCtime());

        authorView.setText(newsData.getCreater());
    }

    @Override
    public void initData() {
        super.initData();

        // These views are found here, and loadData writes to them afterwards.
        webView = (WebView) findViewById(R.id.web_news);
        timeView = (TextView) findViewById(R.id.tv_time);
        titleView = (TextView) findViewById(R.id.tv_title);
        authorView = (TextView) findViewById(R.id.tv_auth);
    }
}
