/*
 * Lists the three drawable ids of the second hand category.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

public class EasyAdapter {

    public static int[] eImages = {R.drawable.design_easy_1, R.drawable.design_easy_2, R.drawable.design_easy_3};
}
