/*
 * Checks the profile editing reached from 设置 end to end. Before each test the app boots, ME signs
 * in and 设置 is opened from the home drawer. A test then drives an edit screen, hands its result
 * back to 设置 and compares what 设置 shows, the local preferences and the Backend account. The
 * helpers share app and setting. save and back need the edit screen to finish before its result is
 * delivered, and pickRow needs each picker to pop up after the previous one. The avatar tests
 * answer the camera, gallery and crop requests by hand, then read the uploaded bytes back from the
 * server's upload path.
 */
package com.example.administrator.hyzj.content;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.EditPhoneActvity;
import com.example.administrator.hyzj.ui.HomeActivity;
import com.example.administrator.hyzj.ui.SettingActivity;
import com.example.administrator.hyzj.utils.BitmapUtils;
import com.example.administrator.hyzj.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.Backend;

import static com.example.administrator.hyzj.content.MyContentTest.ME;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 47-52: the avatar, the profile and its edit screens (name, ID card, gender, unit, student number, location, major, phone), the login password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The booted application, used for preferences, shown popups and toasts, and the content
     * resolver.
     */
    private Application app;
    /**
     * The 设置 screen opened in setup; every helper reads from it and taps on it.
     */
    private SettingActivity setting;

    /** Logs in and opens 设置 from the home screen's drawer. */
    @Before
    public void openSettings() {
        app = AppHost.boot();
        // startNext opens the activity that signIn's screen started, which is expected to be
        // HomeActivity. The password "abc123456" is the one the password test later types as the
        // current password.
        HomeActivity home = AppHost.startNext(AppHost.signIn(ME, "abc123456"));
        setting = AppHost.openDrawerEntry(home, R.id.settng_layout);
    }

    /**
     * Reads a preference as a string, with "" for a missing key, so the comparisons never meet
     * null.
     */
    private String pref(String key) {
        return PreferenceHelper.getInstance(app).getString(key, "");
    }

    /**
     * Passes when every given text is among 设置's visible texts, in any order; on failure the
     * message lists everything shown.
     */
    private void seen(String... texts) {
        List<String> shown = AppHost.visibleTexts(setting);
        assertTrue(shown.toString(), shown.containsAll(List.of(texts)));
    }

    /** Waits until the edit screen closes and hands its result to 设置, as Android does. */
    private void back(Activity edit) {
        // Waiting first makes the result code and intent final. Passing the edit screen's own
        // intent lets 设置 match the result to the request that started it.
        AppHost.waitFor("the edit screen to close", edit::isFinishing);
        shadowOf(setting).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Types the text, taps 确定 and returns to 设置 once the edit is saved. */
    private void save(int button, int field, String text) {
        Activity edit = AppHost.open(setting, button);
        AppHost.type(edit, field, text);
        AppHost.tap(edit, R.id.btn_makesure);
        back(edit);
    }

    /** Taps a row of the picker that shows next. */
    private void pickRow(PopupWindow before, int row) {
        // The picker shown before is passed so the wait is for the next one; tests pass null when
        // no picker was open yet.
        AppHost.tapRow(AppHost.awaitPopup(before).getContentView().findViewById(R.id.listview), row);
    }

    /** Picks 拍照 (0) or 图库 (1) on the sheet, answers the camera or gallery, then the crop, as Android would. */
    private String changeAvatar(int sheetRow, Intent answer, Bitmap cropped) {
        AppHost.tap(setting, R.id.btn_editPic);
        ((android.view.ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(sheetRow).performClick();
        // The first started activity is the camera or gallery request. Answering it with RESULT_OK
        // and the answer intent makes 设置 start the crop. The answer is a picked Uri for the
        // gallery and null for the camera.
        Intent asked = shadowOf(setting).getNextStartedActivity();
        shadowOf(setting).receiveResult(asked, Activity.RESULT_OK, answer);
        Intent crop = shadowOf(setting).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The old headpic is kept so the wait below ends only once the upload has replaced it. The
        // crop result carries the bitmap in the "data" extra.
        String before = pref("headpic");
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        AppHost.waitFor("the upload", () -> !pref("headpic").equals(before));
        // The preference and the server account must name the same uploaded file.
        assertEquals(pref("headpic"), Backend.account(ME).get("headpic"));
        return asked.getAction() + " " + crop.getData();
    }

    /**
     * Fetches an uploaded file by name from the server's original-uploads path as raw bytes;
     * try-with-resources closes the stream.
     */
    private static byte[] stored(String name) throws Exception {
        try (InputStream in = new URL("http://admin.appserver.example/uploads/original/" + name).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedAndUploaded() throws Exception {
        // Two sizes and colours, so each upload's bytes differ from the one before and the byte
        // comparisons can tell them apart.
        Bitmap red = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888), blue = Bitmap.createBitmap(150, 120, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        blue.eraseColor(Color.BLUE);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Gallery first: sheet row 1 with a picked Uri. The crop must be asked to crop exactly
        // that Uri.
        assertEquals(Intent.ACTION_PICK + " " + picked, changeAvatar(1, new Intent().setData(picked), red));
        AppHost.waitForCustomToast("修改成功");
        // The server copy must equal the cropped bitmap's bytes as BitmapUtils encodes them.
        assertArrayEquals(BitmapUtils.bitmapToBytes(red), stored(pref("headpic")));
        // Camera second: row 0 with a null answer. Only the prefix is checked because the capture
        // Uri is made by the app.
        assertTrue(changeAvatar(0, null, blue).startsWith(MediaStore.ACTION_IMAGE_CAPTURE + " content://media/external/images/media"));
        assertArrayEquals(BitmapUtils.bitmapToBytes(blue), stored(pref("headpic")));
    }

    @Test
    public void aCancelledPhotoIsNotCroppedAndItsEmptyPictureIsDeleted() {
        AppHost.tap(setting, R.id.btn_editPic);
        ((android.view.ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        Intent camera = shadowOf(setting).getNextStartedActivity();
        // Cancelling the camera must start no crop. The Uri that was passed as EXTRA_OUTPUT must
        // be among the resolver's deleted Uris.
        shadowOf(setting).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris().contains(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
    }

    @Test
    public void profileShowsTheUserAndSavesNameIdCardGenderUnitAndStudentNumber() {
        // The seeded profile of ME as 设置 shows it. The ID card keeps its first two and last four
        // characters, so "410105199001011234" shows as "41************1234". The phone keeps its
        // first three and last four.
        seen("姓    名：张伟", "身份证：41************1234", "性    别：男", "所在地：河南省郑州市金水区", "单    位：郑州市第一中学",
                "手机号：138****0001", "学    号：S2020001", "专    业 ：中小学教师");
        save(R.id.btn_edit_name, R.id.et_name, "张三");
        save(R.id.btn_edit_card, R.id.et_card, "41010519900101999X");
        // Gender has no text field, so it is chosen with a button and confirmed by hand rather
        // than through save.
        Activity gender = AppHost.open(setting, R.id.btn_edit_gender);
        AppHost.tap(gender, R.id.btn_female);
        AppHost.tap(gender, R.id.btn_makesure);
        back(gender);
        save(R.id.btn_edit_unity, R.id.et_unity, "郑州市第二中学");
        save(R.id.btn_add_studentId, R.id.et_studentId, "S2020099");
        AppHost.waitForToast("修改学号成功！");
        seen("姓    名：张三", "身份证：41************999X", "性    别：女", "单    位：郑州市第二中学", "学    号：S2020099");
        // The gender is stored as "1" for 女, under the preference key " sexe" as it stands.
        assertEquals(List.of("张三", "41010519900101999X", "1", "郑州市第二中学", "S2020099"),
                List.of(pref("userName"), pref("userCard"), pref(" sexe"), pref("unit"), pref("studentId")));
        // After the ID card change, the account is looked up under the new number.
        Map<String, Object> user = Backend.account("41010519900101999X");
        assertEquals(List.of("张三", "1", "郑州市第二中学", "S2020099"),
                List.of(user.get("name"), user.get("gender"), user.get("unitsname"), user.get("studentId")));
    }

    @Test
    public void editScreensRefuseANameNotInChineseAndAnIdCardNotOf18Characters() {
        Activity name = AppHost.open(setting, R.id.btn_edit_name);
        // A name that is not Chinese, such as "Tom", is refused with a toast.
        AppHost.type(name, R.id.et_name, "Tom");
        AppHost.tap(name, R.id.btn_makesure);
        AppHost.waitForToast("请输入中文！");
        Activity card = AppHost.open(setting, R.id.btn_edit_card);
        // 17 characters, one short of 18, so it is refused.
        AppHost.type(card, R.id.et_card, "41010519900101123");
        AppHost.tap(card, R.id.btn_makesure);
        AppHost.waitForToast("请输入18位由字母或者数字组成的账号");
        // The idle gives the screen time to close if it were going to; it must still be open.
        AppHost.idle(500);
        assertFalse(card.isFinishing());
        // Neither preference changed, and the server name is checked below as well.
        assertEquals(List.of("张伟", "410105199001011234"), List.of(pref("userName"), pref("userCard")));
        // btn_left leaves without saving, so 设置 keeps the old masked card.
        AppHost.tap(card, R.id.btn_left);
        back(card);
        seen("身份证：41************1234");
        assertEquals("张伟", Backend.account(ME).get("name"));
    }

    @Test
    public void locationIsPickedProvinceCityAreaAndSaved() {
        Activity address = AppHost.open(setting, R.id.btn_edit_address);
        AppHost.tap(address, R.id.et_province);
        // Tapping the province field opens the first picker, so null is passed and row 0 takes the
        // first province.
        pickRow(null, 0);
        PopupWindow provinces = shadowOf(app).getLatestPopupWindow();
        // Each pick opens the next picker. Row 2 of the cities is 洛阳市 (410300) and row 1 of the
        // areas is 老城区 (410302), as the later assertions show.
        pickRow(provinces, 2);
        PopupWindow cities = shadowOf(app).getLatestPopupWindow();
        pickRow(cities, 1);
        AppHost.tap(address, R.id.btn_makesure);
        AppHost.waitForToast("信息修改成功！");
        back(address);
        seen("所在地：河南省洛阳市老城区");
        assertEquals(List.of("410000", "410300", "410302"), List.of(pref("provinceId"), pref("cityId"), pref("areaId")));
        Map<String, Object> user = Backend.account(ME);
        // The account gets the new city and area ids.
        assertEquals(List.of("410300", "410302"), List.of(user.get("cityid"), user.get("areaid")));
    }

    @Test
    public void provinceAndCityUnitEntriesClearTheCityAndArea() {
        Activity address = AppHost.open(setting, R.id.btn_edit_address);
        AppHost.tap(address, R.id.et_province);
        pickRow(null, 0);
        pickRow(shadowOf(app).getLatestPopupWindow(), 2);
        // Row 0 of the area picker clears the area to "" with id "0", while the city 洛阳市 stays.
        pickRow(shadowOf(app).getLatestPopupWindow(), 0);
        assertEquals(List.of("洛阳市", "410300", "", "0"), List.of(pref("city"), pref("cityId"), pref("area"), pref("areaId")));
        AppHost.tap(address, R.id.et_province);
        pickRow(shadowOf(app).getLatestPopupWindow(), 0);
        // Picking the province again and then row 0 of the city picker clears both city and area.
        // The saved account then holds province 410000 with "0" for city and area.
        pickRow(shadowOf(app).getLatestPopupWindow(), 0);
        assertEquals(List.of("", "0", "", "0"), List.of(pref("city"), pref("cityId"), pref("area"), pref("areaId")));
        AppHost.tap(address, R.id.btn_makesure);
        AppHost.waitForToast("信息修改成功！");
        Map<String, Object> user = Backend.account(ME);
        assertEquals(List.of("410000", "0", "0"), List.of(user.get("provinceid"), user.get("cityid"), user.get("areaid")));
    }

    @Test
    public void aProvincePickedAnewDropsTheCityAndAreaPickedBefore() {
        Activity address = AppHost.open(setting, R.id.btn_edit_address);
        AppHost.tap(address, R.id.et_province);
        pickRow(null, 0);
        // The seeded profile had a city and area. Dismissing the city picker after a new province
        // must still send "0" for both.
        AppHost.awaitPopup(shadowOf(app).getLatestPopupWindow()).dismiss(); // no city picked
        AppHost.tap(address, R.id.btn_makesure);
        AppHost.waitForToast("信息修改成功！");
        Map<String, Object> user = Backend.account(ME);
        assertEquals(List.of("410000", "0", "0"), List.of(user.get("provinceid"), user.get("cityid"), user.get("areaid")));
    }

    @Test
    public void majorIsPickedAndSaved() {
        Activity major = AppHost.open(setting, R.id.btn_edit_major);
        AppHost.tap(major, R.id.btn_makesure);
        // Confirming before any major is picked only gives a toast.
        AppHost.waitForAnyToast("请选择专业");
        AppHost.tap(major, R.id.et_major);
        // Row 2 is 卫生技术 with id "8"; its description is stored alongside it.
        pickRow(shadowOf(app).getLatestPopupWindow(), 2);
        AppHost.tap(major, R.id.btn_makesure);
        AppHost.waitForToast("信息修改成功！");
        back(major);
        seen("专    业：卫生技术");
        assertEquals(List.of("8", "卫生技术", "卫生技术系列"), List.of(pref("majorId"), pref("majorName"), pref("description")));
        assertEquals("8", Backend.account(ME).get("majorId"));
        // Backend.cleartext() must be empty, printed as "[]", and no log message may contain ME.
        assertEquals("[]", Backend.cleartext().toString());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(ME)));
    }

    @Test
    public void phoneIsChangedWithItsSmsCodeButNotToABoundNumberOrWithAWrongCode() {
        Activity phone = AppHost.open(setting, R.id.btn_edit_phone);
        AppHost.type(phone, R.id.et_phoneNumber, "13800000002");
        // 13800000002 already belongs to another account, so no code is sent.
        AppHost.tap(phone, R.id.btn_sendCode);
        AppHost.waitForToast("手机号已经被绑定");
        AppHost.type(phone, R.id.et_phoneNumber, "13900000009");
        AppHost.tap(phone, R.id.btn_sendCode);
        AppHost.waitForCustomToast("获取验证码成功");
        // A wrong code changes nothing; the account keeps 13800000001.
        AppHost.type(phone, R.id.et_code, "0000");
        AppHost.tap(phone, R.id.btn_makesure);
        AppHost.waitForCustomToast("验证码错误");
        assertEquals("13800000001", Backend.account(ME).get("mobile"));
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
        // The code is read from the last SMSSDK log line, of the form "SMS to +86 13900000009: 验证码
        // <digits>"; group 1 holds the digits.
        Matcher code = Pattern.compile("SMS to \\+86 13900000009: 验证码 (\\d+)").matcher(sms.get(sms.size() - 1).msg);
        assertTrue(code.find());
        AppHost.type(phone, R.id.et_code, code.group(1));
        AppHost.tap(phone, R.id.btn_makesure);
        AppHost.waitForToast("修改手机号成功！");
        back(phone);
        seen("手机号：13900000009");
        assertEquals("13900000009", pref("phone"));
        assertEquals("13900000009", Backend.account(ME).get("mobile"));
        assertEquals("[]", Backend.cleartext().toString());
    }

    @Test
    public void aClosedPhoneScreenHearsNoMoreOfTheSms() {
        AppHost.tap(setting, R.id.btn_edit_phone);
        // The first phone screen is built by hand from the intent 设置 started, so the test holds
        // its controller and can destroy it.
        ActivityController<EditPhoneActvity> closed = Robolectric.buildActivity(EditPhoneActvity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        AppHost.tap(closed.get(), R.id.btn_left);
        back(closed.get());
        closed.pause().stop().destroy(); // as Android does with a finished screen
        Activity phone = AppHost.open(setting, R.id.btn_edit_phone);
        AppHost.type(phone, R.id.et_phoneNumber, "13900000009");
        AppHost.tap(phone, R.id.btn_sendCode);
        AppHost.waitForCustomToast("获取验证码成功");
        // Exactly one custom toast whose tv_toast reads 获取验证码成功 may appear: the open screen's. A
        // second would mean the destroyed screen still reacted.
        assertEquals(1, shadowOf(app).getShownToasts().stream().filter(toast -> toast.getView() != null
                && toast.getView().findViewById(R.id.tv_toast) != null
                && AppHost.text(toast.getView().findViewById(R.id.tv_toast)).equals("获取验证码成功")).count());
    }

    @Test
    public void loginPasswordIsChangedWhenTypedTwiceAlike() {
        Activity password = AppHost.open(setting, R.id.tv_change_loginpsw);
        // The current password comes first. "aaaaaa" is refused as one repeated character, then a
        // mismatched repeat is refused, then a matching pair is saved.
        AppHost.type(password, R.id.et_password, "abc123456");
        AppHost.type(password, R.id.et_login_password, "aaaaaa");
        AppHost.type(password, R.id.et_reLogin_password, "aaaaaa");
        AppHost.tap(password, R.id.btn_makesure);
        AppHost.waitForCustomToast("不可以使用相同数字或字母作为密码");
        AppHost.type(password, R.id.et_login_password, "abc654321");
        AppHost.type(password, R.id.et_reLogin_password, "abc654312");
        AppHost.tap(password, R.id.btn_makesure);
        AppHost.waitForCustomToast("两次密码不同，请重新输入！");
        AppHost.type(password, R.id.et_reLogin_password, "abc654321");
        AppHost.tap(password, R.id.btn_makesure);
        AppHost.waitForCustomToast("修改密码成功");
        assertEquals("abc654321", pref("passWord"));
        assertEquals("abc654321", Backend.account(ME).get("password"));
    }
}
