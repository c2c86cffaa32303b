/*
 * Shows the course description held by the host ClassResourceActivity as HTML in a WebView, with
 * the header image hidden. The HTML is loaded only when the view exists and the fragment is
 * visible; loadData is tried once at view creation and again from BaseFragment's visibility
 * callback, since either event may come first.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.ClassResourceActivity;

/**
 * 课程具体简单介绍Fragment
 */

public class ClassIntroduceFragment extends BaseFragment {

    //The webview to show the professional intro.
    private WebView webView;
    //包裹的View
    private View rootView;
    //职介绍：webView
    private String introHtml;
    //头像
    private ImageView headImage;
    //View是否被创建
    private boolean viewCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_professionalintroduce, null);
        initViews();
        // Set before loadData so the call below can render at once if the fragment is already
        // visible.
        viewCreated = true;
        loadData();
        return rootView;
    }

    private void initViews(){
        webView = (WebView)rootView.findViewById(R.id.web_professional);
        headImage = (ImageView)rootView.findViewById(R.id.img_headpic);
        headImage.setVisibility(View.GONE);
    }


    @Override
    protected void loadData() {
        super.loadData();
            if ((isVisibleToUser) && (viewCreated))
            {
                // The host must be ClassResourceActivity or this cast throws; description is read
                // fresh on each load.
                introHtml = ((ClassResourceActivity)getActivity()).description;
                webView.loadDataWithBaseURL("",introHtml,"text/html","utf-8",null);

            }
    }
}
