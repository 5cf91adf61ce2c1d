// Stand-in for Google Mobile Ads' interstitial. There is no ad server here: a load never fills,
// isLoaded() stays false and show() does nothing, so the app's clicks navigate directly.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
