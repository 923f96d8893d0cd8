/*
 * Runs Robolectric tests of the small helpers: the timer text and progress maths of Utilities,
 * JsonClass.Getresponse against an ApiStandIn serving a catalogue file, the Utils network check
 * under shadowed connectivity states, and Utils.asBitmap drawn with native graphics.
 */
package com.ixvoro.nailsdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvoro.nailsdesign.utils.Utils;
import com.ixvoro.nailsdesign.videoSetup.JsonClass;
import com.ixvoro.nailsdesign.videoSetup.Utilities;

import dailymotion.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void timerTextAndProgressInWholeSeconds() {
        Utilities utilities = new Utilities();
        // 3725000 ms is 1 hour, 2 minutes and 5 seconds; the minutes stay unpadded, the seconds
        // take two digits, and leftover milliseconds are dropped, so 125999 gives 2:05.
        assertEquals("1:2:05", utilities.milliSecondsToTimer(3725000));
        assertEquals("2:05", utilities.milliSecondsToTimer(125999));
        assertEquals("0:00", utilities.milliSecondsToTimer(999));
        assertEquals("10:30", utilities.milliSecondsToTimer(630000));
        // 1999 of 10000 ms would be 19.99 percent, yet 10 is expected, so the percentage works on
        // whole seconds: 1 of 10.
        assertEquals(10, utilities.getProgressPercentage(1999, 10000));
        // 99 percent of 101 whole seconds is 99.99 s, kept as 99 s; 50 percent of 3 s gives 1 s,
        // so both results are rounded down to whole seconds.
        assertEquals(99000, utilities.progressToTimer(99, 101999));
        assertEquals(1000, utilities.progressToTimer(50, 3000));
    }

    @Test
    public void getresponseGivesTheJsonObjectOrNull() throws Exception {
        ApiStandIn api = new ApiStandIn(new File("stubs/dailymotion/catalogue.json"));
        JsonClass json = new JsonClass();
        assertEquals("xnail05", json.Getresponse(api.url() + "videos?search=ombre&fields=id")
                .getJSONArray("list").getJSONObject(0).getString("id"));
        // An image address gives null rather than throwing.
        assertNull(json.Getresponse(api.url() + "thumbnails/video1.png"));
        api.stop();
        // Once the server has stopped, the failed connection also gives null.
        assertNull(json.Getresponse(api.url() + "videos?search=ombre&fields=id"));
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network counts as connected.
        assertTrue(Utils.isNetworkAvailable(context));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(Utils.isNetworkAvailable(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Utils.isNetworkAvailable(context));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void asBitmapDrawsTheDrawableAtTheAskedSize() {
        Bitmap bitmap = Utils.asBitmap(new ColorDrawable(Color.MAGENTA), 7, 3);
        assertEquals(7, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        // Both opposite corners carry the colour, which shows the drawable was stretched over the
        // whole bitmap.
        assertEquals(Color.MAGENTA, bitmap.getPixel(0, 0));
        assertEquals(Color.MAGENTA, bitmap.getPixel(6, 2));
    }
}
