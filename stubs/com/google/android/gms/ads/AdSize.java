// Stand-in for Google Mobile Ads' AdSize: the banner sizes the project names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
