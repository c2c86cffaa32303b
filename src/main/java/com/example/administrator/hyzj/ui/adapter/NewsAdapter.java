/*
 * Shows news entries in a ListView. Each new row gets a holder that looks up its image and three
 * text views once with findViewById, and the holder is kept in the row's tag for reuse. getView
 * fills in time, title and author from the record at that position and loads its picture with
 * Glide.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.NewsListInfo;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    private ArrayList<NewsListInfo.DataBean> mList;

    private LayoutInflater mInflater;

    private Context mContext;
    public NewsAdapter(Context context, ArrayList<NewsListInfo.DataBean> list){
        this.mList = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder viewHolder;
        NewsListInfo.DataBean bean = mList.get(position);
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_list_news,null);
            // The holder's constructor does the view lookups, so only newly inflated rows pay for
            // them.
            viewHolder = new NewsViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (NewsViewHolder) convertView.getTag();
        }
        viewHolder.time.setText(bean.getCtime());
        viewHolder.title.setText(bean.getTitle());
        viewHolder.author.setText(bean.getCreater());
        // The record's app picture name is joined to a fixed upload prefix to form the URL.
        String url = "http://admin.training.example/uploads/original/"+bean.getApppic();
        // A demo placeholder shows until the image arrives, replacing the picture left from a
        // recycled row in the meantime.
        Glide.with(mContext).load(url).crossFade().placeholder(R.mipmap.img_news_demo).centerCrop().into(viewHolder.image);
        return convertView;
    }

    /**
     * Its plain fields are filled by the constructor rather than by injection, so the item layout
     * must contain all four ids.
     */
    class NewsViewHolder{
        ImageView image;
        TextView title;
        TextView time;
        TextView author;
        public NewsViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.img_new);
            title = (TextView) view.findViewById(R.id.tv_title);
            time = (TextView) view.findViewById(R.id.tv_time);
            author = (TextView) view.findViewById(R.id.tv_auth);
        }
    }
}
