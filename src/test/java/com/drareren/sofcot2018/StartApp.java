package com.drareren.sofcot2018;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the host's part of a device. It starts the replacement server,
 * points the app at it, then launches the launcher activity and opens each activity the app starts,
 * running the main looper and the clock, until Home is up and the first-run download has finished.
 * A picture of each screen shown is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static {
        try {
            System.setProperty("app.server.url", StubServer.start(0).baseUrl());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        int shown = save(activity, 0);
        long deadline = System.currentTimeMillis() + 120_000;
        while (!(activity instanceof HomeActivity && App.getContext().isAppLoaded())) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Home was not reached with the download finished");
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            // A permission request (Home asks for READ_SMS) opens the system's dialog, not an app screen.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().visible().get();
                shown = save(activity, shown);
            }
        }
        save(activity, shown);
    }

    private static int save(Activity activity, int index) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return index + 1;
    }
}
