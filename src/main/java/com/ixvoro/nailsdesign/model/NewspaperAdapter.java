/*
 * Lists the three drawable ids that the grid shows for the tenth hand category.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

public class NewspaperAdapter {

    public static int[] nImages = {R.drawable.design_newspaper_1, R.drawable.design_newspaper_2, R.drawable.design_newspaper_3};
}
