/*
 * Runs the home screen: it shows a balance kept in cents under the "balance" preference as a
 * dollar amount, launches the game modes, and edits the Classic mode settings in a dialog.
 * Rewarded video ads add cash to the stored balance. An interstitial ad may show when the user
 * returns from a launched mode. After either ad, or after the screen comes back without one, the
 * shown amount is parsed back into cents and animated up to the stored value. The display format
 * written by showBalance and the parsing in the ad callbacks and onResume must therefore stay in
 * step.
 */
package com.dratatia.hackertyper;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.gauravbhola.ripplepulsebackground.RipplePulseLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MainMenu extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Always holds text in the "$d.cc" form from showBalance, because the ad callbacks and
     * onResume strip the "$" and "." and parse the rest as cents.
     */
    TextView balanceView;

    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The reward has already been written by onRewarded, so this animates from the shown
        // amount to the stored one; if no reward was granted, both are equal and the counter stays
        // put.
        SharedPreferences settings = getSharedPreferences("com.adotadev.com.dratatia.hackertyper", MODE_PRIVATE);
        animateBalance(Integer.parseInt(balanceView.getText().toString().substring(1).replace(".","")), settings.getInt("balance", 0));
        // A rewarded ad can only be shown once, so the next one is requested here to be ready for
        // the next button press.
        loadRewardedAd();

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Toast.makeText(this, "Success!", Toast.LENGTH_LONG).show();
        SharedPreferences settings = getSharedPreferences("com.adotadev.com.dratatia.hackertyper", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // 200000 cents is $2000.00. Only the stored value changes here; the visible counter
        // catches up when the ad is closed.
        editor.putInt("balance", settings.getInt("balance",0)+200000);
        editor.apply();
        loadRewardedAd();
    }

    private void loadRewardedAd() {
        rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    /**
     * Set by each mode launcher and cleared on the next onResume, so only a return from a launched
     * mode can trigger the interstitial and the balance refresh.
     */
    boolean shouldShowAd = false;

    private InterstitialAd interstitialAd;

    public void Car(View view){
        Toast.makeText(this, "Coming Soon!", Toast.LENGTH_SHORT).show();
    }

    public void Gmail(View view){
        Toast.makeText(this, "Coming Soon!", Toast.LENGTH_SHORT).show();
    }

    public void Wifi(View view){
        Intent intent = new Intent(MainMenu.this, WifiHackingOne.class);
        // Raised before leaving so that this screen's onResume, on return, knows a mode was
        // played.
        shouldShowAd = true;
        startActivity(intent);
    }


    public void Brute(View view){
        Toast.makeText(this, "Coming Soon!", Toast.LENGTH_SHORT).show();
    }

    public void Bank(View view){
        Toast.makeText(this, "Coming Soon!", Toast.LENGTH_SHORT).show();
    }

    public void DDOS(View view){
        Intent intent = new Intent(MainMenu.this, DDOSprep.class);
        shouldShowAd = true;
        startActivity(intent);
    }

    public void Classic(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu.this);
        LayoutInflater inflater = getLayoutInflater();
        builder.setPositiveButton("Start!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(MainMenu.this, ClassicTyper.class));
                // Set after startActivity but before this activity resumes again, so the return is
                // still counted.
                shouldShowAd = true;
            }
        }
        );
        builder.setNegativeButton("Cancel", null);

        View gamePrefs = inflater.inflate(R.layout.classicdialog, null);
        builder.setView(gamePrefs);

        // Every control writes its preference as soon as it changes and there is no separate save
        // step, so Cancel does not undo changes; Start only opens the typer with whatever is
        // already stored.
        final SharedPreferences prefs = getSharedPreferences("com.adotadev.com.dratatia.hackertyper",MODE_PRIVATE);


        SeekBar fontSize = gamePrefs.findViewById(R.id.fontsize);
        // Restores the stored font size, which defaults to 6 the first time.
        fontSize.setProgress(prefs.getInt("classicfontsize", 6));
        fontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("classicfontsize", i);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar typingSpeed = gamePrefs.findViewById(R.id.typingspeed);
        typingSpeed.setProgress(prefs.getInt("classictypingspeed", 5));
        typingSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                SharedPreferences.Editor editor = prefs.edit();
                // The bar can reach 0, but at least 1 is stored, so the typing speed saved is
                // never zero.
                editor.putInt("classictypingspeed", Math.max(i,1));
                editor.apply();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        String textColor = prefs.getString("classiccolor", "Green");
        Spinner colorSpinner = gamePrefs.findViewById(R.id.textcolor);
        // The stored colour name is looked up among the spinner's own entries to preselect it, so
        // the saved string must match an entry's text exactly.
        ArrayAdapter colorAdapter = (ArrayAdapter) colorSpinner.getAdapter(); //cast to an ArrayAdapter
        int spinnerPosition = colorAdapter.getPosition(textColor);
        colorSpinner.setSelection(spinnerPosition);

        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("classiccolor", adapterView.getItemAtPosition(i).toString());
                editor.apply();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same restore-and-save pattern as the colour spinner, using "System Default" as the
        // default entry.
        String typeface = prefs.getString("classictypeface", "System Default");
        Spinner typefaceSpinner = gamePrefs.findViewById(R.id.typeface);
        ArrayAdapter typefaceAdapter = (ArrayAdapter) typefaceSpinner.getAdapter(); //cast to an ArrayAdapter
        spinnerPosition = typefaceAdapter.getPosition(typeface);
        typefaceSpinner.setSelection(spinnerPosition);

        typefaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("classictypeface", adapterView.getItemAtPosition(i).toString());
                editor.apply();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        balanceView = findViewById(R.id.balance);
        Button addBalance = findViewById(R.id.addbalance);

        RipplePulseLayout ripplePulseLayout = findViewById(R.id.layout_ripplepulse);
        ripplePulseLayout.startRippleAnimation();

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // The listener is attached before the first load so that load and reward callbacks reach
        // this activity.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(MainMenu.this);
        loadRewardedAd();

        // Loaded up front so that onResume can show it at once when the user returns from a mode.
        interstitialAd = new InterstitialAd(MainMenu.this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);

        SharedPreferences settings = getSharedPreferences("com.adotadev.com.dratatia.hackertyper", MODE_PRIVATE);

        // The first display is set directly, without animation.
        showBalance(settings.getInt("balance", 0));

        // Makes the add-balance button pulse: it grows to 1.5 times its size over one second, then
        // reverses, forever.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(addBalance,
                PropertyValuesHolder.ofFloat("scaleX", 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1.5f));
        scaleDown.setDuration(1000);

        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown.start();

    }

    @Override
    protected void onPause() {
        // The rewarded ad object follows the activity lifecycle, being paused here and resumed in
        // onResume.
        rewardedVideoAd.pause(MainMenu.this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        rewardedVideoAd.resume(MainMenu.this);
        if (shouldShowAd) {
            final SharedPreferences prefs = getSharedPreferences("com.adotadev.com.dratatia.hackertyper", MODE_PRIVATE);

            shouldShowAd = false;
            // About 80% of returns show the ad when one is ready; for example a draw of 0.83, or
            // an ad that has not loaded, takes the else branch and animates right away.
            double randomnumber = Math.random();
            if (randomnumber < 0.8 && interstitialAd.isLoaded()) {

                interstitialAd.show();

                // The listener is attached after show(), but it only matters on close. There it
                // animates the balance and builds a fresh interstitial with the second unit id,
                // because a shown interstitial is not reused.
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed(){
                        animateBalance(Integer.parseInt(balanceView.getText().toString().substring(1).replace(".","")), prefs.getInt("balance", 0));

                        interstitialAd = new InterstitialAd(MainMenu.this);
                        interstitialAd.setAdUnitId("YOUR_SECOND_INTERSTITIAL_AD_UNIT_ID");
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                        interstitialAd.loadAd(adRequest);
                    }
                });

            } else {
                animateBalance(Integer.parseInt(balanceView.getText().toString().substring(1).replace(".","")), prefs.getInt("balance", 0));
            }

        }
        super.onResume();
    }


    /**
     * Counts the balance from start to end cents over three seconds, redrawing the text on each
     * frame.
     */
    private void animateBalance(int start, int end) {
        ValueAnimator balanceAnimator = new ValueAnimator();

        balanceAnimator.setObjectValues(start, end);
        balanceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value comes back as an Object, so it is turned into a string and
                // parsed to get an int for showBalance.
                showBalance(Integer.parseInt(String.valueOf(animation.getAnimatedValue())));
            }
        });
        balanceAnimator.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                // Linear integer step, rounded: for 1000 to 201000 at fraction 0.5 it gives
                // 101000, which shows as "$1010.00".
                return Math.round(startValue + (endValue - startValue) * fraction);
            }
        });
        balanceAnimator.setDuration(3000);
        balanceAnimator.start();
    }

    /**
     * Formats cents as dollars with exactly two decimals, such as 12345 becoming "$123.45".
     */
    private void showBalance(int value) {
        String convertedValue = String.valueOf(value);
        // Pads to at least three digits so there is always one dollar digit before the two cent
        // digits: 7 becomes "007" and then "$0.07", and 42 becomes "$0.42".
        switch (convertedValue.length()) {
            case 1:
                convertedValue = "00" + convertedValue;
                break;
            case 2:
                convertedValue = "0" + convertedValue;
        }
        convertedValue = "$" + convertedValue.substring(0, convertedValue.length() - 2) + "." + convertedValue.substring(convertedValue.length() - 2);
        balanceView.setText(convertedValue);
    }

    /**
     * Asks for confirmation before playing a rewarded video; the cash itself is credited in
     * onRewarded, not here.
     */
    public void startRewarded(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Earn extra cash");
        builder.setMessage("Watch a short ad for free in-game cash!");
        builder.setPositiveButton("Start", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // If no ad has loaded yet, for example when offline, an error dialog shows and
                // nothing is credited.
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu.this);
                    builder.setTitle("Error Loading");
                    builder.setMessage("Are you connected? We could not load an ad for you. Please try again.");
                    builder.setNegativeButton("OK", null);
                    builder.show();
                }
            }
        });
        builder.setNegativeButton("Close", null);
        builder.show();
    }
}
