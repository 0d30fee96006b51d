/*
 * Robolectric test that opens the DDOS screen from the menu, then checks the empty-target toast
 * and a full run of the progress animation.
 */
package com.dratatia.hackertyper;

import static com.dratatia.hackertyper.MainMenuTest.idle;
import static com.dratatia.hackertyper.MainMenuTest.withText;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DDOSprepTest {

    @Test
    public void launchNeedsATargetThenTakesItDown() throws Exception {
        MainMenu menu = (MainMenu) Launcher.launch().get();
        DDOSprep ddos = Robolectric.buildActivity(DDOSprep.class, MainMenuTest.open(menu, "DDOS")).setup().get();
        ProgressBar progress = ddos.findViewById(R.id.ddosprogress);
        withText(ddos.getWindow().getDecorView(), "Launch").performClick();
        // Six simulated seconds would finish any animation, so a bar still at 0 shows that none
        // was started.
        idle(6000);
        assertEquals("Enter a target first!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, progress.getProgress());

        ((EditText) ddos.findViewById(R.id.ddostarget)).setText("example.org");
        withText(ddos.getWindow().getDecorView(), "Launch").performClick();
        // idle moves the main looper's clock past the 5000 ms duration, so the bar reaches 100 and
        // the end callback has run.
        idle(6000);
        assertEquals(100, progress.getProgress());
        assertEquals("example.org is down!", ((TextView) ddos.findViewById(R.id.ddosstatus)).getText().toString());
    }
}
