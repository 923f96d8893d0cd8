/*
 * Lists the three drawable ids that the grid shows for the ninth hand category.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

public class ToothpickAdapter {

    public static int[] tpImages = {R.drawable.design_toothpick_1, R.drawable.design_toothpick_2, R.drawable.design_toothpick_3};
}
