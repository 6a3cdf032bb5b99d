/* Stand-in for the libiap billing library, which no registry serves: the callbacks of the in-app store. */
package com.biswagames.libiap.billing;

import java.util.List;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onPurchasesUpdated(List<Purchase> purchases);

    void simulatePurchase();

    void onBillingClientSetupFinished();
}
