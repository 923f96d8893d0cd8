/*
 * Acts as the launcher screen and routes the user onward. Three buttons start DesignListActivity
 * with a DesignType ordinal in the design_type extra, and the fourth starts Video_List.
 */
package com.ixvoro.nailsdesign.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvoro.nailsdesign.R;
import com.ixvoro.nailsdesign.utils.Constants;
import com.ixvoro.nailsdesign.videoSetup.Video_List;

/**
 * The launcher screen: opens the three design galleries and the video list.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
    }

    /**
     * Handles the four buttons by view id.
     */
    public void onClick(View v) {
        // A view whose id is not listed here falls through the switch, and nothing happens.
        switch (v.getId()) {
            case R.id.btnHandNails:
                openDesigns(Constants.DesignType.HAND);
                break;
            case R.id.btnToeNails:
                openDesigns(Constants.DesignType.TOE);
                break;
            case R.id.btnStepByStep:
                openDesigns(Constants.DesignType.STEP);
                break;
            case R.id.btnNailArtVideos:
                startActivity(new Intent(this, Video_List.class));
                break;
        }
    }

    /**
     * Sending the ordinal ties the extra to the enum's order, so reordering DesignType would
     * change which gallery each button opens.
     */
    private void openDesigns(Constants.DesignType designType) {
        Intent goingScreen = new Intent(this, DesignListActivity.class);
        // DesignListActivity reads the type back by its ordinal.
        goingScreen.putExtra("design_type", designType.ordinal());
        startActivity(goingScreen);
    }
}
