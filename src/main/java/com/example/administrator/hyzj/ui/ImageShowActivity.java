/*
 * Shows one image from the "url" extra, loaded by Glide with center crop and a cross-fade, and
 * closes when the layout is tapped.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hyzj.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_imageshow)
public class ImageShowActivity extends BaseActivity2 {

    @ViewInject(R.id.img_pic)
    private ImageView img_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();

        loadImage();
    }

    private void loadImage() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Glide.with(this) ties the load to this activity's lifecycle; centerCrop fills the view
        // and trims whatever overflows it.
        Glide.with(this).load(url).centerCrop().crossFade()
                .into(img_pic);
    }

    private void initView() {

    }

    /**
     * A tap anywhere on the root layout closes the screen.
     */
    @Event({R.id.imageshow_layout})
    private void onClick(View view) {
        finish();
    }
}
