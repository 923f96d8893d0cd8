/*
 * Lists the three drawable ids of the eighth hand category.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

public class OmberAdapter {

    public static int[] oImages = {R.drawable.design_ombre_1, R.drawable.design_ombre_2, R.drawable.design_ombre_3};
}
