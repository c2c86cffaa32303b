/*
 * Shows the replies under one forum comment, one row each with the replier's avatar, the reply
 * time, the replier's name and the text. The forum details adapter builds one of these for each
 * comment row and sets it on that row's nested list.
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
import com.example.administrator.hyzj.ui.entity.ForumDetailInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 论坛详情回复的adapter
 */

public class ForumDetailAdapter2 extends BaseAdapter {


    private Context mContext;
    /**
     * Replies in display order; this is the list handed in, not a copy, so changes to it appear
     * after notifyDataSetChanged.
     */
    private ArrayList<ForumDetailInfo.DataBean.CommentListBean.ReplyListBean> replyListBeens;
    private LayoutInflater mInflater;

    public ForumDetailAdapter2(Context mContext, ArrayList<ForumDetailInfo.DataBean.CommentListBean.ReplyListBean> replyListBeens) {
        this.mContext = mContext;
        this.replyListBeens = replyListBeens;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return replyListBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return replyListBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ForumReplyViewHolder holder = null;
        ForumDetailInfo.DataBean.CommentListBean.ReplyListBean replyListBean = replyListBeens.get(position);
        if (view == null) {
            view = mInflater.inflate(R.layout.item_forumdetail_reply, null);
            holder = new ForumReplyViewHolder();
            x.view().inject(holder, view);
            view.setTag(holder);
        }else{
            holder = (ForumReplyViewHolder) view.getTag();
        }

        // The avatar address is the server's upload folder path plus the reply's headpic, built
        // for every row whatever that value is; the placeholder shows until Glide has loaded it.
        String headpicUrl = "http://admin.example/uploads/original/" + replyListBean.getHeadpic();
        Glide
                .with(mContext)
                .load(headpicUrl)
                .crossFade()
                .placeholder(R.mipmap.img_news_demo)
                .centerCrop()
                .into(holder.img_pic);
        // tv_title is bound to the tv_titleDetail view and holds the reply time, not a title.
        holder.tv_title.setText(replyListBean.getCtime());
        holder.tv_author.setText(replyListBean.getReplyer());
        holder.tv_content.setText(replyListBean.getContent());

        return view;
    }


    class ForumReplyViewHolder{

        @ViewInject(value = R.id.img_pic)
        private ImageView img_pic;

        /**
         * Injected from R.id.tv_titleDetail; the field name differs from the view id.
         */
        @ViewInject(value = R.id.tv_titleDetail)
        private TextView tv_title;

        @ViewInject(value = R.id.tv_author)
        private TextView tv_author;

        @ViewInject(value = R.id.tv_content)
        private TextView tv_content;
    }
}
