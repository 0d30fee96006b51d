/*
 * Robolectric tests of the main menu: the balance, kept in cents in shared preferences and shown
 * in dollars; the rewarded-ad top-up; the modes that only show a toast; and the balance refresh on
 * return from a mode. Each test starts from a freshly launched menu. The static helpers find views
 * by text, open a mode, advance the main looper and press dialog buttons, and the other test
 * classes use them too.
 */
package com.dratatia.hackertyper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private ActivityController<? extends Activity> controller;
    private MainMenu menu;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        controller = Launcher.launch();
        menu = (MainMenu) controller.get();
        prefs = menu.getSharedPreferences("com.adotadev.com.dratatia.hackertyper", 0);
    }

    /**
     * A depth-first search for the first TextView (buttons included) whose text equals the string
     * exactly. It returns null when nothing matches, so a caller's performClick would then throw
     * NullPointerException.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Clicks the menu button with that word and returns the screen that it starts.
    static Intent open(MainMenu menu, String button) {
        withText(menu.getWindow().getDecorView(), button).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    private String balance() {
        return ((TextView) menu.findViewById(R.id.balance)).getText().toString();
    }

    static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the next millis of simulated time, which
        // is how posted callbacks and animations finish in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void clickInLatestDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    @Test
    public void startShowsTheSavedBalanceInDollars() throws Exception {
        assertEquals("$0.00", balance());
        prefs.edit().putInt("balance", 5).apply();
        // The menu is launched again because it reads the balance when it starts: 5 cents shows as
        // $0.05 and 12345 as $123.45.
        menu = (MainMenu) Launcher.launch().get();
        assertEquals("$0.05", balance());
        prefs.edit().putInt("balance", 12345).apply();
        menu = (MainMenu) Launcher.launch().get();
        assertEquals("$123.45", balance());
    }

    @Test
    public void rewardedAdAddsTwoThousandAndCountsUp() {
        menu.findViewById(R.id.addbalance).performClick();
        clickInLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // In this project the ad delivers its callbacks in one posted task. Four seconds lets them
        // run and the shown balance count up; 200000 cents is $2000.00.
        idle(4000);
        assertEquals(200000, prefs.getInt("balance", 0));
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        assertEquals("$2000.00", balance());
    }

    @Test
    public void noAdLoadedShowsErrorLoading() throws Exception {
        Field ad = MainMenu.class.getDeclaredField("rewardedVideoAd");
        ad.setAccessible(true);
        // A RewardedVideoAd whose loadAd was never called reports isLoaded as false, so confirming
        // shows the Error Loading dialog and pays nothing.
        ad.set(menu, new RewardedVideoAd());
        menu.findViewById(R.id.addbalance).performClick();
        clickInLatestDialog(DialogInterface.BUTTON_POSITIVE);
        idle(100);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals("Error Loading", title.getText().toString());
        assertEquals(0, prefs.getInt("balance", 0));
    }

    @Test
    public void unbuiltModesAreComingSoon() {
        for (String mode : new String[]{"Car", "Gmail", "Brute", "Bank"}) {
            // Cleared each round, so a toast left from the previous mode cannot pass for this one.
            ShadowToast.reset();
            withText(menu.getWindow().getDecorView(), mode).performClick();
            assertEquals(mode, "Coming Soon!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backFromAModeCountsTheBalanceToItsNewValue() {
        assertEquals(WifiHackingOne.class.getName(), open(menu, "Wifi").getComponent().getClassName());
        // Stopping and restarting the menu mimics leaving for a mode and coming back, with the
        // balance changed in between.
        controller.pause().stop();
        prefs.edit().putInt("balance", 15000).apply();
        controller.restart().resume();
        idle(4000);
        assertEquals("$150.00", balance());
    }
}
