/*
 * Shows cart items with a picture, name, price and a checkbox whose meaning depends on the mode
 * passed to setData. In mode 1 the box shows and edits each bean's count flag and asks the owning
 * ShoppingCarActivity to recompute the total. In mode 2 it shows and edits the delete flag
 * instead. The constructor casts the context, so the adapter can only be built from a
 * ShoppingCarActivity.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.ShoppingCarActivity;
import com.example.administrator.hyzj.ui.entity.ShoppingCarInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShoppingCarAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ShoppingCarInfo.DataBean> mList;
    private LayoutInflater mInflater;
    /**
     * Checkbox mode: 1, the default, uses the count flag and updates the total; 2 uses the delete
     * flag. Any other value leaves the box unchanged on bind and makes checks do nothing.
     */
    private int type = 1;
    private ShoppingCarActivity activity;

    public ShoppingCarAdapter(Context context, ArrayList<ShoppingCarInfo.DataBean> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
        activity = (ShoppingCarActivity) context;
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


    /**
     * Changes the mode and redraws, so every visible box shows the flag that belongs to the new
     * mode.
     */
    public void setData(int type) {
        this.type = type;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShoppingCarInfo.DataBean bean = mList.get(position);

        CarViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_shoppingcar_list, null);
            holder = new CarViewHolder();
            convertView.setTag(holder);
            x.view().inject(holder, convertView);
        } else {
            holder = (CarViewHolder) convertView.getTag();
        }

        // The tag is set before setChecked below. If setChecked changes the box state, the
        // listener reads this row's position, writes the same value back, and in mode 1
        // recalculates the total.
        holder.checkBox.setTag(position);

        // The picture address is a fixed upload prefix followed by the bean's getCpic() file name.
        String pic_url = "http://admin.training.example/uploads/original/" + bean.getCpic();
        if (pic_url != null) {
            //使用Glide加载网络图片
            Glide.with(mContext)
                    .load(pic_url)
                    .crossFade() //加载渐变动画
                    .placeholder(R.mipmap.img_news_demo)    //设置占位图
                    .centerCrop()   //居中切割图
                    .into(holder.img_pic);
        }
        holder.tv_name.setText(bean.getCname());
        // For example, a getCprice() of 12.5 is shown as "价格：12.5元".
        holder.tv_price.setText("价格：" + bean.getCprice() + "元");

        if (type == 1) {
            holder.checkBox.setChecked(bean.isCount());
        } else if (type == 2) {
            holder.checkBox.setChecked(bean.isDelete());
        }
        return convertView;
    }

    class CarViewHolder {
        @ViewInject(R.id.tv_name)
        private TextView tv_name;

        @ViewInject(R.id.img_pic)
        private ImageView img_pic;

        @ViewInject(R.id.tv_price)
        private TextView tv_price;

        @ViewInject(R.id.checkbox)
        private CheckBox checkBox;

        @Event(value = R.id.checkbox, type = CompoundButton.OnCheckedChangeListener.class)
        private void onCheckedChange(CompoundButton compoundButton, boolean isChecked) {
            // The position comes from the tag that getView sets on every bind, so it matches the
            // row now shown.
            int position = (int) compoundButton.getTag();


            if (type == 1) {
                mList.get(position).setCount(isChecked);
                activity.updateTotal();
            } else if (type == 2) {
                mList.get(position).setDelete(isChecked);
            }

        }
    }
}
