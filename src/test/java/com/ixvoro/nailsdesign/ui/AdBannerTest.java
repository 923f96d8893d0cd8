/*
 * Checks the ad banner of DesignListActivity: it starts hidden, a failed load hides it again, a
 * retry follows, and destroying the screen ends the retries. The test advances the main looper's
 * clock by hand, so every delay passes without real waiting.
 */
package com.ixvoro.nailsdesign.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.ixvoro.nailsdesign.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void aFailedBannerIsHiddenAndAskedAgain() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The whole sequence runs once online and then again with no active network.
        for (boolean online : new boolean[] {true, false}) {
            if (!online) {
                ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(connectivity).setActiveNetworkInfo(null);
            }
            ActivityController<DesignListActivity> screen = Robolectric.buildActivity(DesignListActivity.class).setup();
            View banner = screen.get().findViewById(R.id.adView);
            assertEquals(View.GONE, banner.getVisibility());

            // the stand-in answers each request with "no fill" one second later
            banner.setVisibility(View.VISIBLE);
            looper.idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, banner.getVisibility());

            banner.setVisibility(View.VISIBLE);
            if (!online) {
                // Offline, the next answer comes later: after ten more seconds the banner is still
                // visible, and only the following second hides it.
                looper.idleFor(Duration.ofSeconds(10));
                assertEquals(View.VISIBLE, banner.getVisibility());
            }
            looper.idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, banner.getVisibility());

            // once the screen is gone, no retry is left to come back
            screen.destroy();
            banner.setVisibility(View.VISIBLE);
            // Eleven seconds covers the longest wait seen above, so a retry still pending would
            // have hidden the banner.
            looper.idleFor(Duration.ofSeconds(11));
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }
}
