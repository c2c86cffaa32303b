/*
 * Lists the user's saved items and offers a selection mode for removal. A type flag picks display
 * mode (1, checkboxes hidden) or edit mode (2, checkboxes shown and checked from each record's
 * delete flag), and setType switches between them. Each checkbox carries its row position in its
 * tag, and the holder's xUtils-bound change handler writes the checked state back into that
 * record. The selection therefore lives in the list data, not in recycled views.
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
import com.example.administrator.hyzj.ui.entity.MyCollectionInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyCollectAdapter extends BaseAdapter {
    private ArrayList<MyCollectionInfo.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private int type = 1;//为1表示显示 2表示编辑

    public MyCollectAdapter(ArrayList<MyCollectionInfo.DataBean> list, Context context) {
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

    /**
     * notifyDataSetChanged makes every visible row rebind, so the checkboxes appear or disappear
     * at once.
     */
    public void setType(int type) {
        this.type = type;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyCollectViewHolder viewHolder = null;
        MyCollectionInfo.DataBean bean = mList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_collect, null);
            viewHolder = new MyCollectViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyCollectViewHolder) convertView.getTag();
        }
        // The position tag is set before setChecked below because setChecked fires the change
        // handler. The handler reads this tag to find its record, and a stale tag from a recycled
        // row would point it at another record.
        viewHolder.checkBox.setTag(position);
        if (type == 1) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else if (type == 2) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The checked state is read from the record on each bind, so a recycled row does not
            // keep the tick of the record it showed before.
            viewHolder.checkBox.setChecked(bean.isDelete());
        }
        String url = "http://admin.training.example/uploads/original/" + bean.getPic();
        Glide.with(mContext).load(url).crossFade().centerCrop().into(viewHolder.img_pic);
        viewHolder.tv_name.setText(bean.getName());
        viewHolder.tv_price.setText("价格：" + bean.getPrice() + "元");
        return convertView;
    }

    class MyCollectViewHolder {
        @ViewInject(R.id.img_pic)
        private ImageView img_pic;
        @ViewInject(R.id.tv_name)
        private TextView tv_name;
        @ViewInject(R.id.tv_price)
        private TextView tv_price;
        @ViewInject(R.id.checkbox)
        private CheckBox checkBox;

        /**
         * xUtils binds this method as the checkbox's OnCheckedChangeListener. It stores the new
         * state on the record at the tagged position; for example, ticking the row tagged 3 sets
         * delete on the fourth record.
         */
        @Event(value = R.id.checkbox, type = CompoundButton.OnCheckedChangeListener.class)
        private void onCheckChange(CompoundButton buttonView, boolean b) {
            buttonView.setChecked(b);
            int position = (int) buttonView.getTag();
            mList.get(position).setDelete(b);
        }
    }
}
