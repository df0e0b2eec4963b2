package app.peltatix.core.billing;

import java.util.Map;

/**
 * Stand-in billing service's inventory: the purchases the user owns, by SKU.
 */
public class Inventory {
    private final Map<String, PurchaseRecord> purchases;

    Inventory(Map<String, PurchaseRecord> purchases) {
        this.purchases = purchases;
    }

    public PurchaseRecord getPurchase(String sku) {
        return purchases.get(sku);
    }
}
