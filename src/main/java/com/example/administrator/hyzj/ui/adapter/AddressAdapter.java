/*
 * Shows delivery addresses in a list, with address and phone decrypted for display, and lets the
 * user either mark one row as selected or delete rows. The edit field chooses the mode: with
 * SELETE, rows hide the delete button and only the row at position shows the select marker; any
 * other value shows delete buttons and hides all markers. A delete click in a row's holder removes
 * the item from mData, redraws, and sends a delete request whose outcome the same holder reports
 * through toasts.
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

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.listener.ResultListener;
import com.example.administrator.hyzj.ui.entity.AddressInfo;
import com.example.administrator.hyzj.utils.DesCipher;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.PreferenceHelper;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddressAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AddressInfo.DataBean> mData;
    private LayoutInflater mInflater;
    /**
     * Display mode, starting as SELETE; changed through setData with DELETE or SELETE.
     */
    private int edit = 2;
    public final int DELETE = 1;
    public final int SELETE = 2;
    /**
     * Index of the row that shows the select marker in SELETE mode; set by setSelect and reset to
     * 0 after a delete.
     */
    public int position = 0;

    public AddressAdapter(Context mContext, ArrayList<AddressInfo.DataBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(int edit){
        this.edit = edit;
        notifyDataSetChanged();
    }

    public void setSelect(int position){
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddressInfo.DataBean item = mData.get(position);
        AddressViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_activity_address, null);
            viewHolder = new AddressViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }
        // If decryption throws, the stack trace is printed and any field not yet decrypted stays
        // blank in the row.
        String address = "";
        String phone = "";
        try {
            address = DesCipher.decrypt(item.getAddress(),"12345678");
            phone = DesCipher.decrypt(item.getPhoneNum(),"12345678");
        }catch (Exception e){
            e.printStackTrace();
        }

        if (edit == SELETE){
            viewHolder.btn_delete.setVisibility(View.GONE);
            // this.position is the selected index; the parameter of the same name is the row being
            // drawn.
            if (this.position == position){
                viewHolder.btn_select.setVisibility(View.VISIBLE);
            }else{
                viewHolder.btn_select.setVisibility(View.INVISIBLE);
            }
        }else{
            viewHolder.btn_delete.setVisibility(View.VISIBLE);
            viewHolder.btn_select.setVisibility(View.INVISIBLE);
        }

        viewHolder.tv_address.setText(address);
        viewHolder.tv_phone.setText(phone);
        viewHolder.tv_name.setText(item.getName());
        // The item rides on the button's tag because holders are reused across rows, so the click
        // handler must read the current row's item from the clicked view.
        viewHolder.btn_delete.setTag(item);

        return convertView;
    }

    class AddressViewHolder implements ResultListener {
        @ViewInject(R.id.tv_name)
        TextView tv_name;
        @ViewInject(R.id.tv_phone)
        TextView tv_phone;
        @ViewInject(R.id.tv_address)
        TextView tv_address;
        @ViewInject(R.id.btn_select)
        ImageView btn_select;
        @ViewInject(R.id.btn_delete)
        ImageButton btn_delete;

        @Event({R.id.btn_delete})
        private void onClick(View view) {
            AddressInfo.DataBean item = (AddressInfo.DataBean) view.getTag();
            switch (view.getId()) {

                case R.id.btn_delete:
                    // The item is removed and the list redrawn before the server call, so the row
                    // disappears at once; the selection falls back to the first row.
                    position = 0;
                    mData.remove(item);
                    notifyDataSetChanged();
                    RequestParams params = new RequestParams("https://api.app.example/usersService.aspx");
                    params.addBodyParameter("action", "deliverydel");
                    params.addBodyParameter("guid", PreferenceHelper.getInstance(mContext).getString("guid", ""));
                    params.addBodyParameter("uid", PreferenceHelper.getInstance(mContext).getString("uid", ""));
                    params.addBodyParameter("id",item.getId()+"");
                    LogUtils.logInfo("main", "****params**" + params);

                    ApiClient apiClient = new ApiClient(mContext);
                    // The holder is passed as the result listener, so onEvent or onEventResult
                    // below receives the outcome of this request.
                    apiClient.addToShoppingCar(HttpMethod.GET, this, "list_address", params);
                    break;
            }
        }

        @Override
        public void onEvent(String cmd, Object errorInfo) {
            UiUtils.showCustomToast(mContext,"删除失败！");
        }

        @Override
        public void onEventResult(String cmd, Object result) {
           UiUtils.showCustomToast(mContext,"删除成功！");
            notifyDataSetChanged();
        }
    }
}
