/*
 * Wraps one "Please wait..." dialog per instance. Show and dismiss both check isShowing first, so
 * repeated calls do nothing extra.
 */
package com.lanlarel.amprolite.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressManager {

    ProgressDialog progressDialog;

    public ProgressManager(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // The back key cannot close the dialog, so callers must end it with dissmissProgress.
        progressDialog.setCancelable(false);
    }

    public void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dissmissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
