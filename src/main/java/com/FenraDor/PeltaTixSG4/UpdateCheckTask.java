/*
 * Shows the screen's progress dialog on the calling thread, then starts a SoundbankDownloadThread
 * to run the install.
 */
package com.FenraDor.PeltaTixSG4;

class UpdateCheckTask implements Runnable {
    final SoundbankDownloadScreen screen;

    UpdateCheckTask(SoundbankDownloadScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.showProgressDialog();
        new SoundbankDownloadThread(this).start();
    }
}
