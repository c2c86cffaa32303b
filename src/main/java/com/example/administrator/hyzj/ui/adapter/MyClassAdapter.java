/*
 * Lists the user's courses in a ListView, reusing the shopping-cart row layout with its checkbox
 * hidden. Each row is inflated once, bound to a holder by xUtils injection and stored in the tag.
 * getView then loads the course picture with Glide and fills in the name and price.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.MyClassInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyClassAdapter extends BaseAdapter{
    private ArrayList<MyClassInfo.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    public MyClassAdapter(ArrayList<MyClassInfo.DataBean> list,Context context){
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
        MyClassViewHolder viewHolder = null;
        MyClassInfo.DataBean bean = mList.get(position);
        if (convertView==null){
            // Inflating with a null parent means the root's layout parameters are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.item_shoppingcar_list,null);
            viewHolder = new MyClassViewHolder();
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder,convertView);
        }else {
            viewHolder = (MyClassViewHolder) convertView.getTag();
        }
        // The shared layout has a selection checkbox that this list does not use, so it is hidden
        // on every bind, recycled rows included.
        viewHolder.checkBox.setVisibility(View.GONE);
        // The record's picture name is appended to a fixed upload prefix to form the image URL.
        String url = "http://admin.training.example/uploads/original/" +bean.getPic();
        // Glide cross-fades the image in and center-crops it to fill the view.
        Glide.with(mContext).load(url).crossFade().centerCrop().into(viewHolder.img_pic);
        viewHolder.tv_name.setText(bean.getName());
        // The price is wrapped in a label and a unit; for example, a price of 30 shows as
        // "价格：30元".
        viewHolder.tv_price.setText("价格："+bean.getPrice()+"元");
        return convertView;
    }
    /**
     * Its fields are filled by x.view().inject from the row's ids.
     */
    class MyClassViewHolder{
        @ViewInject(R.id.img_pic)
        private ImageView img_pic;
        @ViewInject(R.id.tv_name)
        private TextView tv_name;
        @ViewInject(R.id.tv_price)
        private TextView tv_price;
        @ViewInject(R.id.checkbox)
        private CheckBox checkBox;
    }
}
