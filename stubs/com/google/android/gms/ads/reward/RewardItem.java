/* Stand-in for the AdMob SDK, which no registry serves: a reward, never granted. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
