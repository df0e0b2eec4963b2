/*
 * Handles a finished purchase. It stops if the billing helper is gone, the purchase failed, or
 * consumePurchase rejects it. For the monthly or annual subscription sku it then thanks the user,
 * hides ads, stores the sku and auto-renewal, and sets mode 0 or 1.
 */
package app.screen;

import android.util.Log;

import app.peltatix.core.billing.BillingResult;
import app.peltatix.core.billing.PurchaseRecord;

class PurchaseListener implements app.peltatix.core.billing.BillingHelper.PurchaseListener {
final BillingActivity owner;
PurchaseListener(BillingActivity p_owner) { owner = p_owner;}

@Override
public void onPurchaseFinished(BillingResult result, PurchaseRecord purchase) {
    Log.d("INAPPBILLING", "Purchase finished: " + result + ", purchase: " + purchase);

    // if we were disposed of in the meantime, quit.
    if (owner.billingHelper == null) {
        return;
    }

    if (result.isFailure()) {
        owner.logError("Error purchasing: " + result);
        return;
    }
    // A false result is reported as an authenticity failure and returns before any owner state
    // changes.
    if (!owner.consumePurchase(purchase)) {
        owner.logError("Error purchasing. Authenticity verification failed.");
        return;
    }

    Log.d("INAPPBILLING", "Purchase successful.");

    // A purchase with any other sku passes the checks above but changes nothing here.
    if (purchase.getSku().equals("spirit_box_sg4_monthly_subscription")) {
        Log.d("INAPPBILLING", "Monthly subscription purchased.");
        owner.showAlert("Thank you for your Monthly Subscription!");
        owner.adHidden = true;
        owner.autoRenewing = purchase.isAutoRenewing();
        owner.statusText = purchase.getSku();
        owner.gameSession.setMode(0);
        owner.applyAdVisibility();
    }
    if (purchase.getSku().equals("spirit_box_sg4_annual_subscription")) {
        Log.d("INAPPBILLING", "Yearly subscription purchased.");
        owner.showAlert("Thank you for your Yearly Subscription!");
        owner.adHidden = true;
        owner.autoRenewing = purchase.isAutoRenewing();
        owner.statusText = purchase.getSku();
        owner.gameSession.setMode(1);
        owner.applyAdVisibility();
    }
}
}
