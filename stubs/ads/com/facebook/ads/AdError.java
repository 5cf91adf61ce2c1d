// Stand-in for Facebook Audience Network's ad error, handed to onError when a load fails.
package com.facebook.ads;

public class AdError {
}
