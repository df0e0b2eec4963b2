/*
 * Shows a long toast saying the soundbank download is complete, using the screen's host as the
 * context.
 */
package com.FenraDor.PeltaTixSG4;

import android.widget.Toast;

import app.screen.BillingActivity;

class SoundbankToastTask implements Runnable {
    final SoundbankDownloadScreen screen;

    SoundbankToastTask(SoundbankDownloadScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Toast.makeText((BillingActivity) screen.host, "Soundbank download complete", Toast.LENGTH_LONG).show();
    }
}
