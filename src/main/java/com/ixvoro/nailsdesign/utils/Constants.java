/*
 * Holds the enum that screens pass to each other by ordinal, and the video API base address, which
 * is not final so it can be replaced.
 */
package com.ixvoro.nailsdesign.utils;

public class Constants {

    public enum DesignType {
        HAND, TOE, STEP
    }

    /**
     * Base address of the Dailymotion API that the video searches are sent to.
     */
    public static String DAILYMOTION_API_URL = "https://api.dailymotion.com/";
}
