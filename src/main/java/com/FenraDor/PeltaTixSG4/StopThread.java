/*
 * Thread that calls checkForUpdates on the screen held by the ReloadTask that started it.
 */
package com.FenraDor.PeltaTixSG4;

class StopThread extends Thread{
    final ReloadTask owner;
    StopThread(ReloadTask reloadtask){
        owner = reloadtask;
    }
    @Override
    public void run(){
        owner.screen.checkForUpdates();
    } 
}
