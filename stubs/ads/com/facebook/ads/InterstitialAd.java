// Stand-in for Facebook Audience Network's interstitial. There is no ad server here: a load never
// fills and the listener hears the failure through onError, isAdLoaded() stays false and show()
// does nothing, so the app's clicks act directly.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
