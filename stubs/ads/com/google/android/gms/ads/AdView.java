/*
 * Stand-in for the banner view of Google's Mobile Ads SDK, which is not served here. It serves no
 * ad: each loadAd answers the listener's onAdFailedToLoad with "no fill", posted to the main thread
 * a moment later, as the real SDK answers a request it has nothing for.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final int ERROR_CODE_NO_FILL = 3;
    private static final long ANSWER_DELAY_MS = 1000;

    private AdListener adListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Throws if setAdListener was never called, unlike the SDK, where the listener is
                // optional.
                adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        }, ANSWER_DELAY_MS);
    }

    /** Drops a pending answer; the view is not used after this. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
