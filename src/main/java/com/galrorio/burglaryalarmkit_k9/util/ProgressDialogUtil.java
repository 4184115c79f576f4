/*
 * Shows one cancelable spinner dialog with the "wait" string and later dismisses it, keeping it in
 * a single static field shared by all callers.
 */
package com.galrorio.burglaryalarmkit_k9.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.galrorio.burglaryalarmkit_k9.R;

public class ProgressDialogUtil {
    /**
     * Holds only the latest dialog, and each waitDialogShow call overwrites it.
     */
    private static ProgressDialog progressDialog = null;


    public static void waitDialogShow(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getResources().getString(R.string.wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public static void clearDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Cleared even when nothing was showing, so repeated calls are harmless.
        progressDialog = null;
    }
}
