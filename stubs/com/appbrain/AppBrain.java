/* Stand-in for the AppBrain SDK, which no registry serves: initialises nothing and shows no interstitial. */
package com.appbrain;

import android.content.Context;

public final class AppBrain {
    private static final Ads ADS = new Ads();

    private AppBrain() {
    }

    public static void init(Context context) {
    }

    public static void initApp(Context context) {
    }

    public static Ads getAds() {
        return ADS;
    }

    public static final class Ads {
        private Ads() {
        }

        public boolean showInterstitial(Context context) {
            return false;
        }
    }
}
