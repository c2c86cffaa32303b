package com.example.administrator.hyzj;

import android.app.Activity;

import com.example.administrator.hyzj.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: `mvn test -Dtest=StartApp`. MyApplication is created as Android creates it,
 * the backend stand-in runs, the permission request is granted, the launcher screen (SplashActivity) starts, and after
 * its timer the screen that comes up is printed with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost.boot();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes itself when its timer ends, so wait for that before asking which
        // screen it started.
        AppHost.waitFor("the splash screen to close", splash::isFinishing);
        // Returns the screen the splash asked for, built from the intent the splash started.
        Activity screen = AppHost.startNext(splash);
        // Gives the new screen 1.5 seconds to load its content, so the printed texts include it.
        AppHost.idle(1500);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
