/*
 * Robolectric tests for the settings screen: checking for and downloading an update, clearing the
 * cache, feedback, the study-process help and about. Two shadows change the runtime:
 * UpdateApkService reports no root access, so an update goes to the package installer, and
 * ViewAnimator keeps the framework's own child tracking, so ImageSwitcher shows the right image.
 * Each test boots the app and opens settings from the home drawer. The update test binds the
 * download service by hand, mapping its intent to a created service's binder, then feeds it the
 * bound intent to run the download.
 */
package com.example.administrator.hyzj.info;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;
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
        /**
         * Returning false sends the downloaded file to the installer intent instead of a root
         * install.
         */
        @Implementation
        public boolean hasRootAccess() {
            return false;
        }
    }

    /** The framework's own ViewAnimator (Robolectric's shadow keeps its own current child, which ImageSwitcher never reads). */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    // Kept from boot to reach the shadow application, its cache and files directories and its
    // package manager.
    private Application app;

    @Before
    public void start() {
        app = AppHost.boot();
    }

    /** Logs in and opens 设置 from the home screen's drawer. */
    private SettingActivity openSettings() {
        // Signs in and starts the home screen in one step, so openDrawerEntry has a live activity
        // to use.
        FragmentActivity home = AppHost.startNext(AppHost.signIn("410105199001011234", "abc123456"));
        return AppHost.openDrawerEntry(home, R.id.settng_layout);
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        SettingActivity setting = openSettings();
        // The badge shows only after the version check answers with a newer version; tapping
        // update before then would open no dialog.
        AppHost.waitFor("the new version badge", () -> setting.findViewById(R.id.update_version_tv2).getVisibility() == View.VISIBLE);
        // Android creates the service, hands it the intent it is bound with and gives the binder to the screen.
        ShadowApplication shadowApp = shadowOf(app);
        // The service is created here and its binder registered for the service intent, so the
        // screen's bindService call gets a connected binder.
        UpdateApkService service = Robolectric.buildService(UpdateApkService.class).create().get();
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UpdateApkService.class),
                new ComponentName(app, UpdateApkService.class), service.onBind(null));
        AppHost.tap(setting, R.id.setting_update_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertEquals("发 现 更 新", AppHost.text(content.findViewById(R.id.view_dialog_title_tv)));
        AppHost.tap(content.findViewById(R.id.view_dialog_positive_tv));
        // Other services may have been started first; they are skipped until the update service's
        // intent comes up.
        Intent bound = shadowApp.getNextStartedService();
        while (!bound.getComponent().getClassName().equals(UpdateApkService.class.getName())) {
            bound = shadowApp.getNextStartedService();
        }
        assertEquals("https://admin.appserver.example/uploads/app/huayuzj-2.0.0.apk", bound.getStringExtra("url"));
        // Handing the service the intent carrying the URL is what starts the download here.
        service.onBind(bound);

        AppHost.waitForAnyToast("已完成更新");
        // The dialog's message ends at 100 percent and the dialog is dismissed once the download
        // completes.
        assertEquals("正在更新 100 % ......", AppHost.text(content.findViewById(R.id.view_dialog_msg_tv)));
        assertFalse(dialog.isShowing());
        AppHost.waitFor("the installer", () -> shadowApp.peekNextStartedActivity() != null);
        Intent install = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through the app's FileProvider authority with read permission
        // granted, not as a file path.
        assertEquals("com.example.administrator.hyzj.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded file must be a readable ZIP containing the version asset, so a complete
        // APK was written.
        try (ZipFile apk = new ZipFile(new File(Environment.getExternalStorageDirectory(), "downloadsApk.apk"))) {
            assertTrue(apk.getEntry("assets/version.txt") != null);
        }

        // Back from the installer without installing: 更新 downloads the update again.
        AppHost.tap(setting, R.id.setting_update_layout);
        // The second tap must open a new dialog that downloads again to 100 percent.
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.tap(again.findViewById(R.id.view_dialog_positive_tv));
        AppHost.waitFor("the second download", () -> AppHost.text(again.findViewById(R.id.view_dialog_msg_tv)).equals("正在更新 100 % ......"));
    }

    @Test
    public void theNewestVersionInstalledOffersNoUpdate() {
        // Setting the installed versionCode to 100 makes the version check report the app as up to
        // date.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 100;
        SettingActivity setting = openSettings();
        AppHost.waitFor("the version check", () -> AppHost.text(setting, R.id.update_version_tv).startsWith("已是最新版本"));
        assertTrue(AppHost.text(setting, R.id.update_version_tv).contains("2.0.0"));
        assertEquals(View.GONE, setting.findViewById(R.id.update_version_tv2).getVisibility());
        // The last dialog is noted before the tap; the same one afterwards means tapping update
        // opened no dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        AppHost.tap(setting, R.id.setting_update_layout);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void clearingTheCacheEmptiesTheAppDataWithTheStoredLogin() throws Exception {
        File cached = new File(app.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes make the cache size shown differ from "0KB" before clearing.
            out.write(new byte[4096]);
        }
        // Shared preferences live next to the files directory, and signing in has written the
        // stored login there.
        File prefsDir = new File(app.getFilesDir().getParent(), "shared_prefs");
        SettingActivity setting = openSettings();
        TextView size = (TextView) setting.findViewById(R.id.tv_cache);
        assertFalse(size.getText().toString().equals("0KB"));
        assertTrue(prefsDir.list().length > 0);
        AppHost.tap(size);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitForAnyToast("清除成功");
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
        // Clearing removes the cached file, all shared-preference files and therefore the stored
        // login.
        assertEquals(0, prefsDir.list().length);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() {
        SettingActivity setting = openSettings();
        android.app.Activity feedback = AppHost.open(setting, R.id.tv_feedback);
        AppHost.tap(feedback, R.id.txt_right);
        // The first submit has no text, so it must only toast and send nothing.
        assertTrue(AppHost.showedAnyToast("请输入内容后提交"));
        AppHost.type(feedback, R.id.et_feedback, "希望增加离线课程");
        AppHost.tap(feedback, R.id.txt_right);
        AppHost.waitForAnyToast("提交成功！");
        assertTrue(feedback.isFinishing());
        String stored = Backend.table("feedback");
        assertTrue(stored.contains("\"uid\":\"1001\",\"content\":\"希望增加离线课程\""));
        // Splitting on the content key gives one more part than its occurrences: two parts mean
        // exactly one feedback was stored, so the empty one never reached the server.
        assertEquals(1, stored.split("\"content\"").length - 1);
    }

    @Test
    public void studyProcessHelpPagesThroughItsSixImages() {
        SettingActivity setting = openSettings();
        android.app.Activity help = AppHost.open(setting, R.id.tv_help);
        ListView items = help.findViewById(R.id.my_listview);
        assertEquals("学习流程", items.getAdapter().getItem(0));
        android.app.Activity pages = AppHost.openRow(items, 0);
        View prev = pages.findViewById(R.id.btn_left2), next = pages.findViewById(R.id.btn_right);
        ImageSwitcher switcher = pages.findViewById(R.id.imge_switcher);
        // The first image shows with the back button hidden.
        assertEquals(R.mipmap.imge_help01, shown(switcher));
        assertEquals(View.INVISIBLE, prev.getVisibility());
        // Five taps move from image 1 to image 6, where the forward button is hidden.
        for (int i = 0; i < 5; i++) {
            AppHost.tap(next);
        }
        assertEquals(R.mipmap.imge_help06, shown(switcher));
        assertEquals(View.INVISIBLE, next.getVisibility());
        AppHost.tap(prev);
        assertEquals(R.mipmap.imge_help05, shown(switcher));
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
    }

    private static int shown(ImageSwitcher switcher) {
        // The drawable's creating resource id identifies which image the switcher currently shows.
        return shadowOf(((ImageView) switcher.getCurrentView()).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aboutOpensFromSettings() {
        SettingActivity setting = openSettings();
        android.app.Activity about = AppHost.open(setting, R.id.tv_aboutus);
        assertEquals("关于", AppHost.text(about, R.id.tv_title));
        assertTrue(AppHost.text(about, R.id.tv_content).startsWith("hyzj"));
    }
}
