/*
 * Shows a grid of design thumbnails for one of three design types, chosen by an intent extra.
 * Tapping a thumbnail opens the detail screen with the whole current list, so that screen can page
 * through it. For the hand type, a right-side drawer lists categories; picking one swaps the
 * grid's id array, retitles the screen and closes the drawer. currentDesign is settled first in
 * onCreate and then read by the adapters' constructors, the drawer setup and the menu, so it must
 * be fixed before they are built. A banner ad is loaded with retries and torn down in onDestroy.
 */
package com.ixvoro.nailsdesign.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.nailsdesign.R;
import com.ixvoro.nailsdesign.model.BeginnerAdapter;
import com.ixvoro.nailsdesign.model.BestHandAdapter;
import com.ixvoro.nailsdesign.model.EasyAdapter;
import com.ixvoro.nailsdesign.model.FlowersAdapter;
import com.ixvoro.nailsdesign.model.KidsAdapter;
import com.ixvoro.nailsdesign.model.NewspaperAdapter;
import com.ixvoro.nailsdesign.model.OmberAdapter;
import com.ixvoro.nailsdesign.model.StepAdapter;
import com.ixvoro.nailsdesign.model.SummerAdapter;
import com.ixvoro.nailsdesign.model.TapeAdapter;
import com.ixvoro.nailsdesign.model.ToeAdapter;
import com.ixvoro.nailsdesign.model.ToothpickAdapter;
import com.ixvoro.nailsdesign.utils.Constants;
import com.ixvoro.nailsdesign.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class DesignListActivity extends BaseToolBarActivity {

    /**
     * Defaults to HAND, which stays when the extra is missing or matches none of the three
     * ordinals.
     */
    private Constants.DesignType currentDesign = Constants.DesignType.HAND;

    /**
     * Built once in onCreate; the drawer's click handlers call into it to swap the shown array.
     */
    private ImageAdapter imgAdapter = null;

    /**
     * Holds the delayed ad retries posted by the listener, so onDestroy can drop them all with one
     * call.
     */
    Handler adRetryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_design_list);

        // The extra carries a DesignType ordinal, and -1 means none was passed. For example,
        // TOE.ordinal() selects TOE and its title, while any unmatched value keeps HAND and sets
        // no title.
        int givenType = getIntent().getIntExtra("design_type", -1);

        if (givenType != -1) {
            if (givenType == Constants.DesignType.HAND.ordinal()) {
                currentDesign = Constants.DesignType.HAND;
                setTitle(getString(R.string.hand_nails));
            } else if (givenType == Constants.DesignType.TOE.ordinal()) {
                currentDesign = Constants.DesignType.TOE;
                setTitle(getString(R.string.toe_nails_art));
            } else if (givenType == Constants.DesignType.STEP.ordinal()) {
                currentDesign = Constants.DesignType.STEP;
                setTitle(getString(R.string.step_by_step));
            }
        }

        GridView gridview = (GridView) findViewById(R.id.gridView);

        // Created only after currentDesign is final, because its constructor picks the id array
        // from it.
        imgAdapter = new ImageAdapter(this);

        gridview.setAdapter(imgAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent goingScreen = new Intent(DesignListActivity.this, DetailsActivity.class);
                // The tapped drawable resource id, the whole current array and the visible title
                // go to DetailsActivity, which finds its start index by matching the id in the
                // array.
                goingScreen.putExtra("current_item_id", imgAdapter.getItemDrawableId(position));
                goingScreen.putExtra("all_items_ids", imgAdapter.getItemsIds());
                goingScreen.putExtra("title", getTitle());
                startActivity(goingScreen);
            }
        });

        // Only the hand type gets a category list. For other types the drawer list gets no
        // adapter, and onCreateOptionsMenu hides the item that opens it.
        if (currentDesign.equals(Constants.DesignType.HAND)) {
            RecyclerView rvDrawerMenu = (RecyclerView) findViewById(R.id.rvDrawerMenu);
            rvDrawerMenu.setAdapter(new MenuFilterAdapter());
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            rvDrawerMenu.setLayoutManager(llm);
            rvDrawerMenu.addItemDecoration(new SimpleDividerItemDecoration(this));
        }

        final AdView mAdView = (AdView) findViewById(R.id.adView);

        // One request object is reused for the first load and for every retry.
        final AdRequest adRequest = new AdRequest.Builder().build();

        // The ad view stays hidden until an ad loads. On failure it retries at once if the network
        // is up, otherwise once after 10000 ms (10 s). Each failed retry comes back here, so
        // retries continue until an ad loads or the screen closes.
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

    @Override
    protected void onDestroy() {
        // A pending ad retry and the banner go with the screen.
        adRetryHandler.removeCallbacksAndMessages(null);
        ((AdView) findViewById(R.id.adView)).destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        // For toe and step designs the categories item is disabled and hidden, so flipDrawer is
        // reached from the menu only for hand designs.
        if (!currentDesign.equals(Constants.DesignType.HAND)) {
            menu.findItem(R.id.menu_categories).setEnabled(false);
            menu.findItem(R.id.menu_categories).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_categories:
                flipDrawer();
                return true;
        }
        // Other items fall through to BaseToolBarActivity, which handles home, share and save.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Feeds the grid from an int array of drawable resource ids. A cell's position is its index
     * into that array, and the click handler reads ids by position through getItemDrawableId.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private int[] mThumbIds;

        /**
         * Replaces the array and tells the grid to rebuild; the drawer categories call this.
         */
        public void setImageAdapter(int[] array) {
            mThumbIds = array;
            notifyDataSetChanged();
        }

        /**
         * Reads the enclosing activity's currentDesign; HAND, TOE and STEP each map to their own
         * static array.
         */
        public ImageAdapter(Context c) {
            mContext = c;
            if (currentDesign.equals(Constants.DesignType.HAND)) {
                mThumbIds = BestHandAdapter.bstImages;
            } else if (currentDesign.equals(Constants.DesignType.TOE)) {
                mThumbIds = ToeAdapter.toImages;
            } else if (currentDesign.equals(Constants.DesignType.STEP)) {
                mThumbIds = StepAdapter.stImages;
            }
        }

        public int getCount() {
            return mThumbIds.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;

            // New cells are scaled_160_dp squares with 8 px padding and center-cropped images.
            // Recycled cells keep their size but get a fresh background drawable.
            if (convertView == null) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams((int) getResources().getDimension(R.dimen.scaled_160_dp),
                        (int) getResources().getDimension(R.dimen.scaled_160_dp)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(8, 8, 8, 8);
                imageView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.grid_view_bg));
            } else {
                imageView = (ImageView) convertView;
                imageView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.grid_view_bg));
            }

            // Set on every call, because a recycled view still shows the image of its old
            // position.
            imageView.setImageResource(mThumbIds[position]);
            return imageView;
        }

        public int getItemDrawableId(int index) {
            return mThumbIds[index];
        }

        /**
         * Returns the same array the grid is showing, and it is put into the details intent as is.
         */
        public int[] getItemsIds() {
            return mThumbIds;
        }
    }


    /**
     * Lists the hand category names in the drawer; each row's position selects the matching id
     * array.
     */
    public class MenuFilterAdapter extends RecyclerView.Adapter<MenuFilterAdapter.MyViewHolder> {
        List<String> menuFilter = null;

        public MenuFilterAdapter() {
            if (currentDesign.equals(Constants.DesignType.HAND)) {
                // menuFilter stays null for any other type, so this adapter must only be built for
                // HAND, as onCreate does.
                menuFilter = BestHandAdapter.getHandCategories();
            }
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvMenuItem;

            public MyViewHolder(View view) {
                super(view);
                tvMenuItem = (TextView) view.findViewById(R.id.tvMenuItem);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(DesignListActivity.this)
                    .inflate(R.layout.main_menu_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // position is final so the click handler below can use the row it was bound for.
            holder.tvMenuItem.setText(menuFilter.get(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentDesign.equals(Constants.DesignType.HAND)) {
                        // Positions 0 to 9 map in a fixed order to category arrays, while the row
                        // labels come from getHandCategories, so the two orders must match. For
                        // example, row 2 loads FlowersAdapter.fImages, sets the flowers title and
                        // closes the drawer. Higher positions do nothing.
                        switch (position) {
                            case 0:
                                imgAdapter.setImageAdapter(BestHandAdapter.bstImages);
                                DesignListActivity.this.setTitle(getString(R.string.best_designs));
                                flipDrawer();
                                break;
                            case 1:
                                imgAdapter.setImageAdapter(EasyAdapter.eImages);
                                DesignListActivity.this.setTitle(getString(R.string.easy_art));
                                flipDrawer();
                                break;
                            case 2:
                                imgAdapter.setImageAdapter(FlowersAdapter.fImages);
                                DesignListActivity.this.setTitle(getString(R.string.flowers_art));
                                flipDrawer();
                                break;
                            case 3:
                                imgAdapter.setImageAdapter(TapeAdapter.tImages);
                                DesignListActivity.this.setTitle(getString(R.string.tape_art));
                                flipDrawer();
                                break;
                            case 4:
                                imgAdapter.setImageAdapter(KidsAdapter.kImages);
                                DesignListActivity.this.setTitle(getString(R.string.kids_arts));
                                flipDrawer();
                                break;
                            case 5:
                                imgAdapter.setImageAdapter(SummerAdapter.smImages);
                                DesignListActivity.this.setTitle(getString(R.string.summer_art));
                                flipDrawer();
                                break;
                            case 6:
                                imgAdapter.setImageAdapter(BeginnerAdapter.hImages);
                                DesignListActivity.this.setTitle(getString(R.string.begginer_art));
                                flipDrawer();
                                break;
                            case 7:
                                imgAdapter.setImageAdapter(OmberAdapter.oImages);
                                DesignListActivity.this.setTitle(getString(R.string.omber_art));
                                flipDrawer();
                                break;
                            case 8:
                                imgAdapter.setImageAdapter(ToothpickAdapter.tpImages);
                                DesignListActivity.this.setTitle(getString(R.string.tooth_pick_art));
                                flipDrawer();
                                break;
                            case 9:
                                imgAdapter.setImageAdapter(NewspaperAdapter.nImages);
                                DesignListActivity.this.setTitle(getString(R.string.news_paper_art));
                                flipDrawer();
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return menuFilter.size();
        }
    }

    /**
     * Draws a divider line under each visible drawer row.
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            // The drawable is taken from the enclosing activity, not from the context argument.
            mDivider = ContextCompat.getDrawable(DesignListActivity.this, R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // For example, a child with bottom 120, bottom margin 4 and a 2 px tall divider
                // gets a line from y 124 to 126. The line spans the list's width minus its left
                // and right padding.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
