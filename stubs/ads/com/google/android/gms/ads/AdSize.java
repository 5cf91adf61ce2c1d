// Stand-in for Google Mobile Ads' banner sizes: only the size that the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
}
