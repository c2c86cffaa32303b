/*
 * Shows the top-level comments of a forum post as numbered floors, each row with avatar, floor
 * number and time, author and text. Replies to a comment go into a nested MyListView inside the
 * row, driven by a fresh ForumDetailAdapter2 made on each bind.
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
import com.example.administrator.hyzj.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 论坛详情的adapter
 */

public class ForumDetailsAdapter extends BaseAdapter {


    /**
     * Comments in floor order; position i is floor i+1.
     */
    private ArrayList<ForumDetailInfo.DataBean.CommentListBean> commentListBeens;
    private Context mContext;
    private LayoutInflater mInflater;

    public ForumDetailsAdapter(Context context, ArrayList<ForumDetailInfo.DataBean.CommentListBean> commentListBeens) {
        mContext = context;
        this.commentListBeens = commentListBeens;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return commentListBeens.size();
    }

    @Override
    public Object getItem(int i) {
        return commentListBeens.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ForumDetailInfo.DataBean.CommentListBean commenter = commentListBeens.get(i);
        ForumDetailViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_forumdetail_comment, null);
            holder = new ForumDetailViewHolder();
            x.view().inject(holder, view);
            view.setTag(holder);
        }else{
            holder = (ForumDetailViewHolder) view.getTag();
        }

        // The avatar address is the server's upload folder path plus the comment's headpic; the
        // placeholder shows while loading.
        String headpicUrl = "http://admin.example/uploads/original/" + commenter.getHeadpic();
        Glide
                .with(mContext)
                .load(headpicUrl)
                .crossFade()
                .placeholder(R.mipmap.img_news_demo)
                .centerCrop()
                .into(holder.img_pic);
        // Position 2 gives 第3楼 followed by five spaces and the comment time.
        holder.tv_title.setText("第"+(i+1)+"楼"+"     "+commenter.getCtime());
        holder.tv_author.setText(commenter.getName());
        holder.tv_content.setText(commenter.getContent());

        List<ForumDetailInfo.DataBean.CommentListBean.ReplyListBean> replyListBeens = commenter.getReplyList();
        // The reply list must really be an ArrayList, or this cast throws ClassCastException.
        if (replyListBeens != null && replyListBeens.size() != 0) {
            ForumDetailAdapter2 forumDetailAdapter2 = new ForumDetailAdapter2(mContext, (ArrayList<ForumDetailInfo.DataBean.CommentListBean.ReplyListBean>) replyListBeens);
            holder.myListView.setAdapter(forumDetailAdapter2);
        } else {
            // Clearing the adapter matters on reused rows, which would otherwise keep the replies
            // of the comment they showed before.
            holder.myListView.setAdapter(null);
        }

        return view;
    }

    class ForumDetailViewHolder{

        @ViewInject(value = R.id.img_pic)
        private ImageView img_pic;

        @ViewInject(value = R.id.tv_titleDetail)
        private TextView tv_title;

        @ViewInject(value = R.id.tv_author)
        private TextView tv_author;

        @ViewInject(value = R.id.tv_content)
        private TextView tv_content;

        /**
         * Nested list that shows this comment's replies.
         */
        @ViewInject(value = R.id.my_listview)
        private MyListView myListView;
    }
}
