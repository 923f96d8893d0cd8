/*
 * Lists the three drawable ids that the grid shows for the seventh hand category.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

public class BeginnerAdapter {

    public static int[] hImages = {R.drawable.design_beginner_1, R.drawable.design_beginner_2, R.drawable.design_beginner_3};
}
