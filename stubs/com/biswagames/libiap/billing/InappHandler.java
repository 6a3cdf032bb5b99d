/* Stand-in for the libiap billing library, which no registry serves: a store that reports setup finished and never a purchase. */
package com.biswagames.libiap.billing;

import android.app.Activity;
import android.content.Intent;

public class InappHandler {
    private PurchaseListener listener;

    public InappHandler(Activity activity) {
        if (activity instanceof PurchaseListener) {
            listener = (PurchaseListener) activity;
            listener.onBillingClientSetupFinished();
        }
    }

    public void SetPurchaseListener(PurchaseListener listener) {
        this.listener = listener;
    }

    public void cleanUp() {
        listener = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
