/*
 * Lists the three drawable ids of the fifth hand category.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

public class KidsAdapter {

    public static int[] kImages = {R.drawable.design_kids_1, R.drawable.design_kids_2, R.drawable.design_kids_3};
}
