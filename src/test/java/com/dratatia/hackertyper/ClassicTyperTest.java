/*
 * Robolectric tests that change the Classic settings through the menu's dialog and then drive
 * ClassicTyper with key events. They check the typed text, its colour and typeface, and the wrap
 * back to the start of the code.
 */
package com.dratatia.hackertyper;

import static com.dratatia.hackertyper.MainMenuTest.clickInLatestDialog;
import static com.dratatia.hackertyper.MainMenuTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClassicTyperTest {

    /**
     * Each key is a down event and an up event, but only the down types, so n keys give n times
     * the speed in characters.
     */
    private static String typeKeys(ClassicTyper typer, int keys) {
        for (int i = 0; i < keys; i++) {
            typer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
            typer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        }
        return ((TextView) typer.findViewById(R.id.typedtext)).getText().toString();
    }

    @Test
    public void dialogSettingsAreSavedAndTypedWith() throws Exception {
        MainMenu menu = (MainMenu) Launcher.launch().get();
        SharedPreferences prefs = menu.getSharedPreferences("com.adotadev.com.dratatia.hackertyper", 0);
        MainMenuTest.withText(menu.getWindow().getDecorView(), "Classic").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar speed = dialog.findViewById(R.id.typingspeed);
        Spinner color = dialog.findViewById(R.id.textcolor);
        Spinner typeface = dialog.findViewById(R.id.typeface);
        assertEquals(6, ((SeekBar) dialog.findViewById(R.id.fontsize)).getProgress());
        assertEquals(5, speed.getProgress());
        assertEquals("Green", color.getSelectedItem());
        assertEquals("System Default", typeface.getSelectedItem());

        // Each change is saved as soon as it is made, before the dialog is confirmed; idle lets
        // the spinners' selection callbacks run before the preferences are read.
        speed.setProgress(3);
        color.setSelection(1);
        typeface.setSelection(1);
        idle(100);
        assertEquals(3, prefs.getInt("classictypingspeed", 5));
        assertEquals("Red", prefs.getString("classiccolor", ""));
        assertEquals("Monospace", prefs.getString("classictypeface", ""));

        clickInLatestDialog(DialogInterface.BUTTON_POSITIVE);
        idle(100);
        // The typer is built from the intent that the positive button started, so it reads the
        // settings just saved.
        ClassicTyper typer = Robolectric.buildActivity(ClassicTyper.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // A speed of 3 with 3 keys gives the first 9 characters of the code.
        assertEquals(ClassicTyper.loadCode(typer).substring(0, 9), typeKeys(typer, 3));
        TextView text = typer.findViewById(R.id.typedtext);
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(Typeface.MONOSPACE, text.getTypeface());
    }

    @Test
    public void defaultsTypeFiveAKeyInGreenAndStartOverAtTheEnd() {
        ClassicTyper typer = Robolectric.buildActivity(ClassicTyper.class).setup().get();
        String code = ClassicTyper.loadCode(typer);
        // This is one key more than the code needs. For a 12-character code, keys is 3 and 15
        // characters are typed, so the last 3 repeat the start of the code.
        int keys = code.length() / 5 + 1;
        assertEquals(code + code.substring(0, keys * 5 - code.length()), typeKeys(typer, keys));
        // With nothing saved, the colour name is "Green", which parses to Color.GREEN.
        assertEquals(Color.GREEN, ((TextView) typer.findViewById(R.id.typedtext)).getCurrentTextColor());
    }
}
