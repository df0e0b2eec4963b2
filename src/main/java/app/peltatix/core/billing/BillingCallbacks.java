/*
 * A broadcast receiver that, whatever intent arrives, has its owning BillingActivity query the
 * billing inventory again; it holds only that owner, given at construction.
 */
package app.peltatix.core.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.screen.BillingActivity;

/**
 * Receives PURCHASES_UPDATED and queries the inventory again.
 */
public class BillingCallbacks extends BroadcastReceiver {
    final BillingActivity owner;

    public BillingCallbacks(BillingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.queryInventoryAfterSetup();
    }
}
