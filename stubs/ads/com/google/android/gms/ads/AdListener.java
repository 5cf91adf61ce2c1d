// Stand-in for Google Mobile Ads' ad listener: the callbacks that the app overrides. A stand-in ad
// never loads, so neither is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
