/*
 * Shows one design image in a TouchView and lets the user step forward and back through the id
 * array sent by the list screen, hiding the previous and next buttons at the ends. The start index
 * is found by matching the passed id in that array. The options menu turns the shown drawable into
 * a bitmap before sharing or saving. A banner ad loads with the same retry rules as the list
 * screen.
 */
package com.ixvoro.nailsdesign.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixvoro.nailsdesign.R;
import com.ixvoro.nailsdesign.ui.widget.TouchView;
import com.ixvoro.nailsdesign.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DetailsActivity extends BaseToolBarActivity {

    TouchView ivDetailImage;

    /**
     * Both come from the intent. currentItemIndex stays -1 when no array came or the id is not in
     * it.
     */
    int[] all_items_ids = null;
    int currentItemId = -1;

    int currentItemIndex = -1;

    Handler adRetryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);

        ivDetailImage = (TouchView) findViewById(R.id.ivDetailImage);

        Intent passedIntent = getIntent();

        all_items_ids = passedIntent.getIntArrayExtra("all_items_ids");
        currentItemId = passedIntent.getIntExtra("current_item_id", -1);
        setTitle(passedIntent.getStringExtra("title"));

        if (currentItemId != -1) {
            // -1 means no id was passed, and then no image is set at start.
            ivDetailImage.setmIcon(this, currentItemId);
        }

        if (all_items_ids != null && all_items_ids.length > 0) {
            // Linear search for the first slot holding the passed id, so a duplicate id resolves
            // to its earliest slot.
            for (int i = 0; i < all_items_ids.length; i++) {
                if (all_items_ids[i] == currentItemId) {
                    currentItemIndex = i;
                    break;
                }
            }
        }

        final AdView mAdView = (AdView) findViewById(R.id.adView);

        final AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);

                mAdView.setVisibility(View.GONE);

                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    mAdView.loadAd(adRequest);
                } else {
                    adRetryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdView != null) {
                                mAdView.loadAd(adRequest);
                            }
                        }
                    }, 10000);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        mAdView.loadAd(adRequest);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // Moves only when a later slot exists. With three ids at index 0, a press shows
                // the previous button and moves to 1; a second press moves to 2, which equals
                // length - 1, so the next button is hidden.
                if (all_items_ids != null && all_items_ids.length > 0 && all_items_ids.length > currentItemIndex + 1) {
                    if (currentItemIndex == 0 && all_items_ids.length != 1) {
                        findViewById(R.id.btnPrev).setVisibility(View.VISIBLE);
                    }
                    currentItemIndex++;
                    currentItemId = all_items_ids[currentItemIndex];
                }
                // The image is set and redrawn even when the index did not move.
                ivDetailImage.setmIcon(this, currentItemId);
                ivDetailImage.invalidate();

                if (currentItemIndex == all_items_ids.length - 1) {
                    findViewById(R.id.btnNext).setVisibility(View.GONE);
                }
                ivDetailImage.reRenderView();
                break;
            case R.id.btnPrev:
                // Mirror of next: with three ids at index 2, the next button is shown again and
                // the index drops to 1. Another press reaches 0 and hides the previous button.
                if (all_items_ids != null && all_items_ids.length > 0 && currentItemIndex - 1 >= 0) {
                    if (currentItemIndex == all_items_ids.length - 1 && all_items_ids.length != 1) {
                        findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
                    }
                    currentItemIndex--;
                    currentItemId = all_items_ids[currentItemIndex];
                }
                ivDetailImage.setmIcon(this, currentItemId);

                if (currentItemIndex == 0) {
                    findViewById(R.id.btnPrev).setVisibility(View.GONE);
                }
                ivDetailImage.invalidate();

                ivDetailImage.reRenderView();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A pending ad retry and the banner go with the screen.
        adRetryHandler.removeCallbacksAndMessages(null);
        ((AdView) findViewById(R.id.adView)).destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses menu_details instead of menu_default. Share and save are handled below; everything
        // else goes to BaseToolBarActivity.
        getMenuInflater().inflate(R.menu.menu_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TouchView touchViewImg = (TouchView) findViewById(R.id.ivDetailImage);

        Drawable drawable = touchViewImg.getmIcon();

        // Runs for every selected item, home included. It renders the TouchView's current drawable
        // at its intrinsic width and height into img before the switch dispatches.
        img = Utils.asBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        switch (item.getItemId()) {
            case R.id.share:
                shareImage();
                return true;
            case R.id.save:
                save_final_image();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
