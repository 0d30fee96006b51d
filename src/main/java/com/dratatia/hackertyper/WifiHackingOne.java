/*
 * Lists nearby Wi-Fi networks as targets for a mock hacking game. The Scan button clears the list
 * and starts a system scan. A broadcast receiver for scan results then rebuilds the rows, giving
 * each unique SSID a security label, a signal icon, a random difficulty based on signal strength,
 * and a bounty based on that difficulty. Tapping a row writes the target's fields to shared
 * preferences and opens WifiHackingOneHack. The "wifigodmode" preference, toggled by a switch,
 * makes every row "Very Easy (100%)" with a zero bounty. Reading scan results needs fine location
 * permission, which is requested here.
 */
package com.dratatia.hackertyper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class WifiHackingOne extends AppCompatActivity implements View.OnClickListener {
    private WifiManager wifiManager;
    private TextView statusText;
    private List<ScanResult> scanResults;
    private SimpleAdapter adapter;
    /**
     * These row keys line up, in order, with the view ids given to the SimpleAdapter, so renaming
     * a key or reordering either array changes which view shows which value.
     */
    private String ssidKey = "key";
    private String securityKey = "seckey";
    private String levelKey = "levelkey";
    private String difficultyKey = "difficulty_key";
    private String bountyKey = "bounty_key";
    BroadcastReceiver scanReceiver;
    /**
     * SSIDs already added in the current batch of results, used to keep the first entry of each
     * network and skip later ones.
     */
    private ArrayList<String> foundSsids = new ArrayList<>();

    /**
     * The adapter's backing list; it is cleared and refilled in place so that notifyDataSetChanged
     * picks up the new rows.
     */
    private List<HashMap<String, String>> resultRows = new ArrayList<HashMap<String, String>>();

    /**
     * Bounty in whole dollars: Easy gives 50–149, Normal 200–299, Hard 400–499, Extreme 600–799
     * and Impossible 1000–1499. Any other label falls back to the Easy range, and god mode returns
     * 0 before the label is checked.
     */
    private int getBountyForDifficulty(String diff) {


        if (getApplication().getSharedPreferences("com.adotadev.com.dratatia.hackertyper", MODE_PRIVATE).getBoolean("wifigodmode", false)) {
            return 0;
        }
        Random rand = new Random();
        // The cases match the exact labels from getDifficultyForSignal, so changing one label
        // means changing both places.
        switch (diff) {
            case "Normal (70%)":
                return 200 + rand.nextInt(100);
            case "Easy (95%)":
                return 50 + rand.nextInt(100);
            case "Extreme (20%)":
                return 600 + rand.nextInt(200);
            case "Hard (40%)":
                return 400 + rand.nextInt(100);
            case "Impossible? (10%)":
                return 1000 + rand.nextInt(500);
            default:
                return 50 + rand.nextInt(100);
        }
    }

    private String getDifficultyForSignal(int signalLevel) {
        if (getApplication().getSharedPreferences("com.adotadev.com.dratatia.hackertyper", MODE_PRIVATE).getBoolean("wifigodmode", false)) {

            return "Very Easy (100%)";
        }

        Random rand = new Random();
        // A stronger signal lowers the factor by level/30, at most about 0.133 for level 4. For
        // example, a roll of 0.6 at level 4 gives about 0.467, which is "Normal (70%)", while at
        // level 0 it stays 0.6 and gives "Hard (40%)".
        double difficultyFactor = rand.nextDouble() - (double) signalLevel / 30;
        if (difficultyFactor < .25) {
            return "Easy (95%)";
        } else if (difficultyFactor < .5) {
            return "Normal (70%)";
        } else if (difficultyFactor < .75) {
            return "Hard (40%)";
        } else if (difficultyFactor < .9) {
            return "Extreme (20%)";
        } else {
            return "Impossible? (10%)";
        }
    }


    /**
     * Returns true only if the permission is already granted. Otherwise it starts an asynchronous
     * request, showing an explanation first when the system advises one, and returns false; the
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Location Permission");
                builder.setMessage("Android now requires Location permission to get WiFi SSID's. This is because, in theory, it's possible to determine your location by the networks around you. \n\n" +
                        "We promise, we don't use, or even determine, your location.");
                builder.setPositiveButton("OK, ask again.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //Prompt the user once explanation has been shown
                        ActivityCompat.requestPermissions(WifiHackingOne.this,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_LOCATION);

                    }
                });
                builder.create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Request code that onRequestPermissionsResult uses to recognise the location request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    public void onClick(View v) {
        // The rows are emptied first, but the list only repaints when the next
        // notifyDataSetChanged runs, once results arrive.
        resultRows.clear();
        // start WiFi Scan
        wifiManager.startScan();

        // set status as Scanning
        statusText.setText("Scanning....");

        // Runtime permissions exist only from Marshmallow on; without the grant the receiver shows
        // "Permission not accepted." instead of results.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                checkLocationPermission();

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifihackingone);
        // initiate views
        statusText = findViewById(R.id.textStatus);

        Button scanButton = findViewById(R.id.buttonScan);
        scanButton.setOnClickListener(this);

        ListView list = findViewById(R.id.list);


        final Switch wifiGodSwitch = findViewById(R.id.wifigodswtich);
        final SharedPreferences prefs = getApplication().getSharedPreferences("com.adotadev.com.dratatia.hackertyper", MODE_PRIVATE);
        // Shows the stored god-mode state before the listener is attached, so restoring it does
        // not trigger a rescan.
        wifiGodSwitch.setChecked(prefs.getBoolean("wifigodmode", false));
        wifiGodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("wifigodmode", b);
                // The rescan only rebuilds rows when its results broadcast arrives later on the
                // main thread, and by then apply() has already updated the preference in memory.
                scanButton.performClick();
                editor.apply();
            }
        });

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // The banner is built in code and placed into the adView container layout.
        AdView adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout linLayout = findViewById(R.id.adView);
        linLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);


        checkLocationPermission();

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // If Wi-Fi is off, a scan cannot return networks, so the activity tries to switch it
            // on and tells the user.
            if (!wifiManager.isWifiEnabled()) {
                Toast.makeText(getApplicationContext(), "Please enable Wi-Fi, we tried it for you", Toast.LENGTH_LONG).show();
                wifiManager.setWifiEnabled(true);
            }
        }

        // The level entry holds a drawable resource id as a string, which SimpleAdapter loads as
        // an image for the icon view.
        adapter = new SimpleAdapter(this, resultRows,
                R.layout.listrow,
                new String[]{ssidKey, securityKey, levelKey, difficultyKey, bountyKey},
                new int[]{R.id.list_value, R.id.sec_value, R.id.level_value, R.id.difficulty, R.id.bounty});

        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The target's details are read back from the tapped row's views rather than from
                // resultRows.
                TextView ssidView = view.findViewById(R.id.list_value);

                TextView securityView = view.findViewById(R.id.sec_value);
                TextView diffView = view.findViewById(R.id.difficulty);
                TextView bountyView = view.findViewById(R.id.bounty);
                //start WifiHackingOneHack with data about our target.
                SharedPreferences prefs = WifiHackingOne.this.getApplication().getSharedPreferences("com.adotadev.com.dratatia.hackertyper", MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("wifitohackone", ssidView.getText().toString());
                edit.putString("sectohackone", securityView.getText().toString());
                edit.putString("diffitohack", diffView.getText().toString());
                // Drops the first seven characters of the bounty text, so "Bounty: $250.00" is
                // stored as " $250.00".
                edit.putString("bountytohack", bountyView.getText().toString().substring(7));
                edit.apply();


                Intent intent = new Intent(WifiHackingOne.this, WifiHackingOneHack.class);
                WifiHackingOne.this.startActivity(intent);
            }
        });


        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each results broadcast rebuilds the list from scratch, including the duplicate
                // check.
                resultRows.clear();
                foundSsids.clear();
                scanResults = wifiManager.getScanResults();
                // Results are fetched before the permission check; without the grant the method
                // returns with the list still empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(WifiHackingOne.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        statusText.setText("Permission not accepted.");
                        return;
                    }
                }
                // This count covers every result, including duplicates and short SSIDs, so it can
                // exceed the number of rows shown.
                String stat = scanResults.size() + " networks found";
                statusText.setText(stat);
                for (ScanResult sc : scanResults) {
                    HashMap<String, String> row_item = new HashMap<String, String>();

                    Log.w("WIFI", row_item.toString());
                    // Starts as WEP and is kept only when the capabilities mention WEP. "WPA2" is
                    // tested before "WPA" because "WPA2" also contains "WPA".
                    String security = "WEP";
                    if (!sc.capabilities.contains("WEP")) {
                        if (sc.capabilities.contains("WPA2")) {
                            security = "WPA2";
                        } else if (sc.capabilities.contains("WPA")) {
                            security = "WPA";
                        } else {
                            security = "Unknown";
                        }
                    }
                    // Maps the RSSI onto levels 0–4. Level 0 gets no icon entry, so its row has no
                    // signal image value.
                    int level = WifiManager.calculateSignalLevel(sc.level, 5);
                    if (level > 3) {
                        row_item.put(levelKey, Integer.toString(R.drawable.wifi4));
                    } else if (level == 3) {
                        row_item.put(levelKey, Integer.toString(R.drawable.wifi3));
                    } else if (level == 2) {
                        row_item.put(levelKey, Integer.toString(R.drawable.wifi2));
                    } else if (level == 1) {
                        row_item.put(levelKey, Integer.toString(R.drawable.wifi1));
                    }
                    row_item.put(ssidKey, sc.SSID);
                    row_item.put(securityKey, security);
                    // The difficulty is drawn once per row and the bounty is derived from it, so
                    // the two always agree within a row.
                    String tempDiff = getDifficultyForSignal(level);
                    row_item.put(difficultyKey, tempDiff);
                    row_item.put(bountyKey, "Bounty: $" + getBountyForDifficulty(tempDiff) + ".00");
                    // Skips SSIDs of two or fewer characters, which includes hidden networks with
                    // an empty SSID, and any SSID already listed.
                    if (sc.SSID.length() > 2 && !foundSsids.contains(sc.SSID)) {
                        foundSsids.add(sc.SSID);
                        resultRows.add(row_item);
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        };

        // Receives scan results while the activity is in front; it is unregistered in onPause and
        // registered again in onResume.
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

    }

    @Override
    protected void onPause() {
        unregisterReceiver(scanReceiver);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);

                }
                return;
            }

        }
    }

    @Override
    protected void onResume() {
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        super.onResume();

    }
}
