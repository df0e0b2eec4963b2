/*
 * Runnable that shows a long toast on the host naming the next soundbank, one past the session's
 * current soundbank version. For version 2, for example, it names Soundbank 3.
 */
package com.FenraDor.PeltaTixSG4;

import android.widget.Toast;

import app.screen.BillingActivity;

class SoundbankToast implements Runnable {
    final PeltaTixScreen2 screen;
    
    SoundbankToast(PeltaTixScreen2 screen){
        this.screen = screen;
    }
    
    @Override
    public void run(){
    	Toast.makeText((BillingActivity)this.screen.host, "Soundbank " + (((BillingActivity)this.screen.host).gameSession.getSoundbankVersion() + 1) + " is available for download, click on the Download Soundbank button", Toast.LENGTH_LONG).show();
    }
}
