// Stand-in for Google Mobile Ads' AdListener: the callback that the stand-in InterstitialAd makes.
package com.google.android.gms.ads;

public class AdListener {
    /**
     * Only onAdClosed exists here. The real AdListener has more callbacks.
     */
    public void onAdClosed() {
    }
}
