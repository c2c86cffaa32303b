/*
 * Renders the books of an order summary, one row per book: its title in book-title brackets, the
 * quantity prefixed by an asterisk, and the unit price with a yuan sign. It only reads each bean's
 * name, shop count and price, and keeps no state beyond the list and the inflater.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.BooksInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BooksOrderAdapter extends BaseAdapter {
    private ArrayList<BooksInfo.DataBean> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public BooksOrderAdapter(ArrayList<BooksInfo.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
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
        BooksInfo.DataBean item = mList.get(position);
        BooksOrderViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_activity_bookorder, null);
            viewHolder = new BooksOrderViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (BooksOrderViewHolder) convertView.getTag();
        }
        viewHolder.tv_book_title.setText("《"+item.getT_Name()+"》");
        // The count shown is getShopCount, so a bean with count 3 and price 25 shows *3 and ¥25;
        // no line total is computed.
        viewHolder.tv_book_count.setText("*"+item.getShopCount());
        viewHolder.tv_book_price.setText("¥"+item.getT_price());
        return convertView;
    }

    /**
     * Caches the three injected text views so recycled rows skip the lookups.
     */
    class BooksOrderViewHolder {
        @ViewInject(R.id.book_title)
        TextView tv_book_title;
        @ViewInject(R.id.book_count)
        TextView tv_book_count;
        @ViewInject(R.id.book_price)
        TextView tv_book_price;
    }
}
