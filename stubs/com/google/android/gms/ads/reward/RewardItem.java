// Stand-in for Google Mobile Ads' RewardItem: the reward that the stand-in RewardedVideoAd hands out.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
