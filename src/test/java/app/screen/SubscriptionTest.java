/*
 * Covers the ad prompt shown at launch and the subscription screen. Purchases are set up through
 * the test billing helper: an entry in BillingHelper.owned is a subscription already held, and
 * BillingHelper.paying makes a purchase go through. Results are read from the session, from the
 * activity's adHidden and statusText, from the saved settings string and from the dialogs
 * Robolectric recorded.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.peltatix.core.billing.BillingHelper;
import app.peltatix.core.billing.PurchaseRecord;
import com.FenraDor.PeltaTixSG4.MainMenuScreen;
import com.FenraDor.PeltaTixSG4.PeltaTixScreen2;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SubscriptionTest extends AppTestBase {
    static final String PROMPT = "Fed up of Adverts?";

    private long prompts() {
        // getShownDialogs keeps every dialog shown in the test, dismissed ones too, so this counts
        // the prompts ever shown, not the ones open now.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && PROMPT.equals(shadowOf((AlertDialog) d).getTitle())).count();
    }

    private void answerPrompt(int button) {
        // Clicks the given button on every recorded prompt; after a single prompt, that is one
        // click.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && PROMPT.equals(shadowOf((AlertDialog) d).getTitle())) {
                ((AlertDialog) d).getButton(button).performClick();
            }
        }
    }

    private boolean alerted(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // With no alert at all the result is false. String.valueOf turns a missing message into
        // "null", which matches none of the expected prefixes.
        return alert != null && String.valueOf(shadowOf(alert).getMessage()).startsWith(message);
    }

    /** Opens the subscription screen from the title's menu button. */
    private void openSubscriptions() {
        host.launch();
        assertTrue(host.runUntil(() -> host.activity.setupComplete));
        // The tap at (360, 510) is the title's menu button.
        host.tap(360, 510);
        assertTrue(host.runUntil(() -> host.activity.getScreen() instanceof MainMenuScreen));
    }

    @Test
    public void promptYesOpensSubscriptionScreen() {
        host.launch();
        assertTrue(host.runUntil(() -> prompts() == 1));
        // The positive button opens MainMenuScreen.
        answerPrompt(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.runUntil(() -> host.activity.getScreen() instanceof MainMenuScreen));
    }

    @Test
    public void dontShowAgainIsKeptAcrossLaunches() throws Exception {
        host.launch();
        assertTrue(host.runUntil(() -> prompts() == 1));
        // The neutral button saves 1 in the fourth settings field, while the count stays at 1 from
        // this first launch.
        answerPrompt(DialogInterface.BUTTON_NEUTRAL);
        host.run(100);
        assertEquals("1**0**0**1**0**", AppHost.settings());
        host.close();
        host.launch();
        assertTrue(host.runUntil(() -> host.activity.setupComplete));
        host.run(300);
        // The count is still 1 after a second launch and 300 more steps: the recorded list holds
        // the first prompt and no new one was shown.
        assertEquals(1, prompts());
    }

    @Test
    public void unpaidPlanTouchAlertsAndReturningGoesToTitle() {
        openSubscriptions();
        // BillingHelper.paying is false here, so the purchase of the left plan comes back
        // cancelled and the app shows its error alert.
        host.tap(180, 450);
        assertTrue(host.runUntil(() -> alerted("Error purchasing: ")));
        assertFalse(host.activity.gameSession.isSubscribed());
        // Leaving the app swaps the subscription screen for the title.
        host.away();
        assertTrue(host.activity.getScreen() instanceof PeltaTixScreen2);
    }

    @Test
    public void ownedSubscriptionMakesSubscriber() throws Exception {
        // An owned yearly subscription carrying the app's own payload makes the launch hide ads
        // and save 1 in the third and fifth fields.
        BillingHelper.owned.put(BillingActivity.YEARLY_SKU, new PurchaseRecord(BillingActivity.YEARLY_SKU, true, BillingActivity.DEVELOPER_PAYLOAD));
        host.launch();
        assertTrue(host.runUntil(() -> host.activity.adHidden));
        assertEquals(BillingActivity.YEARLY_SKU, host.activity.statusText);
        assertEquals("1**0**1**0**1**", AppHost.settings());
    }

    @Test
    public void foreignPayloadIsRefusedAndPurchasesUpdatedQueriesAgain() throws Exception {
        BillingHelper.owned.put(BillingActivity.MONTHLY_SKU, new PurchaseRecord(BillingActivity.MONTHLY_SKU, true, "someone else's"));
        host.launch();
        // statusText is set to the SKU even when the payload does not match, so waiting for it
        // shows the inventory was read. Yet the ad stays and the session is not subscribed.
        assertTrue(host.runUntil(() -> BillingActivity.MONTHLY_SKU.equals(host.activity.statusText)));
        assertFalse(host.activity.adHidden);
        assertFalse(host.activity.gameSession.isSubscribed());

        BillingHelper.owned.put(BillingActivity.MONTHLY_SKU, new PurchaseRecord(BillingActivity.MONTHLY_SKU, true, BillingActivity.DEVELOPER_PAYLOAD));
        // The broadcast makes the app query the inventory again, which now holds the matching
        // payload. Ads go, and the monthly plan saves mode 0 with the fifth field at 1.
        host.activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        assertTrue(host.runUntil(() -> host.activity.adHidden));
        assertEquals("1**0**0**0**1**", AppHost.settings());
    }

    @Test
    public void paidPurchaseSetsModeAndSubscriberViewBuysTheOtherPlan() {
        // From here, every purchase succeeds and is added to owned.
        BillingHelper.paying = true;
        openSubscriptions();
        // The right plan at (540, 450) buys yearly and sets mode 1; the subscriber view's button
        // at (360, 700) then buys monthly and sets mode 0.
        host.tap(540, 450);
        assertTrue(host.runUntil(() -> alerted("Thank you for your Yearly Subscription!")));
        assertTrue(host.activity.gameSession.isSubscribed());
        assertEquals(1, host.activity.gameSession.getMode());
        host.tap(360, 700);
        assertTrue(host.runUntil(() -> alerted("Thank you for your Monthly Subscription!")));
        assertEquals(0, host.activity.gameSession.getMode());
    }
}
