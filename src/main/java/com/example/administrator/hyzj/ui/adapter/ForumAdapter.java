/*
 * Builds forum post rows: a circular author avatar, title, author, content, time, view and comment
 * counts, and a strip of up to three picture thumbnails. Images are fetched with Glide by
 * appending the file name the post gives to the server's upload folder path. Each bind resets
 * every part it touches, since ListView hands back rows that showed another post.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.ForumListInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 论坛列表的adapter
 */

public class ForumAdapter extends BaseAdapter {

    private ArrayList<ForumListInfo.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;


    public ForumAdapter(Context context, ArrayList<ForumListInfo.DataBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ForumListInfo.DataBean info = mList.get(i);
        ForumViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_forum, null);
            holder = new ForumViewHolder();
            x.view().inject(holder, view);
            view.setTag(holder);

        }else{
            holder = (ForumViewHolder) view.getTag();
        }

        // The report button is hidden on every row this adapter builds.
        holder.btn_report.setVisibility(View.GONE);
        holder.tv_title.setText(info.getName());

        String headpic = info.getHeadpic();
        // A null or empty avatar name falls back to a bundled image, cut to a circle the same way
        // as a downloaded one.
        if (headpic == null || headpic.equals("")) {
            Bitmap theBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.fanbingbing);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), theBitmap);
            roundedBitmapDrawable.setCircular(true);//设置成圆的。不设置的话是圆角矩形
            holder.img_pic.setImageDrawable(roundedBitmapDrawable);
        }else{
            String httpUrl = "http://admin.example/uploads/original/" + headpic;
            final ForumViewHolder finalHolder = holder;
            // Loading as a bitmap lets the custom target below wrap the result in a circular
            // drawable instead of setting it directly.
            Glide.with(mContext)
                    .load(httpUrl)
                    .asBitmap()//加载的静态图片
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.img_pic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            roundedBitmapDrawable.setCircular(true);//设置成圆的。不设置的话是圆角矩形
                            finalHolder.img_pic.setImageDrawable(roundedBitmapDrawable);
                        }
                    });
        }
        holder.tv_author.setText(info.getUsername());
        holder.tv_content.setText(info.getContent());
        holder.tv_time.setText(info.getCtime());
        holder.tv_watch.setText(info.getPageview());
        holder.tv_number.setText(info.getCommentcount());
        List<ForumListInfo.DataBean.PicListBean> picList = info.getPicList();
        // With no pictures the whole strip is hidden; otherwise it is made visible again, because
        // a recycled row may have hidden it.
        if (picList == null || picList.size() ==0) {
            holder.picLayout.setVisibility(View.GONE);
        }else{
            holder.picLayout.setVisibility(View.VISIBLE);
            // The three fixed slots are filled in order from the list; anything past the third
            // picture is not shown.
            ImageView[] imgs = {holder.img_pic1,holder.img_pic2,holder.img_pic3};
            for (int j = 0; j < 3;j++){
                // Empty slots go INVISIBLE and keep their space: with two pictures, slots 1 and 2
                // load and slot 3 is blank. A filled slot is set VISIBLE again because a reused
                // row may have blanked it.
                if (picList.size() < j+1) {
                    imgs[j].setVisibility(View.INVISIBLE);
                }else{
                    imgs[j].setVisibility(View.VISIBLE);
                    // The placeholder shows while loading, and crossFade fades the loaded picture
                    // in.
                    Glide.with(mContext)
                            .load("http://admin.example/uploads/original/" + picList.get(j).getPic())
                            .crossFade()
                            .placeholder(R.mipmap.img_news_demo)
                            .centerCrop()
                            .into(imgs[j]);
                }
            }
        }


        return view;
    }

    class ForumViewHolder{

        @ViewInject(value = R.id.btn_report)
        private ImageView btn_report;

        @ViewInject(value = R.id.img_pic)
        private ImageView img_pic;

        @ViewInject(value = R.id.tv_title)
        private TextView tv_title;

        @ViewInject(value = R.id.tv_author)
        private TextView tv_author;

        @ViewInject(value = R.id.tv_content)
        private TextView tv_content;

        @ViewInject(value = R.id.tv_time)
        private TextView tv_time;

        @ViewInject(value = R.id.tv_watch)
        private TextView tv_watch;

        @ViewInject(value = R.id.tv_number)
        private TextView tv_number;

        @ViewInject(value = R.id.pic_layout)
        private LinearLayout picLayout;

        @ViewInject(value = R.id.img_pic1)
        private ImageView img_pic1;

        @ViewInject(value = R.id.img_pic2)
        private ImageView img_pic2;

        @ViewInject(value = R.id.img_pic3)
        private ImageView img_pic3;
    }
}
