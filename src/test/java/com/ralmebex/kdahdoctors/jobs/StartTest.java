/*
 * Checks how the splash screen routes. After its six-second wait, it starts ActWelcome when there
 * is no session, and ActHome once loginInternal has stored one. It also leaves an AndroidToken
 * longer than five characters in Hawk. A back press during the wait finishes the splash screen and
 * starts nothing.
 */
package com.ralmebex.kdahdoctors.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.orhanobut.hawk.Hawk;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.activity.ActHome;
import com.ralmebex.kdahdoctors.activity.ActSplash;
import com.ralmebex.kdahdoctors.activity.ActWelcome;
import com.ralmebex.kdahdoctors.utils.Constants;

import org.junit.Test;

import java.time.Duration;

/** A1: the launcher routes by the stored session. */
public class StartTest extends AppTest {
    @Test
    public void splashOpensWelcomeWhenLoggedOutAndHomeWhenLoggedIn() throws Exception {
        ActSplash splash = start(ActSplash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        nextStarted(splash, ActWelcome.class);
        assertEquals(true, Hawk.get(Constants.SHAREDPREFERENCE.API.AndroidToken).toString().length() > 5);

        // Once a session is stored, a fresh splash screen has to route to home instead of welcome.
        loginInternal();
        splash = start(ActSplash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        nextStarted(splash, ActHome.class);
    }

    @Test
    public void backOnTheSplashOpensNoScreenLater() {
        ActSplash splash = start(ActSplash.class);
        // Back is pressed before the delay runs out. After idling past the delay, no activity may
        // have been started.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
