/*
 * Shows the courses of an order being confirmed, one row per course with its picture, title and
 * price. getView reuses rows through an xUtils-injected holder, and Glide loads each picture from
 * a URL built from the course's picture name.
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
import com.example.administrator.hyzj.ui.entity.ClassResourceInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ComfirmOrderAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ClassResourceInfo.DataBean.CourseBean> mList;

    public ComfirmOrderAdapter(Context mContext, ArrayList<ClassResourceInfo.DataBean.CourseBean>
            dataBeen){
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mList = dataBeen;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ClassResourceInfo.DataBean.CourseBean course = mList.get(i);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_orderconfirm, null);
            holder = new ViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String picUrl = "http://media.example/uploads/original/" + course.getPic() + "";
        // Glide shows img_news_demo until the picture arrives, then cross-fades it in and
        // center-crops it; a reused row shows the placeholder again while loading instead of the
        // previous course's picture.
        Glide.with(mContext).load(picUrl).crossFade().placeholder(R.mipmap.img_news_demo).centerCrop()
                .into(holder.class_pic);
        // The price is inserted as-is between the price label and the yuan unit, without
        // formatting.
        holder.tv_price.setText("价格："+course.getPrice()+"元");
        holder.tv_title.setText(course.getName());
        return convertView;
    }

    class ViewHolder{
        @ViewInject(R.id.class_pic)
        private ImageView class_pic;
        @ViewInject(R.id.tv_price)
        private TextView tv_price;
        @ViewInject(R.id.tv_title)
        private TextView tv_title;

    }
}
