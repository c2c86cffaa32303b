package com.example.administrator.hyzj.info;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.AddressActivity;
import com.example.administrator.hyzj.ui.BookOrderActivity;
import com.example.administrator.hyzj.ui.BooksActivity;
import com.example.administrator.hyzj.ui.SeletPayActivity;
import com.example.administrator.hyzj.ui.fragment.BooksFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 61 and 62: textbooks (BooksActivity, started by an Intent naming it) and the delivery addresses of their order. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private static final String CARD = "410105199001011234";

    private Application app;
    private BooksActivity books;

    @Before
    public void start() {
        app = SettingsTest.boot();
        AppHost.signIn(CARD, "abc123456");
        books = Robolectric.buildActivity(BooksActivity.class, new Intent(app, BooksActivity.class)).setup().get();
    }

    /** The book list of one tab (公务员 or 专业技术人员), once it is shown. */
    private ListView bookList(String filter) {
        for (Object page : books.getSupportFragmentManager().getFragments()) {
            if (page instanceof BooksFragment && filter.equals(((BooksFragment) page).getArguments().getString("filter"))) {
                ListView list = (ListView) ((BooksFragment) page).getView().findViewById(R.id.books_list);
                AppHost.waitFor(filter + " books", () -> list.getChildCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no tab " + filter);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The total in the bar beside 结算 (the rows have a tv_total of their own). */
    private String total() {
        View bar = (View) books.findViewById(R.id.btn_balance).getParent();
        return ((TextView) bar.findViewById(R.id.tv_total)).getText().toString();
    }

    /** 结算: the order screen with the default delivery address loaded. */
    private BookOrderActivity checkout() {
        ContentTest.tap(books.findViewById(R.id.btn_balance));
        BookOrderActivity order = AppHost.startNext(books);
        AppHost.waitFor("the default address", () -> text(order, R.id.tv_address).length() > 0);
        return order;
    }

    @Test
    public void booksAreCountedOrderedToTheDefaultAddressAndSentToPayment() {
        View civil = bookList("公务员").getChildAt(0);
        assertEquals("《公务员职业道德读本》", ((TextView) civil.findViewById(R.id.tv_book_title)).getText().toString());
        ContentTest.tap(civil.findViewById(R.id.btn_add));
        ContentTest.tap(civil.findViewById(R.id.btn_add));
        assertEquals("2", ((TextView) civil.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("共¥56.0", total());
        ContentTest.tap(books.findViewById(R.id.btn_professionalTechnical));
        View professional = bookList("专业技术人员").getChildAt(0);
        ContentTest.tap(professional.findViewById(R.id.btn_add));
        ContentTest.tap(professional.findViewById(R.id.btn_add));
        ContentTest.tap(professional.findViewById(R.id.btn_sub));
        assertEquals("共¥91.0", total());

        ContentTest.tapRow(bookList("公务员"), 0);
        Activity detail = AppHost.startNext(books);
        assertEquals("《公务员职业道德读本》", text(detail, R.id.tv_book_title));
        assertEquals("作者：编写组", text(detail, R.id.tv_book_author));

        BookOrderActivity order = checkout();
        assertEquals("张伟", text(order, R.id.tv_name));
        assertEquals("13800000001", text(order, R.id.tv_phone));
        assertEquals("河南省郑州市金水区文化路1号", text(order, R.id.tv_address));
        ContentTest.tap(order.findViewById(R.id.btn_commit));
        AppHost.waitFor("the payment screen", () -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(SeletPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("6", pay.getStringExtra("type"));
        assertEquals("103.0", pay.getStringExtra("total"));
        List<Map<String, Object>> orders = Backend.orders(CARD);
        Map<String, Object> stored = orders.get(orders.size() - 1);
        assertEquals(pay.getStringExtra("order"), String.valueOf(stored.get("code")));
        assertEquals("6", String.valueOf(stored.get("type")));
        assertEquals("河南省郑州市金水区文化路1号", String.valueOf(stored.get("address")));
        String items = String.valueOf(stored.get("items"));
        assertTrue(items.contains("name=公务员职业道德读本, count=2.0") && items.contains("name=专业技术人员创新能力, count=1.0"));
    }

    @Test
    public void anAddressIsAddedTheOldOneDeletedAndTheNewOneChosenForTheOrder() {
        ContentTest.tap(bookList("公务员").getChildAt(0).findViewById(R.id.btn_add));
        BookOrderActivity order = checkout();
        ContentTest.tap(order.findViewById(R.id.layout_select));
        Intent choose = shadowOf(order).getNextStartedActivity();
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class, choose).setup();
        AddressActivity addresses = controller.get();
        ListView list = (ListView) addresses.findViewById(R.id.list_address);
        AppHost.waitFor("the addresses", () -> list.getChildCount() == 1);

        ContentTest.tap(addresses.findViewById(R.id.btn_add));
        Activity add = AppHost.startNext(addresses);
        ((EditText) add.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000009");
        ((EditText) add.findViewById(R.id.et_address)).setText("河南省洛阳市老城区中州路9号");
        ContentTest.tap(add.findViewById(R.id.txt_right));
        SettingsTest.waitForToast("添加地址成功");
        assertTrue(add.isFinishing());
        controller.pause().stop().restart().start().resume();
        AppHost.waitFor("both addresses", () -> list.getChildCount() == 2);

        ContentTest.tap(addresses.findViewById(R.id.txt_right));
        assertEquals("完成", text(addresses, R.id.txt_right));
        ContentTest.tap(list.getChildAt(0).findViewById(R.id.btn_delete));
        SettingsTest.waitForToast("删除成功！");
        List<?> stored = (List<?>) Backend.account(CARD).get("addresses");
        assertEquals(1, stored.size());
        assertTrue(String.valueOf(stored.get(0)).contains("河南省洛阳市老城区中州路9号"));
        ContentTest.tap(addresses.findViewById(R.id.txt_right));
        AppHost.waitFor("one address", () -> list.getChildCount() == 1);

        ContentTest.tapRow(list, 0);
        ContentTest.tap(addresses.findViewById(R.id.btn_left));
        assertTrue(addresses.isFinishing());
        shadowOf(order).receiveResult(choose, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("王芳", text(order, R.id.tv_name));
        assertEquals("13900000009", text(order, R.id.tv_phone));
        assertEquals("河南省洛阳市老城区中州路9号", text(order, R.id.tv_address));
    }
}
