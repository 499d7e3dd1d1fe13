/*
 * Runs the splash for its delay, opens Home from the intent it started, waits until AppState
 * reports the config loaded, then prints the URLs read into AppState and renders Home's window to
 * target/home.png. The server is stopped in finally whatever happens.
 */
package com.priredor.grrapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui.listeners.AppState;
import server.AppServer;

/**
 * The README's start command (mvn -B test -Dtest=StartApp), left out of the test run: starts the
 * server stand-in and the launcher activity under Robolectric, as a user's start would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start(TestSupport.context());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Three seconds of looper time reaches the splash delay, so the next started activity
            // is the Home intent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            // The config arrives through background work, so waitFor polls both the looper and the
            // real clock.
            TestSupport.waitFor(() -> AppState.configLoaded);
            // A further 100 ms lets main-thread work posted once the config loaded run before
            // printing and drawing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            System.out.println("Reached: " + home.getClass().getSimpleName());
            System.out.println("  schedule:    " + AppState.scheduleUrl);
            System.out.println("  results:     " + AppState.resultsUrl);
            System.out.println("  news:        " + AppState.newsUrl);
            System.out.println("  website:     " + AppState.websiteUrl);
            System.out.println("  sponsors:    " + AppState.sponsorsUrl);
            System.out.println("  shop:        " + AppState.shopUrl);
            System.out.println("  live timing: " + AppState.liveTimingUrl);

            View screen = home.getWindow().getDecorView();
            // The class's NATIVE graphics mode makes draw produce real pixels; the bitmap takes
            // the decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen saved to target/home.png");
        } finally {
            server.stop();
        }
    }
}
