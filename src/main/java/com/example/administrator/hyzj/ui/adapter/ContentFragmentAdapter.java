/*
 * Binds recommended classes to rows showing a picture, name, HTML description, lecturer, price,
 * and new and sale badges. getView reuses rows through an xUtils-injected holder and loads the
 * picture with Glide. It formats the price with CommonUtils.formatMoney and passes the description
 * to an HtmlTextLoader that fills the description view.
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
import com.example.administrator.hyzj.ui.entity.ClassRecommendInfo;
import com.example.administrator.hyzj.utils.CommonUtils;
import com.example.administrator.hyzj.utils.HtmlTextLoader;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ContentFragmentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ClassRecommendInfo.DataBean> mList;
    private Context mContext;

    public ContentFragmentAdapter(Context mContext, ArrayList<ClassRecommendInfo.DataBean> mList) {

        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mList = mList;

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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_professor, null);
            holder = new ViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassRecommendInfo.DataBean bean = mList.get(i);
        String url = "http://media.example/uploads/original/" + bean.getPic() + "";
        Glide.with(mContext).load(url).centerCrop().into(holder.img_pic);
        String price = CommonUtils.formatMoney(bean.getPrice());
        holder.tv_name.setText(bean.getName());
        // An isdiscount of 0 shows the sale badge and resizes the price digits to 28. The span
        // starts at index 3, right after the three-character label 价格：, and runs for the price's
        // length; for a formatted price of 99.00 the span covers indexes 3 to 8.
        if (bean.getIsdiscount() == 0) {
            holder.img_sale.setVisibility(View.VISIBLE);
            String string = "价格：" + price + "元";
            CommonUtils.setAbsoluteSizeSpan(holder.tv_price, 3, 3 + price.length(), string, 28);
        } else {
            // Other values hide the badge and set plain text, which also drops a size span left
            // from a reused row.
            holder.img_sale.setVisibility(View.GONE);
            holder.tv_price.setText("价格：" + price + "元");
        }

        // An isnew of 0 shows the new badge; any other value hides it.
        if (bean.getIsnew() == 0) {
            holder.img_new.setVisibility(View.VISIBLE);
        } else {
            holder.img_new.setVisibility(View.GONE);
        }

        // With a null description the text is cleared, so a recycled row doesn't keep the previous
        // item's description.
        if (bean.getDescription() != null) {
            HtmlTextLoader loader = new HtmlTextLoader(bean.getDescription(), holder.tv_professional);
            loader.loadHtml();
        } else {
            holder.tv_professional.setText("");
        }

        // The lecturer line uses ename and falls back to author only when ename is null, so an
        // empty ename still wins.
        if (bean.getEname() == null) {
            holder.tv_expert.setText("授课专家：" + bean.getAuthor());
        } else {
            holder.tv_expert.setText("授课专家：" + bean.getEname());
        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.img_pic)
        private ImageView img_pic;

        @ViewInject(R.id.img_new)
        private ImageView img_new;

        @ViewInject(R.id.img_sale)
        private ImageView img_sale;

        @ViewInject(R.id.txt_name)
        private TextView tv_name;

        @ViewInject(R.id.txt_persional)
        private TextView tv_professional;

        @ViewInject(R.id.txt_expert)
        private TextView tv_expert;

        @ViewInject(R.id.txt_price)
        private TextView tv_price;

    }
}
