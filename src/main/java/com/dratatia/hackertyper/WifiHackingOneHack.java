/*
 * Runs one simulated attack on the network whose name, security, difficulty and bounty the opening
 * screen saved in shared preferences. Each key press or tap on the screen or the code view calls
 * hack, which types eight characters and adds 5 to the progress bar. The call that fills the bar
 * runs decide, which rolls against the difficulty's percentage and, on success, adds the bounty to
 * the saved balance.
 */
package com.dratatia.hackertyper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class WifiHackingOneHack extends AppCompatActivity {

    private String code;
    private int position = 0;
    private SharedPreferences prefs;
    private ProgressBar progressBar;
    private ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifihackingonehack);
        code = ClassicTyper.loadCode(this);
        prefs = getSharedPreferences("com.adotadev.com.dratatia.hackertyper", MODE_PRIVATE);

        TextView target = findViewById(R.id.target);
        // Missing keys show as blank, and trim drops a leading space such as the one in "
        // $150.00".
        target.setText("Target: " + prefs.getString("wifitohackone", "") + " (" + prefs.getString("sectohackone", "") + ")\n"
                + "Difficulty: " + prefs.getString("diffitohack", "") + "\n"
                + "Bounty: " + prefs.getString("bountytohack", "").trim());
        progressBar = findViewById(R.id.hackprogress);
        scroll = findViewById(R.id.hackscroll);

        View.OnClickListener tap = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hack();
            }
        };
        findViewById(R.id.hackscreen).setOnClickListener(tap);
        findViewById(R.id.hackcode).setOnClickListener(tap);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            hack();
        }
        return true;
    }

    private void hack() {
        // Once the bar is full, further input does nothing, so decide and the payout run only once
        // per screen.
        if (progressBar.getProgress() >= progressBar.getMax()) {
            return;
        }
        position = ClassicTyper.type(code, position, 8, scroll);
        // With a max of 100, the twentieth call fills the bar.
        progressBar.incrementProgressBy(5);
        if (progressBar.getProgress() >= progressBar.getMax()) {
            decide();
        }
    }

    // The difficulty reads like "Normal (70%)": the number is the chance that the hack succeeds.
    private void decide() {
        String difficulty = prefs.getString("diffitohack", "(0%)");
        // The chance is read from the text between the last '(' and the last '%', so "Normal
        // (70%)" gives 70. Text without both marks, or with non-digits between them, throws.
        int chance = Integer.parseInt(difficulty.substring(difficulty.lastIndexOf('(') + 1, difficulty.lastIndexOf('%')));
        TextView result = findViewById(R.id.result);
        // nextInt(100) gives 0 to 99, so a chance of 100 always wins and a chance of 0 always
        // loses.
        if (new Random().nextInt(100) < chance) {
            // Every non-digit is stripped, so " $150.00" becomes 15000, the balance in cents, and
            // "$0.00" adds 0.
            int bounty = Integer.parseInt(prefs.getString("bountytohack", "0").replaceAll("\\D", ""));
            prefs.edit().putInt("balance", prefs.getInt("balance", 0) + bounty).apply();
            result.setText("ACCESS GRANTED");
        } else {
            result.setText("ACCESS DENIED");
        }
        findViewById(R.id.backtolist).setVisibility(View.VISIBLE);
    }

    public void backToList(View view) {
        finish();
    }
}
