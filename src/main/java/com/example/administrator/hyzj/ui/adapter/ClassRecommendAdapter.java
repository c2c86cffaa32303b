/*
 * Shows recommended classes in a RecyclerView and reports row taps to one OnItemClickListener.
 * createListItem inflates each row and registers the adapter itself as that row's click listener.
 * bindListItem fills the holder's name, expert, collect and sale text and loads the cover through
 * Glide as a center-cropped bitmap. onAttachedToRecyclerView stores the RecyclerView, and onClick
 * uses it to turn the tapped view into an adapter position at click time, so the position stays
 * right after rows are recycled. The list is kept by reference, so later edits to the caller's
 * list are what the adapter shows.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.ClassRecommendInfo;

import java.util.ArrayList;

public class ClassRecommendAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<ClassRecommendInfo.DataBean> list;

    /**
     * Null until setOnItemClickListener is called; while it is null, taps do nothing.
     */
    private OnItemClickListener listener;

    /**
     * Set by onAttachedToRecyclerView and read by onClick, so click handling depends on the
     * adapter being attached first.
     */
    private RecyclerView recyclerView;

    public static interface OnItemClickListener {
        void onItemClick(int position, ClassRecommendInfo.DataBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ClassRecommendAdapter(Context context,
                                 ArrayList<ClassRecommendInfo.DataBean> list) {
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    // binds a row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListItem((ClassRecommendViewHolder) holder, position);
    }

    // creates a row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createListItem(parent, viewType);
    }

    public ClassRecommendViewHolder createListItem(ViewGroup parent,
                                               int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params but
        // leaves adding it to the RecyclerView.
        View view = inflater.inflate(R.layout.item_class_recommend, parent, false);
        view.setOnClickListener(this);
        return new ClassRecommendViewHolder(view);
    }

    public void bindListItem(final ClassRecommendViewHolder holder, int position) {
        holder.className.setText(list.get(position).getName());
        holder.expert.setText("专家：" + list.get(position).getEname());
        // Concatenating with "" makes the count a String, so setText shows it as text whatever its
        // numeric type.
        holder.collect.setText("" +list.get(position).getCollectcount());
        // The sold label shows the sale count.
        holder.sold.setText("已售:"+list.get(position).getSalecount());
        // The cover address is a fixed server path followed by the item's pic value.
        String imgUrl = "http://admin.media-server.example/uploads/original/" + list.get(position).getPic();
        Glide.with(context).load(imgUrl)
                .asBitmap()
                .centerCrop()
                .into(holder.cover);

    }

    // item count
    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    // called when attached to a RecyclerView
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        // position of the clicked row
        int position = recyclerView.getChildAdapterPosition(view);
        if (listener != null) {
            listener.onItemClick(position, list.get(position));
        }
    }

    /**
     * Caches the five row views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class ClassRecommendViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView className;
        TextView expert;
        TextView collect;
        TextView sold;

        public ClassRecommendViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_cover);
            className = (TextView) itemView.findViewById(R.id.txt_class_name);
            expert = (TextView) itemView.findViewById(R.id.txt_expert);
            collect = (TextView) itemView.findViewById(R.id.txt_collect);
            sold = (TextView) itemView.findViewById(R.id.tv_yishou);
        }
    }

}
