package com.dratatia.hackertyper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start, hosted by Robolectric: finds the launcher activity through the manifest's MAIN/LAUNCHER
 * intent as a phone's launcher does, starts it and prints the text of each visible view on its screen.
 * Run it with the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first matching activity is taken. A manifest with no launcher activity makes get(0)
        // throw IndexOutOfBoundsException.
        ActivityInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with empty text print nothing, but their children are still visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws ClassNotFoundException {
        Activity activity = launch().get();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }
}
