/*
 * Turns each incoming SMS broadcast into SmsMessage objects and posts each one on the default
 * EventBus as an SmsEvent. Subscribers get parsed messages without reading the raw intent.
 */
package com.drareren.sofcot2018.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.drareren.sofcot2018.events.SmsEvent;

import org.greenrobot.eventbus.EventBus;

public class IncomingSmsReceiver extends BroadcastReceiver {

    private static final String TAG = "IncomingSmsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");

        final Bundle bundle = intent.getExtras();
        // A broadcast with no extras, or with no pdus array, is ignored without any event.
        if (bundle != null) {
            final Object[] pdusObj = (Object[]) bundle.get("pdus");
            if (pdusObj != null) {
                for (Object obj : pdusObj) {
                    // Each PDU becomes its own event, so a long message split over several PDUs
                    // reaches subscribers as several SmsEvents, in array order.
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) obj);
                    // broadcast when receive new message
                    EventBus.getDefault().post(new SmsEvent(currentMessage));
                }
            }
        }
    }

}
