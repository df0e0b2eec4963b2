package app.peltatix.core.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing service (no store here). Setup succeeds, nothing is owned and
 * a purchase fails, unpaid. Only a test's own call changes that: it may put a purchase in
 * {@link #owned} or set {@link #paying}. Answers come on the main thread, as a store's do.
 */
public class BillingHelper {
    /** What the user owns, by SKU. */
    public static final Map<String, PurchaseRecord> owned = new HashMap<String, PurchaseRecord>();
    /** Whether a purchase goes through. */
    public static boolean paying = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingHelper(Context context) {
    }

    public void startSetup(final SetupListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final InventoryListener listener) {
        final Inventory inventory = new Inventory(new HashMap<String, PurchaseRecord>(owned));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, final String sku, int requestCode, final PurchaseListener listener, final String developerPayload) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!paying) {
                    listener.onPurchaseFinished(new BillingResult(BillingResult.CANCELED, "No payment was made."), null);
                    return;
                }
                PurchaseRecord purchase = new PurchaseRecord(sku, true, developerPayload);
                owned.put(sku, purchase);
                listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), purchase);
            }
        });
    }

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, PurchaseRecord purchase);
    }

    public interface ConsumeListener {
    }
}
