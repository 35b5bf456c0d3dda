/*
 * Handles only the SMS Retriever action: it reads the status from the extras and, only on SUCCESS,
 * copies the message text into a new broadcast. Any other status code, such as a timeout, is
 * dropped with no broadcast sent.
 */
package com.lanlarel.amprolite.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lanlarel.amprolite.activitys.LoginPageActivity;

/**
 * Relays the SMS handed over by the SMS Retriever to the login screen, as the app-only broadcast
 * "SmsReceivedMessage" with the text in "message".
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                Intent smsIntent = new Intent(LoginPageActivity.SMS_RECEIVED_BROADCAST);
                smsIntent.putExtra("message", (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE));
                // setPackage limits delivery to receivers inside this app.
                smsIntent.setPackage(context.getPackageName());
                context.sendBroadcast(smsIntent);
            }
        }
    }
}
