/*
 * Reacts to purchase results by storing PREFERENCE_PAID as true in the inter.dimtr preferences,
 * setting MainMenuActivity.paid and opening MainMenuActivity. A simulated purchase takes the same
 * path without a Purchase object. Both return early when the app is already marked paid.
 */
package inter.dimtr.contexts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.biswagames.libiap.billing.InappHandler;
import com.biswagames.libiap.billing.PurchaseListener;

import java.util.List;

public class InAppActivity extends AppCompatActivity implements PurchaseListener,
        IBaseActivity {

    InappHandler inappHandler;

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        if (MainMenuActivity.paid)
            return;

        // Only entries in the PURCHASED state count. paid is checked only before the loop, so each
        // purchased entry repeats the write and starts MainMenuActivity again.
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                continue;

            SharedPreferences settings = getSharedPreferences("inter.dimtr", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("PREFERENCE_PAID", true);
            editor.apply();
            MainMenuActivity.paid = true;
            Intent intent = new Intent(this, MainMenuActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void simulatePurchase(){

        if (MainMenuActivity.paid)
            return;


        SharedPreferences settings = getSharedPreferences("inter.dimtr", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("PREFERENCE_PAID", true);
        editor.apply();
        MainMenuActivity.paid = true;
        Intent intent = new Intent(this, MainMenuActivity.class);
        startActivity(intent);

    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
