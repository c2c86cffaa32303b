/*
 * Supplies ViewPager pages that each show one image from a list of drawable resource ids, loaded
 * through Glide with a banner placeholder. instantiateItem inflates a fresh page, adds it to the
 * container and returns the page view itself as the key. That is why isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.hyzj.R;

import java.util.ArrayList;

public class LoopPagerAdapter extends PagerAdapter {
    private Context context;
    private  ArrayList<Integer> images = new ArrayList<>();
    private ArrayList<View> views = new ArrayList<>();
    private View.OnClickListener clickListener;
    public LoopPagerAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }
    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.loop_viewpager,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.header_imageview);
        // A click listener is attached only when one is held; otherwise the image gets none.
        if (clickListener!=null){
            imageView.setOnClickListener(clickListener);
        }
        Glide.with(context).load(images.get(position)).placeholder(R.mipmap.banner).into(imageView);
        views.add(view);
        container.addView(view);
        return view;
    }
}
