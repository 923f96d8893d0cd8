/*
 * Stand-in for the ad request of Google's Mobile Ads SDK, which is not served here. It carries no
 * targeting: the AdView stand-in serves no ad for any request.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
