/*
 * Drives the payment, balance, recharge, withdrawal, invoice, pay-password and order screens under
 * Robolectric, and checks both what they show and what the Backend records afterwards. Each test
 * runs after AppHost.boot() and logs a user in through signIn() or account(). Some tests first
 * place orders or requests with order() and seed(), which send HTTP queries carrying that user's
 * uid and guid. The test then taps through screens with AppHost and asserts texts, toasts, the
 * next screen and backend fields such as order status and balance. keys() types on the pay
 * password keypad by key label, and rows() builds list rows straight from an adapter.
 */
package com.example.administrator.hyzj.payment;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.ApplyDaiFuActivity;
import com.example.administrator.hyzj.ui.ChangePayPassWordActivity;
import com.example.administrator.hyzj.ui.MyAccountActivity;
import com.example.administrator.hyzj.ui.OrderActivity;
import com.example.administrator.hyzj.ui.PayPassWordActivity;
import com.example.administrator.hyzj.ui.SeletPayActivity;
import com.example.administrator.hyzj.utils.DesCipher;
import com.example.administrator.hyzj.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-31: paying, the balance, recharges, withdrawals, invoices, the pay password and the orders. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * ID card numbers used as login names: ME signs in with abc123456 and FRIEND with pass1234.
     * ME's uid is 1001 and FRIEND's is 1002, which is why those strings appear below as payer,
     * daifu and toUserId. Balances start at 500 for ME and 50 for FRIEND, so a 20 recharge from ME
     * to FRIEND leaves 480 and 70.
     */
    static final String ME = "410105199001011234", FRIEND = "41010519850202567X";

    @Before
    public void boot() {
        // Every test starts from AppHost.boot(); the application it returns is not needed in this
        // class.
        AppHost.boot();
    }

    // ---- jobs

    @Test
    public void rechargeShowsThePayScreenWithoutBalanceOrFriendAndWechatLeavesItUnpaid() throws Exception {
        MyAccountActivity account = account(ME, "abc123456");
        // account() returns only after the balance text has appeared, so this 500.00 check cannot
        // run before the balance loads.
        assertTrue(AppHost.visibleTexts(account).contains("500.00"));
        Activity recharge = AppHost.open(account, R.id.tv_chongzhi);
        AppHost.type(recharge, R.id.et_account, "30");
        SeletPayActivity pay = AppHost.openNext(recharge, R.id.btn_select);
        // Recharging one's own account must offer only Alipay and WeChat. The assertion message is
        // the full text list, so a failure shows what was on screen.
        List<String> texts = AppHost.visibleTexts(pay);
        assertTrue(texts.toString(), texts.contains("30元") && texts.contains("支付宝") && texts.contains("微信")
                && !texts.contains("余额") && !texts.contains("找人代付"));
        // get(0) is the order that 下一步 just created, since this user had no orders before.
        Map<String, Object> order = Backend.orders(ME).get(0);
        // The order code is the text right after the 订单号： label in visibleTexts order. If the
        // label were missing, indexOf would give -1 and the first text would be compared instead.
        assertEquals(order.get("code"), texts.get(texts.indexOf("订单号：") + 1));
        assertEquals(30.0, ((Number) order.get("total")).doubleValue(), 0);
        AppHost.tap(pay, R.id.weixin_layout, R.id.btn_sure);
        // wxApi is private to SeletPayActivity and is read by reflection. The field being set
        // shows that the WeChat path was taken.
        Field wxApi = SeletPayActivity.class.getDeclaredField("wxApi");
        wxApi.setAccessible(true);
        // The lambda cannot throw the checked IllegalAccessException, so it wraps it. waitFor
        // keeps polling until the field is non-null.
        AppHost.waitFor("the WeChat request", () -> {
            try {
                return wxApi.get(pay) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // No WeChat answer comes back in the test, and the pay screen must stay open.
        assertFalse(pay.isFinishing());
        assertEquals("1", Backend.orders(ME).get(0).get("status"));
    }

    @Test
    public void aRechargeForAnotherIsPaidFromTheBalanceWithThePayPassword() {
        // ME recharges FRIEND's account with 20. A recharge for another user offers the balance
        // but never asking a friend to pay.
        SeletPayActivity pay = rechargeFor(account(ME, "abc123456"), FRIEND, "20");
        List<String> texts = AppHost.visibleTexts(pay);
        assertTrue(texts.toString(), texts.contains("余额") && !texts.contains("找人代付"));
        // ME already has the pay password 123456, so choosing the balance and confirming leads to
        // the keypad.
        PayPassWordActivity password = AppHost.openNext(pay, R.id.yue_layout, R.id.btn_sure);
        keys(password, "123456");
        AppHost.waitForAnyToast("支付成功！");
        assertEquals(OrderActivity.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        // 500 − 20 = 480 for ME, and 50 + 20 = 70 for FRIEND.
        assertEquals(480.0, balance(ME), 0);
        assertEquals(70.0, balance(FRIEND), 0);
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void aFriendIsAskedToPayAnUnpaidOrderFromTheOrderList() throws Exception {
        // Signs in without the account hub, because orders() opens OrderActivity directly.
        signIn(ME, "abc123456");
        // A type 1 order for item 105 with total 40. It stays unpaid, so it lands in tab 0.
        String code = order(ME, "1", "40", "105");
        OrderActivity orders = orders();
        // rows() builds the row view from the adapter, so its pay button can be tapped without
        // waiting for a layout pass.
        View row = rows(list(orders, 0)).get(0);
        assertTrue(AppHost.visibleTexts(row).toString(), AppHost.visibleTexts(row).contains(code));
        AppHost.tap(row.findViewById(R.id.btn_fukuan));
        SeletPayActivity pay = AppHost.startNext(orders);
        // Paying an existing order, unlike a recharge, offers both the balance and asking a
        // friend.
        assertTrue(AppHost.visibleTexts(pay).containsAll(List.of("余额", "找人代付")));
        Activity apply = AppHost.openNext(pay, R.id.daifu_layout, R.id.btn_sure);
        AppHost.typeAndPressEnter(apply, R.id.search_layout, FRIEND);
        // The found user is shown masked: only the surname of the name, the first two and last
        // four characters of the ID, and the first three and last four digits of the phone.
        AppHost.waitFor("the friend", () -> AppHost.visibleTexts(apply).contains("姓    名：李*"));
        assertTrue(AppHost.visibleTexts(apply).containsAll(List.of("身份证：41************567X", "手机号：138****0002")));
        AppHost.tap(apply, R.id.btn_commit);
        AppHost.waitForAnyToast("代付申请已发送");
        // The order now records the uid of the friend asked to pay, 1002 for FRIEND.
        assertEquals("1002", Backend.orders(ME).get(0).get("daifu"));
    }

    @Test
    public void aFriendsRequestsAreRefusedOrPaidFromTheBalance() throws Exception {
        String[] codes = new String[2];
        // Two orders by FRIEND, each for 30. "10" + (4 + i) gives items 104 and 105, and each
        // order gets a request asking uid 1001 (ME) to pay it.
        for (int i = 0; i < 2; i++) {
            codes[i] = order(FRIEND, "1", "30", "10" + (4 + i));
            seed(FRIEND, "ordersService.aspx", "action", "applypayment", "payer", "1001", "ordercode", codes[i]);
        }
        Activity daifu = AppHost.open(account(ME, "abc123456"), R.id.tv_daifu);
        ListView list = daifu.findViewById(R.id.my_listview);
        // Waits until exactly both requests are in the adapter.
        AppHost.waitFor("the requests", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("李娜向你申请代付", AppHost.visibleTexts(rows(list).get(0)).get(0));
        // Row 0 is refused and row 1 is paid. openRow opens the detail screen for that request.
        Activity refuse = AppHost.openRow(list, 0);
        AppHost.tap(refuse, R.id.tv_refuse);
        AppHost.waitForAnyToast("已成功拒绝好友的代付请求");
        Activity accept = AppHost.openRow(list, 1);
        // Row 1 carries the second order's code, so the rows follow the order in which the
        // requests were made.
        assertTrue(AppHost.visibleTexts(accept).contains("订单号：" + codes[1]));
        // tv_daifu on the request screen leads to the pay screen, where the balance and password
        // 123456 pay for the order.
        SeletPayActivity pay = AppHost.open(accept, R.id.tv_daifu);
        keys(AppHost.openNext(pay, R.id.yue_layout, R.id.btn_sure), "123456");
        AppHost.waitForAnyToast("支付成功！");
        assertEquals(List.of("", "1"), List.of(Backend.orders(FRIEND).get(0).get("daifu"), Backend.orders(FRIEND).get(0).get("status")));
        assertEquals("0", Backend.orders(FRIEND).get(1).get("status"));
        // ME paid one 30 order out of 500, leaving 470. The refused request costs nothing.
        assertEquals(470.0, balance(ME), 0);
    }

    @Test
    public void withdrawalsToAlipayWechatAndBankSendTheFeeAndShowInTheRecords() {
        MyAccountActivity account = account(ME, "abc123456");
        // The resource ids are kept as strings so that one String[][] can pair each way's layout
        // id with the title its form must show. Integer.parseInt turns them back when used.
        String[][] ways = {{"" + R.id.zhifubao_layout, "支付宝提现"}, {"" + R.id.weixin_layout, "微信提现"}, {"" + R.id.card_layout, "银行卡提现"}};
        for (String[] way : ways) {
            Activity withdraw = AppHost.open(account, R.id.tv_tixian);
            AppHost.type(withdraw, R.id.et_account, "100");
            // The fee is 5% of the amount: 100 gives 5.00.
            assertTrue(AppHost.visibleTexts(withdraw).contains("手续费：5.00元"));
            Activity form = AppHost.openNext(withdraw, Integer.parseInt(way[0]), R.id.tv_commit);
            assertTrue(AppHost.visibleTexts(form).contains(way[1]));
            // The three forms have different fields. Each field that is present gets filled: the
            // name field with a name, and every other field with the same digit string, which
            // works for both an account and its repeat.
            for (int id : new int[]{R.id.et_name, R.id.et_account, R.id.et_reAccount, R.id.et_wechart, R.id.et_reWechart, R.id.et_bank, R.id.et_branch}) {
                if (form.findViewById(id) != null) {
                    AppHost.type(form, id, id == R.id.et_name ? "张伟" : "6222000011112222");
                }
            }
            AppHost.tap(form, R.id.btn_commit);
            AppHost.waitFor("the withdrawal", form::isFinishing);
            assertTrue(AppHost.showedAnyToast("提现申请已提交"));
            // Submitting a withdrawal also finishes the hub. A fresh MyAccountActivity replaces it
            // for the next round and for the records screen below.
            assertTrue(account.isFinishing());
            account = AppHost.startScreen(MyAccountActivity.class);
        }
        // The withdrawals are kept in submission order. way 1, 2 and 3 match Alipay, WeChat and
        // bank, the order of the ways array.
        List<?> records = (List<?>) Backend.account(ME).get("withdrawals");
        for (int i = 0; i < 3; i++) {
            Map<?, ?> w = (Map<?, ?>) records.get(i);
            assertEquals(List.of(100.0, 5.0, "" + (i + 1)), List.of(w.get("cash"), w.get("fee"), w.get("way")));
        }
        // Three 100 withdrawals take 300 off the 500 balance, leaving 200. The 5 fee is recorded
        // with each withdrawal.
        assertEquals(200.0, balance(ME), 0);
        Activity record = AppHost.open(account, R.id.tv_tixianjilu);
        ListView list = record.findViewById(R.id.my_listview);
        // getCount comes from the adapter, so this waits for the data rather than for drawing.
        AppHost.waitFor("the records", () -> list.getCount() == 3);
        assertEquals("提现金额100.00", AppHost.visibleTexts(rows(list).get(0)).get(0));
        // A withdrawal that has just been submitted shows 未受理 in its status view.
        assertEquals("未受理", AppHost.text(rows(list).get(0).findViewById(R.id.tv_status)));
        // In the block run by AppHost.beforeTheAnswers, a pull-to-refresh starts. One frame later,
        // the list must still draw one child per adapter item, so the refresh must not blank the
        // rows it already shows.
        AppHost.beforeTheAnswers(() -> {
            AppHost.pull((SwipeRefreshLayout) record.findViewById(R.id.swipe_Layout));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame
            assertEquals(list.getAdapter().getCount(), list.getChildCount());
        });
        // After the refresh, the three rows are drawn again.
        AppHost.waitFor("the records again", () -> list.getChildCount() == 3);
    }

    @Test
    public void invoicesListTheUsersBills() throws Exception {
        // A type 3 order of 60 with no items. The invoice seeded next refers to it by its code.
        String code = order(ME, "3", "60");
        seed(ME, "billService.aspx", "action", "add", "ordercode", code, "title", "示例学校", "type", "增值税普通发票",
                "amount", "60", "receiver", "张伟", "linkphone", "13800000001", "address", "文化路1号", "details", "培训费");
        Activity invoices = AppHost.open(account(ME, "abc123456"), R.id.tv_fapiaoguanli);
        ListView list = invoices.findViewById(R.id.my_listView);
        // Waits both for the adapter and for exactly one invoice.
        AppHost.waitFor("the invoices", () -> list.getAdapter() != null && list.getCount() == 1);
        assertTrue(AppHost.visibleTexts(rows(list).get(0)).containsAll(List.of("增值税普通发票", "¥60.00", "张伟", code, "示例学校", "培训费")));
        // Reading texts through rows() needs no layout, but the pull and touch below act on the
        // drawn list, so this waits for the row to be drawn.
        AppHost.waitFor("the row", () -> list.getChildCount() == 1);
        AppHost.pull((SwipeRefreshLayout) invoices.findViewById(R.id.my_swipe));
        // After a pull and a touch on row 0, the list must come back with its single invoice.
        AppHost.touchRow(list, 0);
        AppHost.waitFor("the invoices again", () -> list.getCount() == 1);
    }

    @Test
    public void aPayPasswordSetOnTheWayPaysFromTheBalance() throws Exception {
        // FRIEND sends 10 to ME. For FRIEND, choosing the balance opens the pay password setup
        // instead of the keypad.
        SeletPayActivity pay = rechargeFor(account(FRIEND, "pass1234"), ME, "10");
        Activity change = AppHost.openNext(pay, R.id.yue_layout, R.id.btn_sure);
        assertEquals(ChangePayPassWordActivity.class, change.getClass());
        // The setup asks for the login password first. 111111 is refused because all its digits
        // are the same, and 246810 is then accepted.
        AppHost.type(change, R.id.et_password, "pass1234");
        AppHost.type(change, R.id.et_paypassword, "111111");
        AppHost.type(change, R.id.et_rePaypassword, "111111");
        AppHost.tap(change, R.id.btn_makesure);
        AppHost.waitForAnyToast("不可以使用相同数字或字母作为密码");
        AppHost.type(change, R.id.et_paypassword, "246810");
        AppHost.type(change, R.id.et_rePaypassword, "246810");
        AppHost.tap(change, R.id.btn_makesure);
        AppHost.waitForAnyToast("设置支付密码成功");
        // The backend keeps the pay password as typed. The device keeps it DES-encrypted with the
        // key 12345678, compared here with the trimmed output of DesCipher.encrypt.
        assertEquals("246810", Backend.account(FRIEND).get("paypassword"));
        assertEquals(DesCipher.encrypt("246810", "12345678").trim(),
                PreferenceHelper.getInstance(change).getString("paypassword", ""));
        // Back on the pay screen the balance is still selected, so btn_sure alone now opens the
        // keypad.
        keys(AppHost.openNext(pay, R.id.btn_sure), "246810");
        AppHost.waitForAnyToast("支付成功！");
        // FRIEND goes from 50 to 50 − 10 = 40, and ME from 500 to 500 + 10 = 510.
        assertEquals(List.of(40.0, 510.0), List.of(balance(FRIEND), balance(ME)));
    }

    @Test
    public void ordersStandInTheirTabsAndShowTheirDetails() throws Exception {
        // An unpaid type 1 order for item 105, and a type 3 order of 25 that updatepaystatus marks
        // paid with paymethod 4.
        String unpaid = order(ME, "1", "40", "105");
        String paid = order(ME, "3", "25");
        seed(ME, "ordersService.aspx", "action", "updatepaystatus", "code", paid, "paymethod", "4", "payaccount", ME);
        signIn(ME, "abc123456");
        OrderActivity orders = orders();
        // Tab 0 lists unpaid orders and tab 1 completed ones, one each here.
        List<View> open = rows(list(orders, 0)), done = rows(list(orders, 1));
        assertEquals(1, open.size());
        // Type 1 is labelled 课程/电子书购买 and type 3 账户充值. Totals show with two decimals plus 元.
        assertTrue(AppHost.visibleTexts(open.get(0)).containsAll(List.of("课程/电子书购买", unpaid, "40.00元")));
        assertEquals(1, done.size());
        assertTrue(AppHost.visibleTexts(done.get(0)).containsAll(List.of("账户充值", paid, "25.00元")));
        // Switches to the completed tab before opening its row.
        AppHost.tap(orders, R.id.btn_yiwancheng);
        Activity details = AppHost.openRow(list(orders, 1), 0);
        AppHost.waitFor("the products", () -> AppHost.visibleTexts(details).contains("《账户充值》"));
        // paymethod 4 reads as 余额支付. The details page names the product in 《》 and shows the total
        // as ￥25.0.
        assertTrue(AppHost.visibleTexts(details).containsAll(List.of(paid, "已完成", "余额支付", "无", "￥0", "￥25.0")));
        // The list's parent is the tab's SwipeRefreshLayout.
        AppHost.pull((SwipeRefreshLayout) list(orders, 1).getParent());
        AppHost.touchRow(list(orders, 1), 0);
        AppHost.waitFor("the orders again", () -> list(orders, 1).getCount() == 1);
    }

    // ---- rules

    @Test
    public void thePayPasswordIsCheckedAgainstTheStoredOneAndCanBeReset() throws Exception {
        signIn(ME, "abc123456");
        String code = order(ME, "1", "40", "105");
        // Opens the keypad directly for an order code with type 4, as the pay screen would.
        PayPassWordActivity password = AppHost.startScreen(PayPassWordActivity.class, "code", code, "type", "4");
        keys(password, "123457");
        AppHost.waitForAnyToast("支付密码错误!");
        // 删除 removes the last of the six digits, and 6 completes 123456. This works only because
        // the digits entered stay on the keypad after the error.
        keys(password, "删除6");
        AppHost.waitForAnyToast("支付成功！");
        assertEquals("0", Backend.orders(ME).get(0).get("status"));
        // On success, the keypad asks for the order list.
        assertEquals(OrderActivity.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        // The keypad's 忘记密码？ key leads to ChangePayPassWordActivity.
        keys(password, "忘记密码？");
        assertEquals(ChangePayPassWordActivity.class, AppHost.startNext(password).getClass());
    }

    @Test
    public void aRechargeForAnotherMayNotExceedTheBalance() {
        // FRIEND's balance of 50 is the bound for the amounts tried below.
        MyAccountActivity account = account(FRIEND, "pass1234");
        Activity recharge = AppHost.open(account, R.id.tv_daichong);
        AppHost.typeAndPressEnter(recharge, R.id.search_layout, ME);
        AppHost.waitFor("the user", () -> AppHost.visibleTexts(recharge).contains("姓    名：张*"));
        // A lone dot counts as no amount.
        AppHost.type(recharge, R.id.et_money, ".");
        AppHost.tap(recharge, R.id.btn_select);
        AppHost.waitForAnyToast("请输入充值金额");
        // 50.01 is one cent over the balance and is refused, while exactly 50 is accepted.
        AppHost.type(recharge, R.id.et_money, "50.01");
        AppHost.tap(recharge, R.id.btn_select);
        AppHost.waitForAnyToast("您的账户余额不足！");
        AppHost.type(recharge, R.id.et_money, "50");
        assertEquals(SeletPayActivity.class, AppHost.openNext(recharge, R.id.btn_select).getClass());
        // The new order carries the recipient's uid, 1001 for ME.
        assertEquals("1001", Backend.orders(FRIEND).get(0).get("toUserId"));
    }

    @Test
    public void aRechargeForAnotherOpenedBeforeTheBalanceShowsGoesOnToPay() {
        signIn(FRIEND, "pass1234");
        // A one-element array lets the lambda hand the hub back out.
        MyAccountActivity[] account = {null};
        // 代充 is clicked inside the block run by AppHost.beforeTheAnswers, so the recharge screen
        // opens before the balance is known and must still reach the pay screen.
        AppHost.beforeTheAnswers(() -> {
            account[0] = AppHost.startScreen(MyAccountActivity.class);
            account[0].findViewById(R.id.tv_daichong).performClick();
        });
        Activity recharge = AppHost.startNext(account[0]);
        AppHost.typeAndPressEnter(recharge, R.id.search_layout, ME);
        AppHost.waitFor("the user", () -> AppHost.visibleTexts(recharge).contains("姓    名：张*"));
        AppHost.type(recharge, R.id.et_money, "20");
        assertEquals(SeletPayActivity.class, AppHost.openNext(recharge, R.id.btn_select).getClass());
    }

    @Test
    public void aWithdrawalAmountTakesOneDotAndAFivePercentFee() {
        Activity withdraw = AppHost.open(account(ME, "abc123456"), R.id.tv_tixian);
        // Checked in order: an empty amount, a second dot, then a missing withdrawal way.
        AppHost.tap(withdraw, R.id.tv_commit);
        AppHost.waitForAnyToast("请输入提现金额");
        // The second dot is refused with a toast and dropped, leaving 88.8.
        AppHost.type(withdraw, R.id.et_account, "88.8.");
        AppHost.waitForAnyToast("已经输入\".\"不能重复输入");
        assertEquals("88.8", AppHost.text(withdraw, R.id.et_account));
        // 5% of 88.8 is 4.44.
        assertEquals("手续费：4.44元", AppHost.text(withdraw, R.id.tv_fee));
        AppHost.tap(withdraw, R.id.tv_commit);
        AppHost.waitForAnyToast("请选择提现方式");
        Activity form = AppHost.openNext(withdraw, R.id.weixin_layout, R.id.tv_commit);
        // The form receives total and fee with two decimals, so 88.8 is passed as 88.80.
        assertEquals(List.of("88.80", "4.44"), List.of(form.getIntent().getStringExtra("total"), form.getIntent().getStringExtra("fee")));
        // An empty field, or a lone dot, gives a fee of 0, shown without decimals.
        AppHost.type(withdraw, R.id.et_account, "");
        assertEquals("手续费：0元", AppHost.text(withdraw, R.id.tv_fee));
        AppHost.type(withdraw, R.id.et_account, ".");
        assertEquals("手续费：0元", AppHost.text(withdraw, R.id.tv_fee));
    }

    @Test
    public void anIdMustBeWellFormedAndKnown() {
        MyAccountActivity account = account(ME, "abc123456");
        Activity recharge = AppHost.open(account, R.id.tv_daichong);
        // The 代充 screen and the apply-for-payment screen share the same ID search. The apply
        // screen is started directly with a made-up order.
        Activity apply = AppHost.startScreen(ApplyDaiFuActivity.class, "code", "HY1", "total", "40");
        for (Activity screen : new Activity[]{recharge, apply}) {
            // Toasts are reset per screen so that a toast from the first screen cannot satisfy the
            // second screen's waits.
            ShadowToast.reset();
            // Ten characters fail the format check. The 18-character ID used next is well formed
            // but belongs to no user.
            AppHost.typeAndPressEnter(screen, R.id.search_layout, "4101051990");
            AppHost.waitForAnyToast("请输入正确的身份证号！");
            AppHost.typeAndPressEnter(screen, R.id.search_layout, "410105199909099999");
            AppHost.waitForAnyToast("没有此用户，请重新输入");
            // After both failures, the found-user panel stays hidden.
            assertEquals(View.GONE, screen.findViewById(R.id.layout).getVisibility());
        }
    }

    @Test
    public void alipayLeavesTheOrderUnpaidUnlessItAnswersPaid() throws Exception {
        signIn(ME, "abc123456");
        // A type 3 order of 30, paid through the Alipay choice.
        String code = order(ME, "3", "30");
        SeletPayActivity pay = AppHost.startScreen(SeletPayActivity.class, "order", code, "total", "30", "type", "1");
        AppHost.tap(pay, R.id.zhifubao_layout, R.id.btn_sure);
        // The first Alipay answer counts as failed: a toast appears and the screen stays open.
        AppHost.waitForAnyToast("支付失败");
        assertFalse(pay.isFinishing());
        // setNextResultStatus makes the next PayTask answer 9000. The screen treats that answer as
        // paid: it closes, and the order status becomes 1.
        PayTask.setNextResultStatus("9000");
        AppHost.tap(pay, R.id.btn_sure);
        AppHost.waitForAnyToast("支付成功");
        assertTrue(pay.isFinishing());
        assertEquals("1", Backend.orders(ME).get(0).get("status"));
    }

    // ---- steps

    /** Logs in and opens the account hub as the drawer does, once the balance shows. */
    static MyAccountActivity account(String id, String password) {
        signIn(id, password);
        MyAccountActivity account = AppHost.startScreen(MyAccountActivity.class);
        // tv_account holds the balance text and stays empty until the backend answers, so the hub
        // is returned only once loaded.
        AppHost.waitFor("the balance", () -> AppHost.text(account, R.id.tv_account).length() > 0);
        return account;
    }

    /** Logs in and forgets the home screen that login asks for: these jobs start from the drawer. */
    static void signIn(String id, String password) {
        AppHost.signIn(id, password);
        // Clears the application's record of started activities, so later reads of the next
        // started screen see only what the test's own taps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** From the account hub: 代充, the user found by ID, the amount, 下一步; returns the pay screen. */
    static SeletPayActivity rechargeFor(MyAccountActivity account, String id, String amount) {
        Activity recharge = AppHost.open(account, R.id.tv_daichong);
        AppHost.typeAndPressEnter(recharge, R.id.search_layout, id);
        // R.id.layout is the found-user panel. It turns visible once the typed ID matches a user,
        // and it stays GONE for unknown IDs.
        AppHost.waitFor("the user", () -> recharge.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        AppHost.type(recharge, R.id.et_money, amount);
        return AppHost.openNext(recharge, R.id.btn_select);
    }

    /** The orders screen as the drawer opens it, with both tabs loaded. */
    static OrderActivity orders() {
        OrderActivity orders = AppHost.startScreen(OrderActivity.class);
        // Each tab's list gets its adapter when its data arrives. Both adapters must be set before
        // rows are read through list().
        AppHost.waitFor("both tabs", () -> list(orders, 0).getAdapter() != null && list(orders, 1).getAdapter() != null);
        return orders;
    }

    static ListView list(OrderActivity orders, int tab) {
        // The tab index is the fragment's position in the fragment manager: 0 is unpaid and 1 is
        // completed. The fragment's view must already exist.
        return orders.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.my_listView);
    }

    /** An order the user made before, through the backend stand-in; returns its code. */
    static String order(String id, String type, String total, String... items) throws Exception {
        // Only the first item is sent: order(ME, "1", "40", "105") sends strjson [{"cid":"105"}],
        // and an order with no items sends an empty strjson.
        String strjson = items.length == 0 ? "" : "[{\"cid\":\"" + items[0] + "\"}]";
        return seed(id, "ordersService.aspx", "action", "ordersadd", "type", type, "total", total, "strjson", strjson).getString("ordercode");
    }

    /** A request the user made before, sent to the backend stand-in with the user's session. */
    public static JSONObject seed(String id, String path, String... kv) throws Exception {
        Map<String, Object> user = Backend.account(id);
        // Every query starts with the user's uid and guid, taken from the backend account.
        StringBuilder q = new StringBuilder("uid=" + user.get("UID") + "&guid=" + user.get("GUID"));
        // kv holds key, value pairs, so its length must be even. Only the values are URL-encoded;
        // the keys go as given.
        for (int i = 0; i < kv.length; i += 2) {
            q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The \A delimiter reads the whole answer as one token.
        try (Scanner in = new Scanner(new URL("http://api.training.example/" + path + "?" + q).openStream(), "UTF-8")) {
            JSONObject answer = new JSONObject(in.useDelimiter("\\A").next());
            // Any status other than "0" fails the test, with the full answer as the message.
            assertEquals(answer.toString(), "0", answer.getString("status"));
            return answer;
        }
    }

    static double balance(String id) {
        // Casting to Number covers a balance stored either as an integer or as a decimal.
        return ((Number) Backend.account(id).get("balance")).doubleValue();
    }

    /** Taps the keys of the pay password view with these labels (digits, 删除, 忘记密码？). */
    static void keys(Activity a, String labels) {
        // Each round scans the whole window for the first clickable TextView whose text begins the
        // remaining labels, clicks it and drops that many characters. For example, "删除6" clicks
        // 删除, then 6. Every label must match a clickable key for the loop to end.
        while (!labels.isEmpty()) {
            for (View key : views(a.getWindow().getDecorView())) {
                // Views that are not text views get an empty label and are skipped.
                String label = key instanceof TextView ? AppHost.text(key) : "";
                if (!label.isEmpty() && labels.startsWith(label) && key.hasOnClickListeners()) {
                    key.performClick();
                    labels = labels.substring(label.length());
                    break;
                }
            }
        }
    }

    static List<View> views(View v) {
        // Collects the view tree in pre-order: the view itself, then each child's subtree in child
        // order. A view that is not a group yields only itself.
        List<View> all = new ArrayList<>(List.of(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) v).getChildAt(i)));
        }
        return all;
    }

    /** The rows of a list as the user sees them. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        // Calling getView with a null convertView inflates a fresh row for each position,
        // including rows not on screen, so texts can be read before the list is laid out. These
        // rows are not the views the list draws.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

}
