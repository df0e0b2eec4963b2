/*
 * Runnable that shows the screen's progress dialog and then runs checkForUpdates on a new
 * StopThread.
 */
package com.FenraDor.PeltaTixSG4;

class ReloadTask implements Runnable {
    final PeltaTixScreen2 screen;

    ReloadTask(PeltaTixScreen2 screen){
        this.screen = screen;
    }
    
    @Override
    public void run(){
    	screen.showProgressDialog();
        (new StopThread(this)).start();
    }
}
