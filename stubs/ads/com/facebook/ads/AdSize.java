// Stand-in for Facebook Audience Network's banner sizes: only the sizes that the app asks for.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50,
    BANNER_HEIGHT_50
}
