/*
 * Robolectric tests of the Wifi mode: the network list built from scan results set on
 * Robolectric's WifiManager shadow, the god-mode switch, picking a network and winning its hack,
 * and the bounty paid on a win and withheld on a loss. The hack screen is driven by key-down
 * events or taps, and each adds 5 to its progress bar.
 */
package com.dratatia.hackertyper;

import static com.dratatia.hackertyper.MainMenuTest.clickInLatestDialog;
import static com.dratatia.hackertyper.MainMenuTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiHackingOneTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("com.adotadev.com.dratatia.hackertyper", 0);
    }

    private static ScanResult network(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    private void broadcastScan() {
        // The broadcast tells the list screen that results are ready, and idle lets it be handled
        // before anything is checked.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle(100);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static WifiHackingOneHack hack(Intent intent, int keys) {
        WifiHackingOneHack hack = Robolectric.buildActivity(WifiHackingOneHack.class, intent).setup().get();
        for (int i = 0; i < keys; i++) {
            // Only key-down events are sent, and each is one hack step, so 20 of them fill the
            // bar.
            hack.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        }
        return hack;
    }

    @Test
    public void scanListsNetworksAndGodModeHackWins() throws Exception {
        MainMenu menu = (MainMenu) Launcher.launch().get();
        // With a rationale due, the screen shows a dialog first, and its positive button leads to
        // the fine-location request checked below; the permission is then granted by hand.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        WifiHackingOne wifi = Robolectric.buildActivity(WifiHackingOne.class, MainMenuTest.open(menu, "Wifi")).setup().get();
        clickInLatestDialog(DialogInterface.BUTTON_POSITIVE);
        idle(100);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(wifi).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        List<ScanResult> results = new ArrayList<>();
        results.add(network("HomeNet", "[WPA2-PSK-CCMP][ESS]", -50));
        results.add(network("CafeFree", "[ESS]", -85));
        results.add(network("OldLink", "[WEP]", -70));
        results.add(network("AB", "[WPA2-PSK]", -60));
        results.add(network("HomeNet", "[WPA2-PSK]", -60));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        broadcastScan();
        assertEquals("5 networks found", text(wifi.getWindow().getDecorView(), R.id.textStatus));
        ListView list = wifi.findViewById(R.id.list);
        // Five results are counted, but only three rows appear: the second HomeNet and AB get no
        // row, and the first HomeNet keeps its place.
        assertEquals(3, list.getAdapter().getCount());
        String[] names = {"HomeNet", "CafeFree", "OldLink"};
        String[] security = {"WPA2", "Unknown", "WEP"};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], text(row, R.id.list_value));
            assertEquals(security[i], text(row, R.id.sec_value));
            // Difficulty reads like "Name (70%)", the form that WifiHackingOneHack.decide parses,
            // and bounties are whole dollars.
            assertTrue(text(row, R.id.difficulty).matches(".+ \\(\\d+%\\)"));
            assertTrue(text(row, R.id.bounty).matches("Bounty: \\$\\d+\\.00"));
            assertNotNull(((ImageView) row.findViewById(R.id.level_value)).getDrawable());
        }

        wifi.findViewById(R.id.wifigodswtich).performClick();
        // Turning god mode on starts a new scan, as the status text shows, and its results arrive
        // with the next broadcast.
        assertEquals("Scanning....", text(wifi.getWindow().getDecorView(), R.id.textStatus));
        broadcastScan();
        View row = list.getAdapter().getView(1, null, list);
        // In god mode, the row reads Very Easy (100%) with no bounty, so the hack below must win
        // and pays 0.
        assertEquals("Very Easy (100%)", text(row, R.id.difficulty));
        assertEquals("Bounty: $0.00", text(row, R.id.bounty));

        // Clicking a row saves its name and security for the hack screen and starts it; the target
        // text shows that the difficulty and bounty were saved too.
        list.performItemClick(row, 1, 1);
        assertEquals("CafeFree", prefs.getString("wifitohackone", ""));
        assertEquals("Unknown", prefs.getString("sectohackone", ""));
        WifiHackingOneHack hack = hack(shadowOf(wifi).getNextStartedActivity(), 0);
        // Twenty taps on the code view fill the bar, which runs the roll once.
        for (int i = 0; i < 20; i++) {
            hack.findViewById(R.id.hackcode).performClick();
        }
        assertTrue(text(hack.getWindow().getDecorView(), R.id.target).endsWith("Difficulty: Very Easy (100%)\nBounty: $0.00"));
        assertEquals("ACCESS GRANTED", text(hack.getWindow().getDecorView(), R.id.result));
        assertEquals(View.VISIBLE, hack.findViewById(R.id.backtolist).getVisibility());

        // A fresh list screen shows the switch still on, read from the saved wifigodmode flag.
        wifi = Robolectric.buildActivity(WifiHackingOne.class, MainMenuTest.open(menu, "Wifi")).setup().get();
        assertTrue(((Switch) wifi.findViewById(R.id.wifigodswtich)).isChecked());
        assertTrue(prefs.getBoolean("wifigodmode", false));
    }

    @Test
    public void aWinAddsTheBountyOnceAndALossNothing() {
        prefs.edit().putString("diffitohack", "Easy (100%)").putString("bountytohack", " $150.00").commit();
        WifiHackingOneHack hack = hack(new Intent(app, WifiHackingOneHack.class), 19);
        assertEquals(0, prefs.getInt("balance", 0));
        // The first press fills the bar and pays 15000 cents. The second finds the bar full and is
        // ignored, so the bounty is not paid twice.
        hack.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        hack.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals(15000, prefs.getInt("balance", 0));

        // At 0%, nextInt(100) never falls below the chance, so this hack always loses.
        prefs.edit().putString("diffitohack", "Hard (0%)").commit();
        hack = hack(new Intent(app, WifiHackingOneHack.class), 20);
        assertEquals("ACCESS DENIED", text(hack.getWindow().getDecorView(), R.id.result));
        assertEquals(15000, prefs.getInt("balance", 0));
    }
}
