/*
 * Shows expert profiles in a ListView with expandable descriptions. getView fills in the texts and
 * renders the description HTML in a WebView. It loads the portrait through Glide as a bitmap shown
 * in a circular drawable, and it sets the expand state from the record's flag. The flag lives in
 * the list data, so the toggle button flips it on the record and updates the same holder's views,
 * and a recycled row picks up the right state on its next bind.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.ProfessionalInfo;

import java.util.ArrayList;

public class ProfessionalAdapter extends BaseAdapter {

    private ArrayList<ProfessionalInfo.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;

    public ProfessionalAdapter(Context context, ArrayList<ProfessionalInfo.DataBean> list){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProfessionalViewHolder viewHolder;
        if (convertView==null){
            convertView = mInflater.inflate(R.layout.item_list_professional,null);
            viewHolder = new ProfessionalViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ProfessionalViewHolder) convertView.getTag();
        }
        final ProfessionalInfo.DataBean bean = mList.get(position);
        viewHolder.descView.setText(bean.getDescription());
        viewHolder.nameView.setText(bean.getName());
        viewHolder.descView.setText(bean.getPosition());
        // This final copy exists because the anonymous Glide target and click listener below need
        // an effectively final reference, and viewHolder is not one after being assigned in two
        // branches.
        final ProfessionalViewHolder holder = viewHolder;
        // The description is loaded as an HTML string in utf-8 rather than fetched from a URL.
        viewHolder.webView.loadDataWithBaseURL("",bean.getDescription(),"text/html","utf-8",null);
        //获取圆型头像
        String photoUrl = "http://admin.training.example/uploads/original/" + bean.getThimg();
        // asBitmap makes Glide deliver a Bitmap. setResource is overridden to wrap it in a
        // RoundedBitmapDrawable set to circular before it reaches the image view.
        Glide.with(mContext).load(photoUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(viewHolder.image) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.image.setImageDrawable(circularBitmapDrawable);
            }
        });
        // A true flag means collapsed: the WebView is hidden and the button shows the full-text
        // image. False means expanded, with the collapse image. Both are set on every bind, so a
        // recycled row never keeps another record's state.
        if (bean.getFlag()){
            viewHolder.webView.setVisibility(View.GONE);
            viewHolder.toggleButton.setBackgroundResource(R.mipmap.img_alltext);
        }else {
            viewHolder.webView.setVisibility(View.VISIBLE);
            viewHolder.toggleButton.setBackgroundResource(R.mipmap.img_shouqi);
        }
        // A new listener replaces the old one on each bind, so it refers to the current position
        // and holder.
        viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reads the flag from the list rather than from the view, then flips it;
                // for example, a collapsed row (true) is expanded and its flag set to false.
                if (mList.get(position).getFlag()) {
                    holder.webView.setVisibility(View.VISIBLE);
                    holder.toggleButton.setBackgroundResource(R.mipmap.img_shouqi);
                    mList.get(position).setFlag(false);
                }else {
                    holder.webView.setVisibility(View.GONE);
                    holder.toggleButton.setBackgroundResource(R.mipmap.img_alltext);
                    mList.get(position).setFlag(true);
                }
            }
        });
        return convertView;
    }
    /**
     * Looks up the five views by id once for each inflated row.
     */
    class ProfessionalViewHolder{
        TextView descView;
        ImageView image;
        TextView nameView;
        ImageButton toggleButton;
        WebView webView;
        public ProfessionalViewHolder(View view) {
            descView = (TextView) view.findViewById(R.id.tv_des);
            image = (ImageView) view.findViewById(R.id.img_professional);
            nameView = (TextView) view.findViewById(R.id.tv_professional_name);
            toggleButton = (ImageButton) view.findViewById(R.id.btn_alltext);
            webView = (WebView) view.findViewById(R.id.web_des);
        }
    }
}
