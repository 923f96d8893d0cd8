/*
 * Provides two static helpers: a connectivity check that reads the active network, and a
 * conversion that paints any drawable into a new ARGB_8888 bitmap of a chosen size.
 */
package com.ixvoro.nailsdesign.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false, and so does a network that is still connecting, as
        // HelpersTest checks.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Draws the drawable, stretched to width x height, into a new bitmap of that size.
     */
    public static Bitmap asBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
