/*
 * Tests the start-up and exit flow. The launcher waits two seconds of main-looper time, then opens
 * Splashscreen and finishes itself. The splash buttons open each home screen. Back opens AdScreen
 * instead of finishing, where "no" closes only AdScreen and "yes" closes the splash as well.
 */
package com.misaza.videoeditor.mp4tomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.misaza.videoeditor.mp4tomp3.Commonclasses.AdScreen;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.HomeScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndExitTest {

    @Test
    public void launcherOpensSplashscreenAfterTwoSeconds() {
        Launcheractivity launcher = Robolectric.buildActivity(Launcheractivity.class).setup().get();
        // Only the looper clock advances. At 1900 ms nothing has started, and the next 100 ms
        // reaches the two-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(launcher).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Splashscreen.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void splashscreenOpensBothHomeScreensAndBackAsksBeforeExit() {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        splash.findViewById(R.id.btnVideoToMp3).performClick();
        assertEquals(HomeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.btnAudioCutter).performClick();
        assertEquals(HomeScreenAudio.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash.onBackPressed();
        Intent exit = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdScreen.class.getName(), exit.getComponent().getClassName());
        // Back only opens the exit screen; the splash stays open.
        assertFalse(splash.isFinishing());

        AdScreen no = Robolectric.buildActivity(AdScreen.class, exit).setup().get();
        no.findViewById(R.id.no).performClick();
        // Runs the work the click posted to the main looper before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(no.isFinishing());
        assertFalse(splash.isFinishing());

        AdScreen yes = Robolectric.buildActivity(AdScreen.class, exit).setup().get();
        yes.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(yes.isFinishing());
        // After "yes", the splash is finishing too, unlike after "no".
        assertTrue(splash.isFinishing());
    }
}
