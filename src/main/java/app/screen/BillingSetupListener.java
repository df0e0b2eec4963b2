package app.screen;

import android.content.IntentFilter;
import android.util.Log;

import app.peltatix.core.billing.BillingCallbacks;
import app.peltatix.core.billing.BillingResult;

class BillingSetupListener implements app.peltatix.core.billing.BillingHelper.SetupListener {
final BillingActivity owner;
BillingSetupListener(BillingActivity p_owner) { owner = p_owner; }

@Override
public void onSetupFinished(BillingResult result) {
    Log.d("INAPPBILLING", "Setup finished.");
    owner.setupComplete = true;
    if (!result.isSuccess()) {
        return;
    }

    // Have we been disposed of in the meantime? If so, quit.
    if (owner.billingHelper == null) {
        return;
    }

    // Dynamically register for broadcast messages about updated purchases.
    owner.inputListener = new BillingCallbacks(owner);
    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
    owner.registerReceiver(owner.inputListener, broadcastFilter);

    // IAB is fully set up. Now, let's get an inventory of stuff we own.
    owner.queryInventoryAfterSetup();
}
}
