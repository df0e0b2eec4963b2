/*
 * Consume-result listener that keeps a reference to its owning BillingActivity.
 */
package app.screen;

class BillingListener implements app.peltatix.core.billing.BillingHelper.ConsumeListener {
final BillingActivity owner;
BillingListener(BillingActivity p_owner) { owner = p_owner; }
}
