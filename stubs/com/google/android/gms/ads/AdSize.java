/* Stand-in for the AdMob SDK, which no registry serves: an ad size token, nothing more. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
