package com.example.administrator.hyzj.info;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.example.administrator.hyzj.AppHost;
import com.example.administrator.hyzj.R;
import com.example.administrator.hyzj.ui.SettingActivity;
import com.example.administrator.hyzj.utils.UpdateApkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 53-58: the update, clearing the cache, feedback, the study-process help and about, all from the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SettingsTest.UnrootedDevice.class, SettingsTest.RealViewAnimator.class}, instrumentedPackages = "com.example.administrator.hyzj.utils.UpdateApkService")
public class SettingsTest {

    /** The device has no root ("su" fails there), so an update is installed through the package installer. */
    @Implements(UpdateApkService.class)
    public static class UnrootedDevice extends ShadowService {
        @Implementation
        public boolean hasRootAccess() {
            return false;
        }
    }

    /** The framework's own ViewAnimator (Robolectric's shadow keeps its own current child, which ImageSwitcher never reads). */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    private Application app;

    @Before
    public void start() {
        app = boot();
    }

    /** AppHost.boot leaves the permission request among the started screens; the screens the tests wait for come after it. */
    static Application boot() {
        Application app = AppHost.boot();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return app;
    }

    /** Logs in and opens 设置 from the home screen's drawer. */
    private SettingActivity openSettings() {
        android.app.Activity home = AppHost.startNext(AppHost.signIn("410105199001011234", "abc123456"));
        // The drawer holds two copies of its layout; the user taps the upper one, which has the listeners.
        ViewGroup drawer = home.findViewById(R.id.fragment_slide);
        ContentTest.tap(drawer.getChildAt(drawer.getChildCount() - 1).findViewById(R.id.settng_layout));
        return AppHost.startNext(home);
    }

    /** Waits for a toast with this text, plain or in the app's own toast layout (UiUtils.showCustomToast). */
    static void waitForToast(String text) {
        AppHost.waitFor("toast " + text, () -> toasted(text));
    }

    static boolean toasted(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast);
            if (custom != null && ((TextView) custom).getText().toString().equals(text)) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        SettingActivity setting = openSettings();
        AppHost.waitFor("the new version badge", () -> setting.findViewById(R.id.update_version_tv2).getVisibility() == View.VISIBLE);
        // Android creates the service, hands it the intent it is bound with and gives the binder to the screen.
        ShadowApplication shadowApp = shadowOf(app);
        UpdateApkService service = Robolectric.buildService(UpdateApkService.class).create().get();
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UpdateApkService.class),
                new ComponentName(app, UpdateApkService.class), service.onBind(null));
        ContentTest.tap(setting.findViewById(R.id.setting_update_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertEquals("发 现 更 新", text(content, R.id.view_dialog_title_tv));
        ContentTest.tap(content.findViewById(R.id.view_dialog_positive_tv));
        Intent bound = shadowApp.getNextStartedService();
        while (!bound.getComponent().getClassName().equals(UpdateApkService.class.getName())) {
            bound = shadowApp.getNextStartedService();
        }
        assertEquals("http://admin.appserver.example/uploads/app/huayuzj-2.0.0.apk", bound.getStringExtra("url"));
        service.onBind(bound);

        waitForToast("已完成更新");
        assertEquals("正在更新 100 % ......", text(content, R.id.view_dialog_msg_tv));
        assertFalse(dialog.isShowing());
        AppHost.waitFor("the installer", () -> shadowApp.peekNextStartedActivity() != null);
        Intent install = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.example.administrator.hyzj.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (ZipFile apk = new ZipFile(new File(Environment.getExternalStorageDirectory(), "downloadsApk.apk"))) {
            assertTrue(apk.getEntry("assets/version.txt") != null);
        }
    }

    @Test
    public void theNewestVersionInstalledOffersNoUpdate() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 100;
        SettingActivity setting = openSettings();
        AppHost.waitFor("the version check", () -> text(setting.getWindow().getDecorView(), R.id.update_version_tv).startsWith("已是最新版本"));
        assertTrue(text(setting.getWindow().getDecorView(), R.id.update_version_tv).contains("2.0.0"));
        assertEquals(View.GONE, setting.findViewById(R.id.update_version_tv2).getVisibility());
        Dialog shown = ShadowDialog.getLatestDialog();
        ContentTest.tap(setting.findViewById(R.id.setting_update_layout));
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void clearingTheCacheEmptiesTheAppDataWithTheStoredLogin() throws Exception {
        File cached = new File(app.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        File prefsDir = new File(app.getFilesDir().getParent(), "shared_prefs");
        SettingActivity setting = openSettings();
        TextView size = (TextView) setting.findViewById(R.id.tv_cache);
        assertFalse(size.getText().toString().equals("0KB"));
        assertTrue(prefsDir.list().length > 0);
        ContentTest.tap(size);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("清除成功");
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
        assertEquals(0, prefsDir.list().length);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() {
        SettingActivity setting = openSettings();
        ContentTest.tap(setting.findViewById(R.id.tv_feedback));
        android.app.Activity feedback = AppHost.startNext(setting);
        ContentTest.tap(feedback.findViewById(R.id.txt_right));
        assertTrue(toasted("请输入内容后提交"));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加离线课程");
        ContentTest.tap(feedback.findViewById(R.id.txt_right));
        waitForToast("提交成功！");
        assertTrue(feedback.isFinishing());
        String stored = Backend.table("feedback");
        assertTrue(stored.contains("\"uid\":\"1001\",\"content\":\"希望增加离线课程\""));
        assertEquals(1, stored.split("\"content\"").length - 1);
    }

    @Test
    public void studyProcessHelpPagesThroughItsSixImages() {
        SettingActivity setting = openSettings();
        ContentTest.tap(setting.findViewById(R.id.tv_help));
        android.app.Activity help = AppHost.startNext(setting);
        ListView items = help.findViewById(R.id.my_listview);
        assertEquals("学习流程", items.getAdapter().getItem(0));
        ContentTest.tapRow(items, 0);
        android.app.Activity pages = AppHost.startNext(help);
        View prev = pages.findViewById(R.id.btn_left2), next = pages.findViewById(R.id.btn_right);
        ImageSwitcher switcher = pages.findViewById(R.id.imge_switcher);
        assertEquals(R.mipmap.imge_help01, shown(switcher));
        assertEquals(View.INVISIBLE, prev.getVisibility());
        for (int i = 0; i < 5; i++) {
            ContentTest.tap(next);
        }
        assertEquals(R.mipmap.imge_help06, shown(switcher));
        assertEquals(View.INVISIBLE, next.getVisibility());
        ContentTest.tap(prev);
        assertEquals(R.mipmap.imge_help05, shown(switcher));
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
    }

    private static int shown(ImageSwitcher switcher) {
        return shadowOf(((ImageView) switcher.getCurrentView()).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aboutOpensFromSettings() {
        SettingActivity setting = openSettings();
        ContentTest.tap(setting.findViewById(R.id.tv_aboutus));
        android.app.Activity about = AppHost.startNext(setting);
        assertEquals("关于", text(about.getWindow().getDecorView(), R.id.tv_title));
    }
}
