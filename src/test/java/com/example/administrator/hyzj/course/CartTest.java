/*
 * Checks adding to the cart, managing the cart and checking out. It covers the course page's add
 * and buy buttons, the cart screen from the home drawer, order confirmation with an optional
 * invoice, and the order preview that leads to payment. Before each test the app boots and
 * System.out is swapped for a stream that also records each printed line in requests, so a test
 * can count backend calls. keepOutput restores the stream afterwards. Server state is read back
 * through Backend accounts and orders. LI starts without course 101, and ZHANG's cart starts with
 * one course.
 */
package com.example.administrator.hyzj.course;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.*;
import com.example.administrator.hyzj.payment.PaymentTest;
import com.example.administrator.hyzj.ui.entity.ClassResourceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.Backend;

import static com.example.administrator.hyzj.course.HomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-18: adding a course to the cart, managing the cart and checking out with or without an invoice. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** The backend stand-in's request log ("[backend] POST host/path action=..."), as it prints it. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The stream found at construction, kept so keepOutput can put it back after each test.
     */
    private final PrintStream out = System.out;
    private Application app;

    @Before
    public void boot() {
        app = AppHost.boot();
        // Autoflush is on. Only println(String) is overridden, so text printed through other
        // overloads or print is not recorded. String.valueOf records a null line as "null".
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                requests.add(String.valueOf(line));
                super.println(line);
            }
        });
    }

    @After
    public void keepOutput() {
        // Without this, the next test would capture this wrapper as its out, and the wrappers
        // would nest from test to test.
        System.setOut(out);
    }

    /** 教师职业道德 (101) as 李娜, who has not bought it, past the "not bought" dialog. */
    private static ClassResourceActivity course() {
        // Opens the first recommended course as LI and accepts the dialog; CourseTest carries out
        // both steps.
        ClassResourceActivity course = CourseTest.recommendedCourse(LI, 0);
        CourseTest.acceptNotBought();
        return course;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String account, String key) {
        // The cast is unchecked because account values are of any type. Entries such as "cart" and
        // "invoices" hold lists of maps.
        return (List<Map<String, Object>>) Backend.account(account).get(key);
    }

    @Test
    public void addingACourseToTheCartKeepsItOnTheServer() {
        ClassResourceActivity course = course();
        course.findViewById(R.id.btn_addCar).performClick();
        AppHost.waitForCustomToast("加入购物车成功！");
        assertEquals("101", list(LI, "cart").get(0).get("cid"));
        // A second add of the same course only gives a toast, and the server cart keeps one entry.
        course.findViewById(R.id.btn_addCar).performClick();
        AppHost.waitForCustomToast("该课程已在购物车中");
        assertEquals(1, list(LI, "cart").size());
    }

    /** Opens 购物车 from the home screen's side menu and waits for its rows. */
    private ShoppingCarActivity cart(int rows) {
        ShoppingCarActivity cart = AppHost.openDrawerEntry(home(ZHANG), R.id.shopping_layout);
        // Waits until the list has exactly that many child views, that is, until the cart's answer
        // has arrived and its rows are laid out.
        AppHost.waitFor("the cart", () -> ((ListView) cart.findViewById(R.id.my_listview)).getChildCount() == rows);
        return cart;
    }

    @Test
    public void editingTheCartDeletesTheSelectedCoursesOnTheServer() {
        ShoppingCarActivity cart = cart(1);
        assertTrue(AppHost.visibleTexts(cart).containsAll(List.of("班级管理艺术", "价格：15.0元")));
        // txt_right turns on edit mode, which shows layout_edit. Select-all then delete must empty
        // the server cart and show the empty image.
        AppHost.tap(cart, R.id.txt_right);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layout_edit).getVisibility());
        AppHost.tap(cart, R.id.select_all);
        AppHost.tap(cart, R.id.btn_delete);
        AppHost.waitFor("the emptied cart", () -> list(ZHANG, "cart").isEmpty());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.img_empty).getVisibility());
        // Checkout on an empty cart must start no screen.
        AppHost.tap(cart, R.id.tv_number);
        assertNull("an empty cart checks nothing out", shadowOf(cart).getNextStartedActivity());
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void checkingOutTheCartNeedsASelectedCourse() {
        ShoppingCarActivity cart = cart(1);
        // With nothing checked, checkout toasts and starts nothing. Checking row 0 sets the count
        // to 1 and the total to 15.0.
        AppHost.tap(cart, R.id.tv_number);
        AppHost.waitForToast("您还没有选择商品！");
        assertNull(shadowOf(cart).getNextStartedActivity());
        ((ListView) cart.findViewById(R.id.my_listview)).getChildAt(0).findViewById(R.id.checkbox).performClick();
        assertTrue(AppHost.visibleTexts(cart).containsAll(List.of("结算：（1)", "合计：15.0元")));
        AppHost.tap(cart, R.id.tv_number);
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The checked courses reach ConfirmOrderActivity as the serializable "courseList"; ZHANG's
        // one course has id "105".
        @SuppressWarnings("unchecked")
        List<ClassResourceInfo.DataBean.CourseBean> courses = (List<ClassResourceInfo.DataBean.CourseBean>) confirm.getSerializableExtra("courseList");
        assertEquals("105", courses.get(0).getId());
    }

    @Test
    public void uncheckingOneRowLeavesTheOtherRowsChecked() throws Exception {
        FragmentActivity home = home(ZHANG);
        // Adds course 104 to ZHANG's cart on the server before the cart opens, so the list shows 2
        // rows.
        PaymentTest.seed(ZHANG, "myshopcartService.aspx", "action", "myshopcartadd", "cid", "104");
        ShoppingCarActivity cart = AppHost.openDrawerEntry(home, R.id.shopping_layout);
        ListView list = (ListView) cart.findViewById(R.id.my_listview);
        AppHost.waitFor("the cart", () -> list.getChildCount() == 2);
        AppHost.tap(list.getChildAt(0).findViewById(R.id.checkbox));
        AppHost.tap(list.getChildAt(1).findViewById(R.id.checkbox));
        // With both rows checked, the bottom bar's checkbox turns checked too.
        assertTrue(((CheckBox) cart.findViewById(R.id.layout_count).findViewById(R.id.checkbox)).isChecked());
        // Unchecking row 0 must leave row 1 checked and the count at 1.
        AppHost.tap(list.getChildAt(0).findViewById(R.id.checkbox));
        AppHost.idle(100);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        assertTrue(AppHost.visibleTexts(cart).contains("结算：（1)"));
    }

    @Test
    public void editTappedBeforeTheCartArrivesWaitsForIt() {
        FragmentActivity home = home(ZHANG);
        ShoppingCarActivity[] cart = {null};
        // The cart opens and 编辑 is tapped inside beforeTheAnswers, ahead of the cart's rows. The
        // label must stay 编辑 instead of entering edit mode.
        AppHost.beforeTheAnswers(() -> {
            cart[0] = AppHost.openDrawerEntry(home, R.id.shopping_layout);
            AppHost.tap(cart[0], R.id.txt_right);
            assertEquals("编辑", AppHost.text(cart[0], R.id.txt_right));
        });
        AppHost.waitFor("the cart", () -> ((ListView) cart[0].findViewById(R.id.my_listview)).getChildCount() == 1);
        // Once the row is in, the same tap enters edit mode.
        AppHost.tap(cart[0], R.id.txt_right);
        assertEquals(View.VISIBLE, cart[0].findViewById(R.id.layout_edit).getVisibility());
    }

    /** From the course's 购买 to the order preview; returns the preview. */
    private ConfirmOrderActivity2 checkOut(boolean invoice) {
        ClassResourceActivity course = course();
        course.findViewById(R.id.btn_buy).performClick();
        ConfirmOrderActivity confirm = AppHost.startNext(course);
        // Course 101 costs 20.0, and the contact shown is LI's name and phone.
        assertTrue(AppHost.visibleTexts(confirm).containsAll(List.of("教师职业道德", "总价：20.0元", "李娜", "13800000002")));
        if (invoice) {
            // Checking the invoice box adds 10.0, so 20.0 becomes 30.0. Row 1 of the invoice types
            // is 纸质发票, as the invoice test asserts.
            confirm.findViewById(R.id.check_box).performClick();
            assertTrue(AppHost.visibleTexts(confirm).contains("总价：30.0元"));
            AppHost.tap(confirm, R.id.btn_invoiceType);
            PopupWindow types = shadowOf(app).getLatestPopupWindow();
            AppHost.tapRow(types.getContentView().findViewById(R.id.listview), 1);
            AppHost.type(confirm, R.id.et_invoiceInfo, "洛阳市实验小学");
            AppHost.type(confirm, R.id.et_address, "洛阳市老城区1号");
        }
        // openNext taps 提交 and returns the screen it starts, the order preview.
        return AppHost.openNext(confirm, R.id.btn_commit);
    }

    @Test
    public void checkingOutACourseLeadsFromThePreviewToPaying() {
        ConfirmOrderActivity2 preview = checkOut(false);
        // The one order the commit created; its code is shown on the preview and its status is
        // "1".
        Map<String, Object> order = Backend.orders(LI).get(0);
        assertTrue(AppHost.visibleTexts(preview).containsAll(List.of("订单预览", order.get("code").toString(), "合计：20.0元")));
        assertEquals("1", order.get("status"));
        AppHost.tap(preview, R.id.txt_right);
        Intent pay = shadowOf(preview).getNextStartedActivity();
        assertEquals(SeletPayActivity.class.getName(), pay.getComponent().getClassName());
        // Payment receives the type "4", the total "20.0" and the order code, all as strings.
        assertEquals(List.of("4", "20.0", order.get("code")), List.of(pay.getStringExtra("type"), pay.getStringExtra("total"), pay.getStringExtra("order")));
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void anIncompleteInvoiceMakesNoOrderUntilItIsFilledIn() {
        ClassResourceActivity course = course();
        course.findViewById(R.id.btn_buy).performClick();
        ConfirmOrderActivity confirm = AppHost.startNext(course);
        confirm.findViewById(R.id.check_box).performClick();
        AppHost.tap(confirm, R.id.btn_commit);
        // With the box checked but no details filled in, commit only toasts. After 500 ms there is
        // still no order.
        AppHost.waitForCustomToast("请完善发票信息后提交");
        AppHost.idle(500);
        assertTrue(Backend.orders(LI).isEmpty());
        AppHost.tap(confirm, R.id.btn_invoiceType);
        AppHost.tapRow(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview), 0);
        AppHost.type(confirm, R.id.et_invoiceInfo, "洛阳市实验小学");
        AppHost.type(confirm, R.id.et_address, "洛阳市老城区1号");
        // With a type and details given, the same commit creates exactly one order.
        AppHost.openNext(confirm, R.id.btn_commit);
        assertEquals(1, Backend.orders(LI).size());
    }

    @Test
    public void anInvoiceCostsTenAndIsRequestedOnce() {
        ConfirmOrderActivity2 preview = checkOut(true);
        assertTrue(AppHost.visibleTexts(preview).contains("合计：30.0元"));
        Map<String, Object> bill = list(LI, "invoices").get(0);
        // The amount is compared as the number 30.0, not the string "30.0", because the invoice
        // map holds it as a number.
        assertEquals(List.of("纸质发票", "洛阳市实验小学", "洛阳市老城区1号", 30.0), List.of(bill.get("typename"), bill.get("title"), bill.get("address"), bill.get("amount")));
        // Counts the recorded lines that contain "billService.aspx action=add"; exactly one means
        // the invoice was requested once.
        assertEquals(1, requests.stream().filter(r -> r.contains("billService.aspx action=add")).count());
    }
}
