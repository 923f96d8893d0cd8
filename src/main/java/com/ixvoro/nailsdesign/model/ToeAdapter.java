/*
 * Lists the three drawable ids shown for the TOE design type.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

public class ToeAdapter {

    public static int[] toImages = {R.drawable.design_toe_1, R.drawable.design_toe_2, R.drawable.design_toe_3};
}
