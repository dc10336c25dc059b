/*
 * Wraps an SmsMessage and exposes only its body text through getMessage.
 */
package com.drareren.sofcot2018.events;

import android.telephony.SmsMessage;

public class SmsEvent {
    private SmsMessage mSms;

    public SmsEvent(SmsMessage sms) {
        mSms = sms;
    }

    public String getMessage() {
        return mSms.getMessageBody();
    }
}
