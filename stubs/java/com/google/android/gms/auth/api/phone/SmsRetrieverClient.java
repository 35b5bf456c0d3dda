// Stand-in for Google Play services (SMS Retriever): starting always succeeds; the SMS_RETRIEVED broadcast has to come from elsewhere (e.g. a test).
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {

    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        return new Task<>(null);
    }
}
