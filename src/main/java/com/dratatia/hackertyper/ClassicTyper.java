/*
 * Fills a text view with characters from a raw text resource as keys are pressed, using the
 * colour, size, typeface and speed saved in shared preferences. onCreate loads the text and
 * applies those settings. dispatchKeyEvent turns each key press into a call to type, which appends
 * the next characters and carries the position forward. loadCode and type are static, so
 * WifiHackingOneHack reuses them with its own position.
 */
package com.dratatia.hackertyper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Scanner;

public class ClassicTyper extends AppCompatActivity {

    private String code;
    private int position = 0;
    private int typingSpeed;
    private ScrollView scroll;
    private TextView typedText;

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole resource as
     * one token; an empty resource makes next() throw NoSuchElementException.
     */
    static String loadCode(Context context) {
        return new Scanner(context.getResources().openRawResource(R.raw.code), "UTF-8").useDelimiter("\\A").next();
    }

    // Appends the next count characters of code to the text in scroll, starting over at the top of code, and
    // keeps scroll at its end; returns the new position.
    static int type(String code, int position, int count, final ScrollView scroll) {
        StringBuilder typed = new StringBuilder();
        // code must be non-empty and position within 0 to length-1, or charAt throws. Example: for
        // a 10-character code, position 8 and count 5, the loop takes indices 8, 9, 0, 1 and 2 and
        // returns 3.
        for (int i = 0; i < count; i++) {
            typed.append(code.charAt(position));
            position = (position + 1) % code.length();
        }
        ((TextView) scroll.getChildAt(0)).append(typed);
        // The scroll is posted because the appended text is measured only at the next layout;
        // scrolling now could stop short of the new last line.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
        return position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classictyper);
        code = loadCode(this);

        SharedPreferences prefs = getSharedPreferences("com.adotadev.com.dratatia.hackertyper", MODE_PRIVATE);
        typingSpeed = prefs.getInt("classictypingspeed", 5);
        typedText = findViewById(R.id.typedtext);
        // Color.parseColor matches colour names regardless of case, so "Green" works, and it
        // throws IllegalArgumentException for a name it does not know.
        typedText.setTextColor(Color.parseColor(prefs.getString("classiccolor", "Green")));
        // A saved step of n gives 8 + 2n sp, so the default 6 gives 20 sp.
        typedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8 + 2 * prefs.getInt("classicfontsize", 6));
        switch (prefs.getString("classictypeface", "System Default")) {
            case "Monospace":
                typedText.setTypeface(Typeface.MONOSPACE);
                break;
            case "Serif":
                typedText.setTypeface(Typeface.SERIF);
                break;
            case "Sans Serif":
                typedText.setTypeface(Typeface.SANS_SERIF);
                break;
            default:
                typedText.setTypeface(Typeface.DEFAULT);
        }

        scroll = findViewById(R.id.scroll);
        typedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap focuses the scroll view and forces the soft keyboard up, so a device
                // without hardware keys can still send key events.
                scroll.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(scroll, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // Only key-down types, so one press and release types once; key-up and every other
        // non-back event are consumed by returning true.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            position = type(code, position, typingSpeed, scroll);
        }
        return true;
    }
}
