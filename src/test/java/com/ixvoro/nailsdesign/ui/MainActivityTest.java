/*
 * Checks that each MainActivity button starts its own screen: the three design buttons start
 * DesignListActivity with their DesignType's ordinal under "design_type", and the videos button
 * starts Video_List with no such extra.
 */
package com.ixvoro.nailsdesign.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvoro.nailsdesign.R;
import com.ixvoro.nailsdesign.utils.Constants;
import com.ixvoro.nailsdesign.videoSetup.Video_List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The array is indexed by ordinal, so the ids must follow DesignType's declaration order,
        // and a DesignType with more than three values would overrun this array.
        int[] buttons = {R.id.btnHandNails, R.id.btnToeNails, R.id.btnStepByStep};
        for (Constants.DesignType type : Constants.DesignType.values()) {
            activity.findViewById(buttons[type.ordinal()]).performClick();
            // Each click's intent is taken before the next click, so every assertion reads the
            // intent that its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(DesignListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(type.ordinal(), started.getIntExtra("design_type", -1));
        }
        activity.findViewById(R.id.btnNailArtVideos).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_List.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("design_type"));
    }
}
