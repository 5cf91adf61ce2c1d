// Stand-in for Facebook Audience Network's ad type, which each ad listener callback receives.
package com.facebook.ads;

public interface Ad {
}
