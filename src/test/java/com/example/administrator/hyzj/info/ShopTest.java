/*
 * Robolectric tests for the textbook shop: adding copies on the two book tabs, the running total,
 * checking out to the order screen, and managing the delivery addresses the order can use. Each
 * test signs in with CARD and opens BooksActivity first. Tabs are BooksFragment pages found by
 * their filter argument. Orders and addresses are read back from Backend under the same account
 * key. Results between screens are delivered by hand, because Robolectric only records started
 * activities.
 */
package com.example.administrator.hyzj.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.AddressActivity;
import com.example.administrator.hyzj.ui.BookOrderActivity;
import com.example.administrator.hyzj.ui.BooksActivity;
import com.example.administrator.hyzj.ui.SeletPayActivity;
import com.example.administrator.hyzj.ui.fragment.BooksFragment;
import com.example.administrator.hyzj.utils.UiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 61 and 62: textbooks (BooksActivity, started by an Intent naming it) and the delivery addresses of their order. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * The account key used both to sign in and to read that account's orders and addresses from
     * Backend.
     */
    private static final String CARD = "410105199001011234";

    /**
     * Replaced in the last test after signing in with another account.
     */
    private BooksActivity books;

    @Before
    public void start() {
        AppHost.boot();
        AppHost.signIn(CARD, "abc123456");
        books = AppHost.startScreen(BooksActivity.class);
    }

    /** The book list of one tab (公务员 or 专业技术人员), once it is shown. */
    private ListView bookList(String filter) {
        for (Object page : books.getSupportFragmentManager().getFragments()) {
            // The fragment manager can hold pages of several kinds, so only a BooksFragment whose
            // filter argument matches counts.
            if (page instanceof BooksFragment && filter.equals(((BooksFragment) page).getArguments().getString("filter"))) {
                ListView list = (ListView) ((BooksFragment) page).getView().findViewById(R.id.books_list);
                // Waiting for rows lets callers use getChildAt(0) at once.
                AppHost.waitFor(filter + " books", () -> list.getChildCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no tab " + filter);
    }

    /** The total in the bar beside 结算 (the rows have a tv_total of their own). */
    private String total() {
        // Searching from the bar that holds btn_balance avoids the first row's own tv_total, which
        // a search from the activity root could find first.
        View bar = (View) books.findViewById(R.id.btn_balance).getParent();
        return AppHost.text(bar.findViewById(R.id.tv_total));
    }

    /** 结算: the order screen with the default delivery address loaded. */
    private BookOrderActivity checkout() {
        BookOrderActivity order = AppHost.open(books, R.id.btn_balance);
        // The address view starts empty, so any text means the default address has loaded.
        AppHost.waitFor("the default address", () -> AppHost.text(order, R.id.tv_address).length() > 0);
        return order;
    }

    @Test
    public void booksAreCountedOrderedToTheDefaultAddressAndSentToPayment() {
        View civil = bookList("公务员").getChildAt(0);
        assertEquals("《公务员职业道德读本》", AppHost.text(civil.findViewById(R.id.tv_book_title)));
        AppHost.tap(civil.findViewById(R.id.btn_add));
        AppHost.tap(civil.findViewById(R.id.btn_add));
        // Two taps on add make the row's count 2 and the bar total 56.0, so one copy costs 28.0.
        assertEquals("2", AppHost.text(civil.findViewById(R.id.tv_total)));
        assertEquals("共¥56.0", total());
        AppHost.tap(books, R.id.btn_professionalTechnical);
        View professional = bookList("专业技术人员").getChildAt(0);
        AppHost.tap(professional.findViewById(R.id.btn_add));
        AppHost.tap(professional.findViewById(R.id.btn_add));
        // Add, add and subtract leave one copy of the professional book. The total rises from 56.0
        // to 91.0, so that book costs 35.0, and both tabs feed one total.
        AppHost.tap(professional.findViewById(R.id.btn_sub));
        assertEquals("共¥91.0", total());

        Activity detail = AppHost.openRow(bookList("公务员"), 0);
        assertEquals("《公务员职业道德读本》", AppHost.text(detail, R.id.tv_book_title));
        assertEquals("作者：编写组", AppHost.text(detail, R.id.tv_book_author));

        BookOrderActivity order = checkout();
        assertEquals("张伟", AppHost.text(order, R.id.tv_name));
        assertEquals("13800000001", AppHost.text(order, R.id.tv_phone));
        assertEquals("河南省郑州市金水区文化路1号", AppHost.text(order, R.id.tv_address));
        AppHost.tap(order, R.id.btn_commit);
        // peek leaves the Intent in place so the next line can take it.
        AppHost.waitFor("the payment screen", () -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(SeletPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("6", pay.getStringExtra("type"));
        assertEquals("103.0", pay.getStringExtra("total"));
        List<Map<String, Object>> orders = Backend.orders(CARD);
        // The newest order is last in the list.
        Map<String, Object> stored = orders.get(orders.size() - 1);
        assertEquals(pay.getStringExtra("order"), String.valueOf(stored.get("code")));
        assertEquals("6", String.valueOf(stored.get("type")));
        assertEquals("河南省郑州市金水区文化路1号", String.valueOf(stored.get("address")));
        String items = String.valueOf(stored.get("items"));
        // Counts show as 2.0 and 1.0 because the stored JSON numbers are parsed as Double.
        assertTrue(items.contains("name=公务员职业道德读本, count=2.0") && items.contains("name=专业技术人员创新能力, count=1.0"));
    }

    @Test
    public void aRefreshShowsNoRowsOfTheBooksItDropped() {
        ListView list = bookList("公务员");
        AppHost.beforeTheAnswers(() -> {
            AppHost.pull((SwipeRefreshLayout) list.getParent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame
            // One frame after a pull, the list must not show more rows than its adapter holds, so
            // rows of dropped books cannot linger.
            assertEquals(list.getAdapter().getCount(), list.getChildCount());
        });
        AppHost.waitFor("the books again", () -> list.getChildCount() > 0);
    }

    @Test
    public void anAddressIsAddedTheOldOneDeletedAndTheNewOneChosenForTheOrder() {
        AppHost.tap(bookList("公务员").getChildAt(0).findViewById(R.id.btn_add));
        BookOrderActivity order = checkout();
        AppHost.tap(order, R.id.layout_select);
        Intent choose = shadowOf(order).getNextStartedActivity();
        // The Intent the order screen recorded is built into AddressActivity by hand; the
        // controller is kept to drive its lifecycle later.
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class, choose).setup();
        AddressActivity addresses = controller.get();
        ListView list = (ListView) addresses.findViewById(R.id.list_address);
        AppHost.waitFor("the addresses", () -> list.getChildCount() == 1);

        Activity add = AppHost.open(addresses, R.id.btn_add);
        AppHost.type(add, R.id.et_name, "王芳");
        AppHost.type(add, R.id.et_phone, "13900000009");
        AppHost.type(add, R.id.et_address, "河南省洛阳市老城区中州路9号");
        AppHost.tap(add, R.id.txt_right);
        AppHost.waitForAnyToast("添加地址成功");
        // Saving closes the add screen.
        assertTrue(add.isFinishing());
        AppHost.beforeTheAnswers(() -> {
            // Cycling the address screen from pause back to resume mimics returning from the add
            // screen; afterwards the list holds both addresses.
            controller.pause().stop().restart().start().resume();
            AppHost.touchRow(list, 0);
        });
        AppHost.waitFor("both addresses", () -> list.getChildCount() == 2);

        AppHost.tap(addresses, R.id.txt_right);
        // In edit mode the right title button reads 完成.
        assertEquals("完成", AppHost.text(addresses, R.id.txt_right));
        View deleted = list.getChildAt(0);
        AppHost.idle(350);
        AppHost.beforeTheAnswers(() -> {
            deleted.findViewById(R.id.btn_delete).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame
            // As with the refresh, one frame after a row is deleted the list must match its
            // adapter.
            assertEquals(list.getAdapter().getCount(), list.getChildCount());
        });
        AppHost.waitForAnyToast("删除成功！");
        List<?> stored = (List<?>) Backend.account(CARD).get("addresses");
        // Only the newly added address is left on the server, so the deleted row was the old one.
        assertEquals(1, stored.size());
        assertTrue(String.valueOf(stored.get(0)).contains("河南省洛阳市老城区中州路9号"));
        AppHost.tap(addresses, R.id.txt_right);
        // Leaving edit mode shows the one remaining row.
        AppHost.waitFor("one address", () -> list.getChildCount() == 1);

        AppHost.tapRow(list, 0);
        AppHost.tap(addresses, R.id.btn_left);
        assertTrue(addresses.isFinishing());
        // The result the address screen set is handed to the order screen as the answer to choose.
        shadowOf(order).receiveResult(choose, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("王芳", AppHost.text(order, R.id.tv_name));
        assertEquals("13900000009", AppHost.text(order, R.id.tv_phone));
        assertEquals("河南省洛阳市老城区中州路9号", AppHost.text(order, R.id.tv_address));
        for (int i = 0; i < 2; i++) { // the second time back from the payment screen
            AppHost.tap(order, R.id.btn_commit);
            AppHost.waitFor("the payment screen", () -> shadowOf(order).peekNextStartedActivity() != null);
            // The order total stays 40.0 on the second commit as on the first.
            assertEquals("40.0", shadowOf(order).getNextStartedActivity().getStringExtra("total"));
        }
    }

    @Test
    public void aLearnerWithNoAddressYetTapsEditOnTheEmptyAddressList() {
        // This account has no delivery address yet, so the order screen's address stays empty.
        AppHost.signIn("41010519850202567X", "pass1234"); // 李娜: no delivery address yet
        books = AppHost.startScreen(BooksActivity.class);
        AppHost.tap(bookList("公务员").getChildAt(0).findViewById(R.id.btn_add));
        AppHost.tap(bookList("公务员").getChildAt(0).findViewById(R.id.btn_add));
        BookOrderActivity order = AppHost.open(books, R.id.btn_balance);
        // There is no address text to wait for, so the test waits for the loading indicator to
        // close instead.
        AppHost.waitFor("the order's address answer", () -> !UiUtils.isLoadingShowing());
        AddressActivity addresses = AppHost.open(order, R.id.layout_select);
        AppHost.waitFor("the address list's answer", () -> !UiUtils.isLoadingShowing());
        AppHost.tap(addresses, R.id.txt_right);
        // With an empty list, edit mode is not entered: the button keeps 编辑 and no rows appear.
        assertEquals("编辑", AppHost.text(addresses, R.id.txt_right));
        assertEquals(0, ((ListView) addresses.findViewById(R.id.list_address)).getChildCount());
    }
}
