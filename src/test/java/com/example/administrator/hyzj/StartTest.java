/*
 * Drives the launcher screen in Robolectric and checks which screen its timer opens. Each test
 * boots the app through AppHost, builds SplashActivity, waits for it to finish and then starts the
 * activity it requested. The first-launch case relies on the preferences left by boot alone. The
 * later-launch case writes the "infrist" preference and then removes the active network, which
 * moves the route from login to home.
 */
package com.example.administrator.hyzj;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.example.administrator.hyzj.ui.GuiderActivity;
import com.example.administrator.hyzj.ui.HomeActivity;
import com.example.administrator.hyzj.ui.LogInActivity;
import com.example.administrator.hyzj.ui.SplashActivity;
import com.example.administrator.hyzj.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher screen's timer leads to the guide, the login or the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The booted application, kept so a test can read its service field once boot has granted the
     * permissions.
     */
    private MyApplication app;

    @Before
    public void boot() {
        app = (MyApplication) AppHost.boot();
    }

    /**
     * Builds a new SplashActivity on each call, waits until isFinishing turns true, then starts
     * the activity the splash asked for and returns that activity's class. A test may call it more
     * than once, each time with the preferences and network as they are at that moment.
     */
    private Class<?> screenAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.waitFor("the splash screen to close", splash::isFinishing);
        Activity next = AppHost.startNext(splash);
        return next.getClass();
    }

    @Test
    public void firstLaunchShowsTheGuideWithTheServiceBound() {
        assertNotNull("MyService is bound once the permissions are granted", app.service);
        assertEquals(GuiderActivity.class, screenAfterSplash());
    }

    @Test
    public void laterLaunchesGoToLoginWithANetworkAndHomeWithout() {
        // With "infrist" set to "0", the timer is expected to lead to LogInActivity rather than
        // the guide.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("infrist", "0");
        assertEquals(LogInActivity.class, screenAfterSplash());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info and the same preference, the route changes to HomeActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(HomeActivity.class, screenAfterSplash());
    }
}
