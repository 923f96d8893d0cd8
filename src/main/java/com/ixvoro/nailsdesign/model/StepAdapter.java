/*
 * Lists the three drawable ids shown for the STEP design type.
 */
package com.ixvoro.nailsdesign.model;

import com.ixvoro.nailsdesign.R;

public class StepAdapter {

    public static int[] stImages = {R.drawable.design_step_1, R.drawable.design_step_2, R.drawable.design_step_3};
}
