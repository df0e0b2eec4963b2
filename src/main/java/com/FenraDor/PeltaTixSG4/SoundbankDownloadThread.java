/*
 * Runs the task screen's installNextSoundbank on its own thread, away from the thread that started
 * it.
 */
package com.FenraDor.PeltaTixSG4;

class SoundbankDownloadThread extends Thread {
    final UpdateCheckTask task;

    SoundbankDownloadThread(UpdateCheckTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        task.screen.installNextSoundbank();
    }
}
