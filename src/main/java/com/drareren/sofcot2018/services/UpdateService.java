/*
 * Runs a repeating timer on a Handler bound to the thread that created the service, and posts
 * refresh events on the EventBus. It posts RefreshMessagesEvent on every five-minute tick and
 * RefreshSessionEvent on every second tick. mCounter carries the tick count between runs.
 */
package com.drareren.sofcot2018.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.drareren.sofcot2018.events.RefreshMessagesEvent;
import com.drareren.sofcot2018.events.RefreshSessionEvent;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends Service {

    /**
     * One minute in milliseconds, so INTERVAL_IN_MINUTES is 300000 ms, or five minutes.
     */
    private static final int MINUTES = 60 * 1000;
    private static final int INTERVAL_IN_MINUTES = 5 * MINUTES;
    private static final int INTERVALS = 5;
    private final Handler handler = new Handler();
    private int mCounter = 0;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the pending callback first means a repeated start restarts the five-minute wait
        // instead of adding a second timer.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, INTERVAL_IN_MINUTES);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sendUpdatesToUI);
        super.onDestroy();
    }

    private Runnable sendUpdatesToUI = new Runnable() {
        @Override
        public void run() {
            postRefreshEvents();
            // Reposts itself, so the cycle continues until the callback is removed in onDestroy.
            handler.postDelayed(this, INTERVAL_IN_MINUTES);
        }
    };

    private void postRefreshEvents() {
        // The counter goes 5, then 10: every second tick posts the session refresh and resets to
        // 0, so sessions refresh every ten minutes.
        mCounter+=INTERVALS;
        if (mCounter == 10) {
            EventBus.getDefault().post(new RefreshSessionEvent());
            mCounter = 0;
        }

        EventBus.getDefault().post(new RefreshMessagesEvent());
    }
}
