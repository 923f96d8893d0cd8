/*
 * Lists the three drawable ids of the sixth hand category.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

public class SummerAdapter {

    public static int[] smImages = {R.drawable.design_summer_1, R.drawable.design_summer_2, R.drawable.design_summer_3};
}
