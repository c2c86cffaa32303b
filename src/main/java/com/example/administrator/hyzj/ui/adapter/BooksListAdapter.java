/*
 * Shows purchasable books with cover, title, unit price and sales, plus add and subtract controls
 * for a cart count kept on each BooksInfo.DataBean. getView draws the count from the bean, hiding
 * the count and minus button at zero. The holder's click handler changes the count on the bean,
 * updates the same row's views directly and hands the bean to the hosting BooksActivity through
 * updateSelection.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.BooksActivity;
import com.example.administrator.hyzj.ui.entity.BooksInfo;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BooksListAdapter extends BaseAdapter {
    private ArrayList<BooksInfo.DataBean> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private BooksActivity activity;
    

    public BooksListAdapter(ArrayList<BooksInfo.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        // The context must be a BooksActivity, or this cast throws ClassCastException; this
        // activity is the one told about count changes.
        activity = (BooksActivity) mContext;
        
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

        BooksListViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fragment_books, null);
            viewHolder = new BooksListViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BooksListViewHolder) convertView.getTag();
        }

        // Glide fills the cover asynchronously into the row's image view, showing the background
        // mipmap until it loads and cropping to fill.
        Glide.with(mContext).load("http://admin.app.example/uploads/original/" + item.getT_ImgUrl())
                .placeholder(R.mipmap.background)
                .centerCrop()
                .into(viewHolder.img_book);
        viewHolder.book_title.setText("《" + item.getT_Name() + "》");
        viewHolder.book_price.setText("单价：¥" + item.getT_price());
        viewHolder.book_sale.setText("销量：" + item.getT_soldcount());

        // Both states are set explicitly because rows are recycled, and a recycled row must not
        // show a previous book's count.
        if (item.getShopCount() == 0) {
            viewHolder.tv_total.setVisibility(View.INVISIBLE);
            viewHolder.btn_sub.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv_total.setVisibility(View.VISIBLE);
            viewHolder.tv_total.setText(item.getShopCount() + "");
            viewHolder.btn_sub.setVisibility(View.VISIBLE);
        }

        // Each button carries the current bean in its tag, because the holder's handler is bound
        // to the views and must find the row's bean at click time.
        viewHolder.btn_collect.setTag(item);
        viewHolder.btn_add.setTag(item);
        viewHolder.btn_sub.setTag(item);

        return convertView;
    }

    private class BooksListViewHolder {
        @ViewInject(R.id.img_book)
        ImageView img_book;
        @ViewInject(R.id.tv_book_title)
        TextView book_title;
        @ViewInject(R.id.tv_book_price)
        TextView book_price;
        @ViewInject(R.id.tv_book_sale)
        TextView book_sale;
        @ViewInject(R.id.btn_collect)
        ImageButton btn_collect;
        @ViewInject(R.id.btn_add)
        ImageButton btn_add;
        @ViewInject(R.id.tv_total)
        TextView tv_total;
        @ViewInject(R.id.btn_sub)
        ImageButton btn_sub;

        @Event(value = {R.id.btn_collect, R.id.btn_add, R.id.btn_sub})
        private void onClick(View v) {
            BooksInfo.DataBean item = (BooksInfo.DataBean) v.getTag();

            int count = item.getShopCount();

            switch (v.getId()) {
                case R.id.btn_add:
                    // Going from 0 to 1 reveals the count and minus button that getView hid.
                    if (item.getShopCount() == 0) {
                        btn_sub.setVisibility(View.VISIBLE);
                        tv_total.setVisibility(View.VISIBLE);
                    }
                    count++;
                    item.setShopCount(count);
                    tv_total.setText(count + "");         //更新数量
                    activity.updateSelection(item);
                    break;
                case R.id.btn_sub:
                    // Going from 1 to 0 hides them again; an invisible minus button takes no
                    // clicks, so clicks here cannot push the count below zero.
                    if (count == 1) {
                        btn_sub.setVisibility(View.INVISIBLE);
                        tv_total.setVisibility(View.INVISIBLE);
                    }
                    count--;
                    item.setShopCount(count);
                    tv_total.setText(count + "");         //更新数量
                    activity.updateSelection(item);
                    break;
            }

        }
    }
}
