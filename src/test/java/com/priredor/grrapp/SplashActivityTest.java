package com.priredor.grrapp;

import static com.priredor.grrapp.TestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.listeners.AppState;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void splashOpensHomeAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AppState.copyright, ((TextView) splash.findViewById(R.id.copyright)).getText().toString());
        // The splash must already have subscribed to the grrracing topic during setup.
        assertTrue(FirebaseMessaging.getInstance().subscribed.contains("grrracing"));

        // 2900 ms then 200 ms brackets the 3000 ms delay: nothing is started before it and the
        // Home intent after; peek leaves the queue untouched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(string(R.string.app_name), home.getActionBar().getTitle().toString());
        int[] buttons = {R.id.notifications, R.id.news, R.id.sponsors, R.id.schedule, R.id.results, R.id.shop,
                R.id.medias, R.id.coupons, R.id.downloads, R.id.website, R.id.messages};
        for (int id : buttons) {
            assertTrue(((Button) home.findViewById(id)).hasOnClickListeners());
        }
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back, then the full teardown; idling 4 s, past the delay, shows the pending start went
        // away with the activity.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void offlineSplashStaysWithToast() {
        // With no active network the splash must stay open and show the network error toast even
        // after the delay.
        TestSupport.offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertEquals(string(R.string.networkError), TestSupport.toast());
    }
}
