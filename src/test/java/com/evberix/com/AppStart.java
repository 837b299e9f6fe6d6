/*
 * Walks the app screen by screen, starting from the launcher intent. Each round builds the named
 * activity through its full startup and lets three seconds of main-looper time pass. It then
 * prints the visible texts of its window and of any dialog still showing, and follows whichever
 * activity that screen started. The walk stops at a round that started no activity, or after 20
 * rounds.
 */
package com.evberix.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): launches the app as Android does, in its Robolectric host, from the launcher
 * activity, and prints each screen it reaches with its visible texts, dialogs included. Not a test:
 * tools/start.sh runs it through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The 20-round cap ends walks in which screens keep starting each other.
        for (int screens = 0; intent != null && screens < 20; screens++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            // Runs posted and delayed main-thread work, such as a timed move to another screen,
            // before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("== screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
            // The shadow's list keeps dialogs shown earlier, so only those still showing are
            // printed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("  -- dialog");
                    print(dialog.getWindow().getDecorView());
                }
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("== no further screen");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Needs an explicit intent, since the class is loaded from the intent's component
            // name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        List<String> lines = new ArrayList<>();
        collect(view, lines);
        for (String line : lines) System.out.println("  " + line);
    }

    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) return;
        // WebView is itself a ViewGroup, so it is tested first and printed as the address it last
        // loaded instead of being walked.
        if (view instanceof WebView) {
            if (shadowOf((WebView) view).getLastLoadedUrl() != null) lines.add("[page] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A TextView with empty text falls through and, not being a group, adds nothing.
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }
}
