/*
 * Lists the three drawable ids of the third hand category.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

public class FlowersAdapter {

    public static int[] fImages = {R.drawable.design_flowers_1, R.drawable.design_flowers_2, R.drawable.design_flowers_3};
}
