package app.peltatix.core.billing;

/**
 * Stand-in billing service's purchase: the SKU, whether it renews, and the developer payload
 * that the app passed when buying it.
 */
public class PurchaseRecord {
    private final String sku;
    private final boolean autoRenewing;
    private final String developerPayload;

    public PurchaseRecord(String sku, boolean autoRenewing, String developerPayload) {
        this.sku = sku;
        this.autoRenewing = autoRenewing;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return sku + (autoRenewing ? " (auto-renewing)" : "");
    }
}
