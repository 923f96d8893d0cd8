/*
 * Stand-in for the ad listener of Google's Mobile Ads SDK, which is not served here: AdView calls
 * it back when a request ends.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
