/*
 * Shows the signed-in user's shopping cart, lets the user pick rows to buy or delete, and sends
 * the picked courses to the order confirmation screen. onCreate sets up the title bar and posts
 * the cart request. The reply arrives later through onEventResult, which fills shoppingCarList and
 * attaches a ShoppingCarAdapter that shares that same list. The click handlers and the adapter
 * then change each row's count and delete flags, and updateTotal turns the count flags into the
 * checkout label, the total and the header checkbox.
 */
package com.example.administrator.hyzj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.http.ApiClient;
import com.example.administrator.hyzj.ui.adapter.ShoppingCarAdapter;
import com.example.administrator.hyzj.ui.entity.ClassResourceInfo;
import com.example.administrator.hyzj.ui.entity.ShoppingCarInfo;
import com.example.administrator.hyzj.utils.LogUtils;
import com.example.administrator.hyzj.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shoppingcar)
public class ShoppingCarActivity extends BaseActivity2 {

    @ViewInject(R.id.my_listview)
    private ListView myListView;

    @ViewInject(R.id.txt_right)
    private TextView tv_right;
    @ViewInject(R.id.img_empty)
    private ImageView img_empty;
    @ViewInject(R.id.checkbox)
    private CheckBox cb_count;
    /**
     * Decides what the next select-all tap writes into every row's delete flag; it starts true, so
     * the first tap marks all rows.
     */
    private boolean allSelected = true;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;

    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.layout_count)
    private LinearLayout layout_count;
    @ViewInject(R.id.layout_edit)
    private LinearLayout layout_edit;


    /**
     * This list is the adapter's backing data, so rows added or removed here show up after
     * notifyDataSetChanged.
     */
    private ArrayList<ShoppingCarInfo.DataBean> shoppingCarList;
    /**
     * Set once the cart is found empty, fails to load, or is emptied by deletion; it then blocks
     * both checkout and edit mode.
     */
    private boolean emptyFlag = false;
    private boolean updatingTotal = false;//updateTotal设置全选框时不改变各行

    private ShoppingCarAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        initTitleBar();
        loadShoppingCar();


    }

    /**
     * A new empty list is made before each request, and the reply is appended to it in
     * onEventResult.
     */
    private void loadShoppingCar() {
        shoppingCarList = new ArrayList<>();

        RequestParams params = new RequestParams("https://api.coursehub.example/myshopcartService.aspx");
        params.addBodyParameter("action", "findmyshopcart");
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        // Asks for page 1 with a page size of 1000, so in practice the whole cart comes back in a
        // single response.
        params.addBodyParameter("pagesize", "1000");
        params.addBodyParameter("currentpage", "1");
        params.addBodyParameter("filter", "");
        params.addBodyParameter("order", "");

        // The request runs asynchronously; the rows come back under the tag "shoppingcar", and a
        // failure goes to onEvent.
        new ApiClient(this).getShoppingCar(null, this, "shoppingcar", params);

    }

    private void initTitleBar() {
        tv_title.setText(getString(R.string.shoppingcar));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.edit));
    }

    @Event(value = R.id.checkbox, type = CompoundButton.OnCheckedChangeListener.class)
    private void onCheckedChange(CompoundButton compoundButton, boolean checked) {
        // Without this guard, unchecking one row would make updateTotal clear the header box,
        // which would then clear every row.
        if (updatingTotal) return;
        for (int i = 0; i < shoppingCarList.size(); i++) {
            shoppingCarList.get(i).setCount(checked);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Event({R.id.btn_left, R.id.select_all, R.id.btn_delete, R.id.txt_right, R.id.tv_number})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.txt_right:
                toggleEditMode();
                break;
            case R.id.select_all:
                for (int i = 0; i < shoppingCarList.size(); i++) {
                    shoppingCarList.get(i).setDelete(allSelected);
                }
                // Flipping after the loop makes taps alternate: the first marks all rows for
                // deletion, the second clears them all, and so on.
                allSelected = !allSelected;
                adapter.notifyDataSetChanged();

                break;
            // Each marked row gets its own server request and is removed from the list straight
            // away, without waiting for the reply.
            case R.id.btn_delete:
                for (int i = 0; i < shoppingCarList.size(); i++) {
                    if (shoppingCarList.get(i).isDelete()) {
                        deleteGoods(shoppingCarList.get(i).getId() + "");
                        shoppingCarList.remove(i);
                        // Stepping back re-checks the row that has just shifted into the freed
                        // slot; with rows [A, B] both marked, removing A at 0 leaves B at 0, and
                        // it is checked next.
                        i--;
                    }
                }
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    emptyFlag = true;
                    img_empty.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.tv_number:
                //立即购买
                if (!emptyFlag) {
                    // Rows whose count flag is set are converted into the course type that the
                    // confirmation screen expects, with cid turned into a string.
                    ArrayList<ClassResourceInfo.DataBean.CourseBean> courseList = new ArrayList<>();
                    for (int i = 0; i < shoppingCarList.size(); i++) {
                        if (shoppingCarList.get(i).isCount()) {
                            ShoppingCarInfo.DataBean _shopping = shoppingCarList.get(i);
                            ClassResourceInfo.DataBean.CourseBean _res = new ClassResourceInfo.DataBean.CourseBean();
                            _res.setPrice(_shopping.getCprice());
                            _res.setPic(_shopping.getCpic());
                            _res.setName(_shopping.getCname());
                            _res.setId(_shopping.getCid() + "");
                            courseList.add(_res);
                        }

                    }
                    if (courseList.size() == 0) {
                        UiUtils.showToastTimed(this, "您还没有选择商品！");
                    } else {
                        Intent intent = new Intent(this, ConfirmOrderActivity.class);
                        Bundle bundle = new Bundle();
                        // The list travels as a Serializable extra under the key "courseList".
                        bundle.putSerializable("courseList", courseList);
                        intent.putExtras(bundle);

                        navigator.startActivityWithTransition(this, intent, true);
                    }
                }
                break;
        }
    }

    private void deleteGoods(String cartId) {

        RequestParams params = new RequestParams("https://api.coursehub.example/myshopcartService.aspx");
        params.addBodyParameter("action", "myshopcartdelete");
        params.addBodyParameter("guid", prefs.getString("guid", ""));
        params.addBodyParameter("uid", prefs.getString("uid", ""));
        params.addBodyParameter("id", cartId);


        // The reply comes back under "del_shoppingcar", and onEventResult does nothing with it.
        new ApiClient(this).deleteShoppingCar(null, this, "del_shoppingcar", params);
    }

    /**
     * A visible total bar means normal mode, and a visible edit bar means edit mode; switching
     * modes clears the other mode's flags so no selection carries over.
     */
    private void toggleEditMode() {
        if (layout_count.getVisibility() == View.VISIBLE) {
            // Edit mode can only start once rows have loaded and the adapter exists.
            if (!emptyFlag && adapter != null) {
                tv_right.setText(getString(R.string.done));
                layout_edit.setVisibility(View.VISIBLE);
                layout_count.setVisibility(View.GONE);

                for (int i = 0; i < shoppingCarList.size(); i++) {
                    if (shoppingCarList.get(i).isCount()) {
                        shoppingCarList.get(i).setCount(false);
                    }
                }
                // Passes mode value 2 to the adapter on entering edit mode; leaving it passes 1.
                adapter.setData(2);
            }

        } else {
            LogUtils.logError("ShoppingCarActivity", "完成");
            tv_right.setText(getString(R.string.edit));
            layout_count.setVisibility(View.VISIBLE);
            layout_edit.setVisibility(View.GONE);

            for (int i = 0; i < shoppingCarList.size(); i++) {
                if (shoppingCarList.get(i).isDelete()) {
                    shoppingCarList.get(i).setDelete(false);
                }
            }
            adapter.setData(1);
        }
    }

    /**
     * Recomputes the checkout label, the total and the header box from the count flags of all
     * rows.
     */
    public void updateTotal() {
        int checkedCount = 0;
        double totalMoney = 0;
        for (int i = 0; i < shoppingCarList.size(); i++) {
            if (shoppingCarList.get(i).isCount()) {
                checkedCount++;
                // For example, rows priced 10, 20 and 30 with the first two checked give a count
                // of 2 and a total of 30.0.
                totalMoney += shoppingCarList.get(i).getCprice();
            }

        }
        updatingTotal = true;
        // An empty list also gives 0 == 0, so the header box ends up checked.
        if (checkedCount == shoppingCarList.size()) {
            cb_count.setChecked(true);
        } else {
            cb_count.setChecked(false);

        }
        updatingTotal = false;
        tv_number.setText("结算：（" + checkedCount + ")");
        // Concatenating a double shows a trailing ".0", so the label reads "30.0" rather than
        // "30".
        tv_count.setText("合计：" + totalMoney + "元");

    }

    /**
     * The failure callback treats every error as an empty cart.
     */
    @Override
    public void onEvent(String tag, Object obj) {
        super.onEvent(tag, obj);
        LogUtils.logError(this, "*****shoppingCar***" + obj.toString());
        img_empty.setVisibility(View.VISIBLE);
        emptyFlag = true;

    }

    @Override
    public void onEventResult(String tag, Object obj) {
        super.onEventResult(tag, obj);

        // The tag tells the cart-load reply apart from delete replies.
        if (tag.equalsIgnoreCase("shoppingcar")) {
            List<ShoppingCarInfo.DataBean> infos = (List<ShoppingCarInfo.DataBean>) obj;
            if (infos.size() == 0) {
                emptyFlag = true;
                img_empty.setVisibility(View.VISIBLE);
            } else {
                img_empty.setVisibility(View.GONE);

                shoppingCarList.addAll(infos);
                // The adapter is created only once and keeps a reference to shoppingCarList rather
                // than a copy of the rows.
                if (adapter == null) {

                    adapter = new ShoppingCarAdapter(this, shoppingCarList);
                }
                //list数据
                myListView.setAdapter(adapter);
            }

        } else if (tag.equalsIgnoreCase("del_shoppingcar")) {


        }


    }


}
