/*
 * Checks the session screens under Robolectric: splash and guide, manual and automatic login,
 * registration with pickers and an SMS code, activation codes, profile completion, two-step
 * password recovery, logging out, and quitting with two back presses. Each test takes the
 * application from AppHost.boot() and that application's PreferenceHelper. It then drives screens
 * through AppHost and checks toasts, the screen asked for next via next(), stored preferences, and
 * Backend tables parsed with Gson through user() and smsCode(). pick() answers the pickers in turn
 * using the popup field. exitStatus() catches the exit that quitting performs, so the test can
 * read its status.
 */
package com.example.administrator.hyzj.session;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.MyApplication;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.CompleteMaterialActivity;
import com.example.administrator.hyzj.ui.FindPassWord1Activity;
import com.example.administrator.hyzj.ui.FindPassWord2Activity;
import com.example.administrator.hyzj.ui.GuiderActivity;
import com.example.administrator.hyzj.ui.HomeActivity;
import com.example.administrator.hyzj.ui.LogInActivity;
import com.example.administrator.hyzj.ui.RegisterActivity;
import com.example.administrator.hyzj.ui.RegisterByActivateActivity;
import com.example.administrator.hyzj.ui.SettingActivity;
import com.example.administrator.hyzj.ui.SplashActivity;
import com.example.administrator.hyzj.ui.entity.MediarList;
import com.example.administrator.hyzj.ui.entity.TaskList;
import com.example.administrator.hyzj.utils.PreferenceHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.security.Permission;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-8: the guide, logging in, registering, activating, completing the profile, recovering the password, logging out, quitting. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * The logout and exit tests cast it to MyApplication to reach its database config and its
     * serviceIntent.
     */
    private Application app;
    private PreferenceHelper prefs;
    /**
     * Remembers the picker that pick() used last. It is handed to AppHost.awaitPopup when waiting
     * for the next picker.
     */
    private PopupWindow popup;

    @Before
    public void boot() {
        app = AppHost.boot();
        prefs = PreferenceHelper.getInstance(app);
    }

    @Test
    public void theGuideOnFirstLaunchIsSkippedToLogin() {
        // setup() takes the splash screen through creation, start and resume. The wait then lets
        // it close by itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.waitFor("the splash screen to close", splash::isFinishing);
        GuiderActivity guide = AppHost.startNext(splash);
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_intoapp).getVisibility());
        AppHost.tap(guide, R.id.btn_skip);
        // Skipping the guide stores infrist as "0".
        assertEquals("0", prefs.getString("infrist", ""));
        assertEquals(LogInActivity.class, next(guide));
    }

    @Test
    public void loggingInByHandStoresTheProfileAndTheNextStartLogsInByItself() {
        LogInActivity login = AppHost.signIn("410105199001011234", "abc123456");
        AppHost.waitForAnyToast("登录成功！");
        assertEquals(HomeActivity.class, next(login));
        // A manual login stores the card, the password as typed, the name, the major and isTrain.
        assertEquals("410105199001011234", prefs.getString("userCard", ""));
        assertEquals("abc123456", prefs.getString("passWord", ""));
        assertEquals("张伟", prefs.getString("userName", ""));
        assertEquals("中小学教师", prefs.getString("majorName", ""));
        assertEquals("1", prefs.getString("isTrain", ""));
        // Clearing uid shows that the next login sets it again from the backend answer.
        prefs.putString("uid", "");
        // A new login screen fills et_phone from the stored card and logs in without a tap.
        LogInActivity again = Robolectric.buildActivity(LogInActivity.class).setup().get();
        assertEquals("410105199001011234", AppHost.text(again, R.id.et_phone));
        AppHost.waitFor("the automatic login", () -> next(again) != null);
        assertEquals(HomeActivity.class, next(again));
        assertEquals("1001", prefs.getString("uid", ""));
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void loginChecksItsFieldsThenFollowsTheServersStatus() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // The checks run in order: empty login name, empty password, malformed login name, then
        // wrong credentials.
        AppHost.tap(login, R.id.btn_login);
        AppHost.waitForAnyToast("手机号或身份证号不可为空");
        // 1380000000 has ten digits, so it is neither a phone number nor an ID card number.
        AppHost.type(login, R.id.et_phone, "1380000000");
        AppHost.tap(login, R.id.btn_login);
        AppHost.waitForAnyToast("密码不可为空");
        AppHost.type(login, R.id.et_password, "abc123456");
        AppHost.tap(login, R.id.btn_login);
        AppHost.waitForAnyToast("请输入正确的手机号或者身份证号码");
        AppHost.type(login, R.id.et_phone, "13800000001");
        // The right phone with a password one character too long.
        AppHost.type(login, R.id.et_password, "abc1234567");
        AppHost.tap(login, R.id.btn_login);
        AppHost.waitForAnyToast("用户名或密码错误");
        // A failed login asks for no screen and stores no uid.
        assertNull(next(login));
        assertEquals("", prefs.getString("uid", ""));

        // This account's profile is incomplete. Login sends it to CompleteMaterialActivity with
        // flag 1 and stores uid 1003, but no isTrain.
        Intent incomplete = shadowOf(AppHost.signIn("410105199203034321", "test1234")).getNextStartedActivity();
        assertEquals(CompleteMaterialActivity.class.getName(), incomplete.getComponent().getClassName());
        assertEquals("1", incomplete.getStringExtra("flag"));
        assertEquals("1003", prefs.getString("uid", ""));
        assertEquals("", prefs.getString("isTrain", ""));
    }

    @Test
    public void registeringWithThePickersAndTheSmsCodeThenLoggingInWithTheNewAccount() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        RegisterActivity register = AppHost.open(login, R.id.btn_activate);
        AppHost.type(register, R.id.et_account, "41010519950505111X");
        AppHost.type(register, R.id.et_pwd, "learn2020");
        AppHost.type(register, R.id.et_name, "赵云");
        AppHost.tap(register, R.id.btn_female);
        // The area field opens three pickers in turn (province, city, district) and then shows the
        // three names joined.
        AppHost.tap(register, R.id.et_province);
        pick("河南省");
        pick("郑州市");
        pick("金水区");
        assertEquals("河南省郑州市金水区", AppHost.text(register, R.id.et_province));
        AppHost.tap(register, R.id.et_unity);
        pick("郑州市第一中学");
        AppHost.tap(register, R.id.et_profession);
        pick("中小学教师");
        AppHost.type(register, R.id.et_phone, "13900000009");
        AppHost.tap(register, R.id.btn_sendCode);
        AppHost.waitForAnyToast("发送成功");
        // smsCode reads the code the backend just sent to this phone from its codes table.
        AppHost.type(register, R.id.et_code, smsCode("13900000009"));
        AppHost.tap(register, R.id.btn_commit);
        AppHost.waitForAnyToast("注册成功");
        AppHost.waitFor("the login screen", () -> next(register) != null);
        JsonObject user = user("41010519950505111X");
        // Expects the typed password, the name, gender 1 after the female button, area 410105 for
        // the district picked, unit 3 and major 6.
        assertEquals("learn2020 赵云 1 410105 3 6", user.get("password").getAsString() + " " + user.get("name").getAsString() + " "
                + user.get("gender").getAsString() + " " + user.get("areaid").getAsString() + " " + user.get("unitsid").getAsString()
                + " " + user.get("majorId").getAsString());

        // After registering, the app asks for the login screen, which logs the new account in by
        // itself.
        LogInActivity again = AppHost.startNext(register);
        AppHost.waitFor("the login with the new account", () -> next(again) != null);
        assertEquals(HomeActivity.class, next(again));
        assertEquals(user.get("UID").getAsString(), prefs.getString("uid", ""));
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void activatingWithACodeLeadsToCompletingTheProfile() {
        RegisterByActivateActivity activate = AppHost.startScreen(RegisterByActivateActivity.class);
        // An empty activation code fails the format check.
        AppHost.tap(activate, R.id.btn_activateSend);
        AppHost.waitForAnyToast("请输入正确的激活码");
        // This code is already used in the backend, so a toast appears and no screen follows.
        AppHost.type(activate, R.id.et_activate, "HY2019USED");
        AppHost.tap(activate, R.id.btn_activateSend);
        AppHost.waitForAnyToast("激活码已被使用");
        assertNull(next(activate));
        AppHost.type(activate, R.id.et_activate, "HY2020ABCD");
        AppHost.tap(activate, R.id.btn_activateSend);
        AppHost.waitForAnyToast("激活成功，请完善信息");
        // A good code is stored in preferences and marked used in the backend. The regex reads the
        // activecodes table as JSON text, so "used":true must directly follow the code.
        assertEquals("HY2020ABCD", prefs.getString("activateCode", ""));
        assertTrue(Backend.table("activecodes").matches(".*\"HY2020ABCD\",\"used\":true.*"));
        CompleteMaterialActivity complete = AppHost.startNext(activate);
        // Activation passes flag 0, and login of an incomplete account passes flag 1. With flag 0,
        // the ID field stays editable.
        assertEquals("0", complete.getIntent().getStringExtra("flag"));
        assertTrue(complete.findViewById(R.id.et_account).isEnabled());
    }

    @Test
    public void completingTheProfileAfterTheLoginAsksForIt() {
        // The incomplete account from the login test, sent on to completion.
        CompleteMaterialActivity complete = AppHost.startNext(AppHost.signIn("410105199203034321", "test1234"));
        assertEquals("410105199203034321", AppHost.text(complete, R.id.et_account));
        // With flag 1, the ID field is filled in and locked.
        assertFalse(complete.findViewById(R.id.et_account).isEnabled());
        AppHost.tap(complete, R.id.et_province);
        pick("河南省");
        pick("洛阳市");
        pick("老城区");
        AppHost.tap(complete, R.id.et_profession);
        pick("工程技术");
        AppHost.tap(complete, R.id.et_unity);
        pick("洛阳市实验小学");
        AppHost.type(complete, R.id.et_phone, "13900000008");
        AppHost.tap(complete, R.id.btn_sendCode);
        AppHost.waitForAnyToast("发送成功");
        AppHost.type(complete, R.id.et_code, smsCode("13900000008"));
        AppHost.tap(complete, R.id.btn_commit);
        AppHost.waitFor("the login screen", () -> next(complete) != null);
        JsonObject user = user("410105199203034321");
        // Expects the new phone, area 410302 for the district picked, unit 4, major 3 and gender
        // 1.
        assertEquals("13900000008 410302 4 3 1", user.get("mobile").getAsString() + " " + user.get("areaid").getAsString() + " "
                + user.get("unitsid").getAsString() + " " + user.get("majorId").getAsString() + " " + user.get("gender").getAsString());

        LogInActivity login = AppHost.startNext(complete);
        AppHost.waitFor("the login with the completed profile", () -> next(login) != null);
        assertEquals(HomeActivity.class, next(login));
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void recoveringThePasswordInTwoStepsThenLoggingInWithTheNewOne() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        FindPassWord1Activity first = AppHost.open(login, R.id.forget_layout);
        // FRIEND's phone and ID card. Both must agree with the sent code for step one to pass.
        AppHost.type(first, R.id.et_phone, "13800000002");
        AppHost.tap(first, R.id.btn_sendCode);
        AppHost.waitForAnyToast("获取验证码成功");
        AppHost.type(first, R.id.et_code, smsCode("13800000002"));
        AppHost.type(first, R.id.et_card, "41010519850202567X");
        AppHost.tap(first, R.id.btn_commit);
        AppHost.waitForAnyToast("验证成功");
        AppHost.waitFor("the second step", () -> next(first) != null);
        FindPassWord2Activity second = AppHost.startNext(first);
        AppHost.type(second, R.id.et_password1, "newpass99");
        AppHost.type(second, R.id.et_password2, "newpass99");
        AppHost.tap(second, R.id.btn_commit);
        AppHost.waitForAnyToast("修改密码成功");
        assertEquals("newpass99", user("41010519850202567X").get("password").getAsString());
        AppHost.waitFor("the login screen", () -> next(second) != null);
        LogInActivity again = AppHost.startNext(second);
        AppHost.waitFor("the login with the new password", () -> next(again) != null);
        assertEquals(HomeActivity.class, next(again));
        // uid 1002 belongs to FRIEND's card, so the login used the new password.
        assertEquals("1002", prefs.getString("uid", ""));
    }

    @Test
    public void loggingOutClearsTheDownloadsAndTheCredentials() throws Exception {
        HomeActivity home = AppHost.startNext(AppHost.signIn("410105199001011234", "abc123456"));
        SettingActivity settings = AppHost.openDrawerEntry(home, R.id.settng_layout);
        // Records are saved in the app's own xUtils database so that logout's cleanup can be
        // observed.
        DbManager db = x.getDb(((MyApplication) app).getDbConfig());
        TaskList task = new TaskList();
        // A download task for video o_10101, plus a hidden file .o_10101.txt under .yiluxue in
        // external storage. Logout must delete both.
        task.videoId = "http://video.courses.example/o_10101.mp4";
        db.save(task);
        db.save(new MediarList());
        File video = new File(Environment.getExternalStorageDirectory(), ".yiluxue/.o_10101.txt");
        video.getParentFile().mkdirs();
        assertTrue(video.createNewFile());

        AppHost.tap(settings, R.id.tv_logout);
        // Finds, among all dialogs shown, the one still showing whose message starts with the
        // logout warning, and confirms it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? (TextView) dialog.findViewById(android.R.id.message) : null;
            if (message != null && message.getText().toString().startsWith("退出登录，下载的视频也会被删除")) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        AppHost.waitFor("the login screen", () -> next(settings) != null);
        assertEquals(LogInActivity.class, next(settings));
        assertFalse(video.exists());
        assertTrue(db.findAll(TaskList.class).isEmpty());
        assertTrue(db.findAll(MediarList.class).isEmpty());
        // The "x" defaults would show if either key were missing, so an empty result means both
        // are stored as empty strings.
        assertEquals("", prefs.getString("userCard", "x") + prefs.getString("passWord", "x"));
        // uid is kept through logout.
        assertEquals("1001", prefs.getString("uid", ""));
    }

    @Test
    public void pressingBackTwiceQuitsFromLoginAndFromHome() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // The first back press only warns.
        login.onBackPressed();
        AppHost.waitForAnyToast("再次点击退出应用");
        // The second press exits with status 0, caught by exitStatus.
        assertEquals(0, exitStatus(login::onBackPressed));

        HomeActivity home = AppHost.startNext(AppHost.signIn("410105199001011234", "abc123456"));
        home.onBackPressed();
        AppHost.waitForAnyToast("再按一次退出程序");
        assertEquals(0, exitStatus(home::onBackPressed));
        // Quitting from home also finishes it and stops the service named by the application's
        // serviceIntent.
        assertTrue(home.isFinishing());
        assertEquals(((MyApplication) app).serviceIntent, shadowOf(app).getNextStoppedService());
    }

    @Test
    public void registeringChecksTheIdCardAndThePasswordRules() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String id = "41010519950505111X";
        // Each case is an ID, a password and the toast expected. IDs of 17 or 19 characters, or
        // with a hyphen, fail. Passwords of 5 or 16 characters, and 123456, get the length
        // message. A repeated single character, letters only or digits only get their own
        // messages. abc123 and a 15-character password pass and reach the name check.
        String[][] cases = {{"41010519950505111", "abc123", "请输入正确的身份证号"}, {id + "1", "abc123", "请输入正确的身份证号"},
                {"4101051995050511-X", "abc123", "请输入正确的身份证号"}, {id, "abc12", "请输入6-15位字母或者数字作为密码"},
                {id, "abcdefghij123456", "请输入6-15位字母或者数字作为密码"}, {id, "123456", "请输入6-15位字母或者数字作为密码"},
                {id, "aaaaaaa", "不可以使用相同数字或字母作为密码"}, {id, "abcdefgh", "请使用6-15位数字加字母作为密码"},
                {id, "12345678", "请使用6-15位数字加字母作为密码"}, {id, "abc123", "请填写姓名"}, {id, "abcdefghij12345", "请填写姓名"}};
        for (String[] c : cases) {
            // Toasts are reset per case so that an earlier case's message cannot satisfy this
            // wait.
            ShadowToast.reset();
            AppHost.type(register, R.id.et_account, c[0]);
            AppHost.type(register, R.id.et_pwd, c[1]);
            AppHost.tap(register, R.id.btn_commit);
            AppHost.waitForAnyToast(c[2]);
        }
    }

    /** The class of the screen that this one asked for last, or null. */
    private static Class<?> next(Activity screen) {
        // peek leaves the intent queued, so repeated calls see the same intent.
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        return intent == null ? null : AppHost.screenClass(intent);
    }

    /** Waits for the next picker and taps the row with this text. */
    private void pick(String row) {
        popup = AppHost.awaitPopup(popup);
        // Clicks the first row that contains the text, not one that equals it.
        shadowOf((ListView) popup.getContentView().findViewById(R.id.listview)).clickFirstItemContainingText(row);
    }

    /** The code the backend sent last to this phone, as the SMS brings it. */
    private static String smsCode(String phone) {
        String code = null;
        // Goes through every row of the codes table. The last row for this phone wins, and the
        // result is null if there is none.
        for (JsonElement sms : JsonParser.parseString(Backend.table("codes")).getAsJsonArray()) {
            code = phone.equals(sms.getAsJsonObject().get("mobile").getAsString()) ? sms.getAsJsonObject().get("code").getAsString() : code;
        }
        return code;
    }

    private static JsonObject user(String idnumber) {
        // Returns the first user with this ID. An ID that is absent fails the test with an
        // AssertionError.
        for (JsonElement user : JsonParser.parseString(Backend.table("users")).getAsJsonArray()) {
            if (idnumber.equals(user.getAsJsonObject().get("idnumber").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + idnumber);
    }

    /** Presses back as a user does; returns the status the app exits with (the exit itself is stopped), or -1. */
    @SuppressWarnings("removal")
    private static int exitStatus(Runnable press) {
        // Stays -1 if pressing back never exits. SecurityManager is deprecated for removal in
        // newer Java, hence the suppression.
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        // The replacement allows every permission check, including the one for putting the old
        // manager back, and only stops exits.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                // Records the code and throws, so System.exit unwinds back into press.run()
                // instead of ending the JVM.
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            press.run();
        } catch (SecurityException stopped) {
            // the exit that the app asked for
        } finally {
            // The old manager is restored whether or not an exit happened.
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
