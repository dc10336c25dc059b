package com.drareren.sofcot2018;

import com.bumptech.glide.Glide;
import com.drareren.sofcot2018.database.AppDatabase;
import com.drareren.sofcot2018.network.Api;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.utils.ServerSetting;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The replacement server for the tests, with the app pointed at it, and the waits that let the
 * app's network and disk threads finish. A test class reads SERVER in a static field, so that the
 * setting is in place before the application starts.
 */
public final class TestServer {

    public static final StubServer SERVER;

    static {
        try {
            SERVER = StubServer.start(0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("app.server.url", SERVER.baseUrl());
    }

    private TestServer() {
    }

    /**
     * Drops the app's singletons, which outlive the application of the test before in Robolectric's
     * sandbox: with the event bus go the screens of earlier tests that are still registered on it,
     * and Glide starts anew as the application starts it.
     */
    public static void resetSingletons() throws Exception {
        for (Object[] field : new Object[][]{{ApiService.class, "instance"}, {App.class, "mRequestQueue"},
                {DataRepository.class, "instance"}, {AppDatabase.class, "instance"}, {Api.class, "instance"},
                {EventBus.class, "defaultInstance"}, {Glide.class, "glide"}}) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        ServerSetting.applyToGlide(App.getContext());
    }

    /**
     * Runs the main looper, and lets the other threads work, until the condition holds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
