/*
 * Binds a list of course resources to rows showing a picture, title, collect count, lecturer,
 * price, sales count and a purchased badge. getView reuses row views through a holder whose fields
 * xUtils fills from their @ViewInject ids. Glide loads each picture from a URL built from the
 * bean's app picture name. A Handler is also kept; for any message it scales a default bitmap,
 * rounds its corners and puts the result into the ImageView passed as the message object.
 */
package com.example.administrator.hyzj.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.entity.ClassResourceListInfo;
import com.example.administrator.hyzj.utils.BitmapUtils;
import com.example.administrator.hyzj.utils.LogUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ClassResourceListAdapter extends BaseAdapter {

    private ArrayList<ClassResourceListInfo.DataBean> mList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Decoded from the demo drawable on the first handled message and reused for every later one.
     */
    private Bitmap bitmap;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * messages are handled on that thread; each message's obj must be an ImageView or the cast
     * fails.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.mipmap.resourcelist_demo);
            }
            // The bitmap is scaled to 244 by 132 before the 35 corner radius is applied.
            Bitmap rBitmap = BitmapUtils
                    .roundCorners(BitmapUtils.scaleBitmap(bitmap, 244.0, 132.0),
                            35f);
            ((ImageView) msg.obj).setImageBitmap(rBitmap);
        }
    };

    public ClassResourceListAdapter(Context context,
                                    ArrayList<ClassResourceListInfo.DataBean> dataBeen) {
        this.mContext = context;
        this.mList = dataBeen;
        this.inflater = LayoutInflater.from(mContext);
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
    public View getView(int i, View convertView, ViewGroup parent) {
        ClassResourceListInfo.DataBean bean = mList.get(i);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_classresourcelist, null);
            // xUtils assigns each @ViewInject field from the inflated row, and the holder is kept
            // as the tag for later reuse.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String picUrl = "http://media.example/uploads/original/" + bean.getApppic() + "";
        LogUtils.logError("picUrl", picUrl);
        // Calling into on a reused row's ImageView makes Glide drop that view's earlier request,
        // so an old picture load cannot land on the new item.
        Glide.with(mContext).load(picUrl).asBitmap().centerCrop().into(holder.img_pic);
        holder.tv_title.setText(bean.getName());
        holder.tv_collect.setText(bean.getCollectcount() + "");
        holder.tv_name.setText("授课专家：" + bean.getAuthor());
        holder.tv_price.setText("价格：" + bean.getPrice() + "元");
        holder.tv_yishou.setText("已售：" + bean.getSalecount());
        // Only an isbuy of 1 shows the purchased badge; every other value hides it, which also
        // clears a badge left over from a reused row.
        if (bean.getIsbuy() == 1) {
            holder.img_yigoumai.setVisibility(View.VISIBLE);
        } else {
            holder.img_yigoumai.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ViewHolder {
        @ViewInject(R.id.img_yigoumai)
        private ImageView img_yigoumai;
        @ViewInject(R.id.pic)
        private ImageView img_pic;
        @ViewInject(R.id.tv_yishou)
        private TextView tv_yishou;
        @ViewInject(R.id.tv_price)
        private TextView tv_price;
        @ViewInject(R.id.tv_name)
        private TextView tv_name;
        @ViewInject(R.id.tv_collect)
        private TextView tv_collect;
        @ViewInject(R.id.tv_title)
        private TextView tv_title;
    }
}
