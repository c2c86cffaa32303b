/*
 * Shows an expert introduction: a head picture loaded with Glide and an HTML description in a
 * WebView, both taken from fields of the hosting ClassResourceActivity. initView looks up the two
 * views, and loadData fills them only once the view exists and the fragment is visible;
 * onCreateView sets viewCreated before calling it.
 */
package com.example.administrator.hyzj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.ClassResourceActivity;

public class ProfessinalIntroduceFragment extends BaseFragment {
    private boolean viewCreated = false;   // 该Fragment的内容是否已加载
    private View rootView;
    private WebView webView;
    private ImageView headImage;
    private String introContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_professionalintroduce, null);

        initView();
        viewCreated = true;
        loadData();

        return rootView;
    }

    private void initView() {
        webView = (WebView) rootView.findViewById(R.id.web_professional);
        headImage = (ImageView) rootView.findViewById(R.id.img_headpic);

    }

    @Override
    protected void loadData() {
        super.loadData();

        // The viewCreated check keeps this from touching webView and headImage before initView has
        // looked them up.
        if (isVisibleToUser && viewCreated) {
            // The cast requires the host activity to be a ClassResourceActivity.
            ClassResourceActivity activity = (ClassResourceActivity) getActivity();
            introContent = activity.englishDescription;

            String url = ("http://admin.training.example/uploads/original/" + activity.expertPic);

            Glide.with(getContext())
                    .load(url)
                    .crossFade()
                    .centerCrop()
                    .into(headImage);


            // The description is rendered as HTML in UTF-8, with an empty base URL.
            webView.loadDataWithBaseURL("", introContent, "text/html", "utf-8", null);

        }


    }

}
