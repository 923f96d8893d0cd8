/*
 * Lists the three drawable ids of the fourth hand category.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

public class TapeAdapter {

    public static int[] tImages = {R.drawable.design_tape_1, R.drawable.design_tape_2, R.drawable.design_tape_3};
}
