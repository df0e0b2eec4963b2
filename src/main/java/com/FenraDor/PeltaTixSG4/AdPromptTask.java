package com.FenraDor.PeltaTixSG4;

import android.app.AlertDialog;

import app.screen.BillingActivity;

/**
 * Posted to the main looper by PeltaTixScreen2, so the dialog is built on the UI thread. One
 * listener handles all three buttons.
 */
class AdPromptTask implements Runnable {
    final PeltaTixScreen2 screen;

    AdPromptTask(PeltaTixScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        SoundbankDialogListener listener = new SoundbankDialogListener(this);
        new AlertDialog.Builder((BillingActivity) screen.host).setTitle("Fed up of Adverts?")
                .setMessage("Setup a Monthly or Yearly Subscription to remove all adverts, get FREE Theme Downloads, and get some cool subscriber only features").setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener).setNeutralButton("Don't show again", listener).show();
    }
}
