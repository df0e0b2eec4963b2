/*
 * Handles the result of the inventory query. It first checks that the billing helper still exists
 * and that the query succeeded. It then looks up the monthly and annual subscription purchases and
 * records status, mode and auto-renewal on the owning activity. Ads are hidden when either
 * purchase passes consumePurchase.
 */
package app.screen;

import android.util.Log;

import app.peltatix.core.billing.BillingResult;
import app.peltatix.core.billing.Inventory;
import app.peltatix.core.billing.PurchaseRecord;

class InventoryListener implements app.peltatix.core.billing.BillingHelper.InventoryListener {
final BillingActivity owner;
InventoryListener(BillingActivity p_owner) { owner = p_owner;
}

@Override
public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
    Log.d("INAPPBILLING", "Query inventory finished.");

    // Have we been disposed of in the meantime? If so, quit.
    if (owner.billingHelper == null) {
        return;
    }

    // Is it a failure?
    if (result.isFailure()) {
        owner.logError("Failed to query inventory: " + result);
        return;
    }

    Log.d("INAPPBILLING", "Query inventory was successful.");

    // Do we have a subscription?
    PurchaseRecord monthlyPurchase
            = inventory.getPurchase("spirit_box_sg4_monthly_subscription");
    PurchaseRecord yearlyPurchase
            = inventory.getPurchase("spirit_box_sg4_annual_subscription");
    // Reset first, so a subscription that no longer renews leaves an empty status and autoRenewing
    // false.
    owner.statusText = "";
    owner.autoRenewing = false;
    if (monthlyPurchase != null && monthlyPurchase.isAutoRenewing()) {
        owner.statusText = "spirit_box_sg4_monthly_subscription";
        owner.gameSession.setMode(0);
        owner.autoRenewing = true;
    }
    // Checked after the monthly one, so when both renew, the annual one sets the status and mode
    // 1.
    if (yearlyPurchase != null && yearlyPurchase.isAutoRenewing()) {
        owner.statusText = "spirit_box_sg4_annual_subscription";
        owner.gameSession.setMode(1);
        owner.autoRenewing = true;
    }
    // Short-circuits: the annual purchase reaches consumePurchase only when the monthly one is
    // absent or fails it. Ads are hidden here whether or not the purchase auto-renews.
    owner.adHidden = (monthlyPurchase != null && owner.consumePurchase(monthlyPurchase)) || (yearlyPurchase != null && owner.consumePurchase(yearlyPurchase));
    Log.d("INAPPBILLING", "User " + (owner.adHidden ? "HAS" : "DOES NOT HAVE") + " subscription.");
    owner.applyAdVisibility();
    Log.d("INAPPBILLING", "Initial inventory query finished; enabling main UI.");
}
}
