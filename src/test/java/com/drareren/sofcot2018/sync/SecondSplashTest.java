/*
 * Checks that a sync run when Home opens stores the server's second-splash image and its update
 * token, and that the next start of SplashActivity opens a second SplashActivity, flagged with
 * "key-splash", that shows this image and hides the home banner. The expected token is read
 * straight from the stub server.
 */
package com.drareren.sofcot2018.sync;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.TestServer;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.SplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second splash: the server's image, downloaded by the sync and shown on the next start. */
@RunWith(RobolectricTestRunner.class)
public class SecondSplashTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void theDownloadedImageIsShownOnTheNextStart() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The sync runs off the test thread, so the test waits until the app reports it is loaded
        // and a stored image exists under "SecondSplashImage".
        TestServer.await(() -> App.getContext().isAppLoaded() && App.getContext().getStoredSecondSplash("SecondSplashImage") != null);
        // The image keeps its own key, so the update token stays for the next sync to compare.
        assertEquals(serverReference().getString("SecondSplash"), App.getSecondSplashUpdateRef());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by three seconds runs the splash's delayed posts that fall due
        // in that time, so the next activity start is recorded.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("key-splash", false));

        // The recorded intent is fed back in, so this SplashActivity sees the "key-splash" extra.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        ImageView image = second.findViewById(R.id.imageView_second_splash_screen);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.imageViewHomeBanner).getVisibility());
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Size and one pixel are compared with fixed expected values, so a default or empty
        // drawable fails here.
        assertEquals(90, shown.getWidth());
        assertEquals(0xFF1E5AA0, shown.getPixel(45, 80));
    }

    /** The update tokens that the server gives the sync. */
    private static JSONObject serverReference() throws Exception {
        // An empty "file" parameter makes the stub server reply with the update tokens rather than
        // a data set. The "\A" delimiter makes next() return the whole reply.
        try (Scanner reply = new Scanner(new URL(SERVER.baseUrl() + "/register/ext/mobile/APIV4.ashx?e=937&file=").openStream(), "UTF-8")) {
            return new JSONObject(reply.useDelimiter("\\A").next());
        }
    }
}
