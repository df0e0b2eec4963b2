/*
 * Click handler for a dialog owned by AdPromptTask. The positive button opens MainMenuScreen on
 * the host, the neutral button sets the host session's prompt state to 1, and the negative button
 * does nothing.
 */
package com.FenraDor.PeltaTixSG4;

import android.content.DialogInterface;

import app.screen.BillingActivity;

class SoundbankDialogListener implements DialogInterface.OnClickListener {
    final AdPromptTask owner;
    
    SoundbankDialogListener(AdPromptTask adPromptTask){
        owner = adPromptTask;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
      switch (which){
        case DialogInterface.BUTTON_POSITIVE:
        	owner.screen.host.setScreen(new MainMenuScreen(owner.screen.host), false);
          break;

        case DialogInterface.BUTTON_NEGATIVE:
          // No button clicked
          break;
        
        case DialogInterface.BUTTON_NEUTRAL:
        	((BillingActivity)owner.screen.host).gameSession.setPromptState(1);
        	break;
      }
    }
}
