/*
 * Tests DesignListActivity the way a user drives it. Each test opens the activity with a
 * design_type extra, reads the drawable ids the grid really shows, and clicks through the
 * categories drawer row by row. The helpers bind rows straight from the drawer's adapter and step
 * the drawer's slide by hand, and other tests reuse open, row and settle.
 */
package com.ixvoro.nailsdesign.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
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
import com.ixvoro.nailsdesign.utils.Constants.DesignType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DesignListActivityTest {

    @Test
    public void eachTypeShowsItsDesignsAndTitle() {
        // These rows are indexed by DesignType ordinal: HAND, TOE, STEP.
        int[][] designs = {BestHandAdapter.bstImages, ToeAdapter.toImages, StepAdapter.stImages};
        int[] titles = {R.string.hand_nails, R.string.toe_nails_art, R.string.step_by_step};
        for (DesignType type : DesignType.values()) {
            DesignListActivity activity = open(new Intent().putExtra("design_type", type.ordinal()));
            assertArrayEquals(designs[type.ordinal()], shownDesigns(activity));
            assertEquals(activity.getString(titles[type.ordinal()]), activity.getTitle());
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // Only the hand type offers the categories menu item.
            assertEquals(type == DesignType.HAND, toolbar.getMenu().findItem(R.id.menu_categories).isVisible());
        }
    }

    @Test
    public void missingOrUnknownTypeKeepsHandAndSetsNoTitle() {
        // Both a missing extra and ordinal 7, which is past the three types, fall back to the hand
        // designs, while the title stays the app name.
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("design_type", 7)}) {
            DesignListActivity activity = open(intent);
            assertArrayEquals(BestHandAdapter.bstImages, shownDesigns(activity));
            assertEquals(activity.getString(R.string.app_name), activity.getTitle());
        }
    }

    @Test
    public void categoriesDrawerSwapsTheHandDesigns() {
        DesignListActivity activity = open(new Intent().putExtra("design_type", DesignType.HAND.ordinal()));
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        RecyclerView categories = activity.findViewById(R.id.rvDrawerMenu);
        // The drawer list must carry the divider as its first decoration.
        assertTrue(categories.getItemDecorationAt(0) instanceof DesignListActivity.SimpleDividerItemDecoration);

        // This is the same order as getHandCategories, so drawer position i must show designs[i]
        // and take labels.get(i) as the title.
        int[][] designs = {BestHandAdapter.bstImages, EasyAdapter.eImages, FlowersAdapter.fImages, TapeAdapter.tImages,
                KidsAdapter.kImages, SummerAdapter.smImages, BeginnerAdapter.hImages, OmberAdapter.oImages,
                ToothpickAdapter.tpImages, NewspaperAdapter.nImages};
        List<String> labels = BestHandAdapter.getHandCategories();
        assertEquals(designs.length, categories.getAdapter().getItemCount());
        for (int i = 0; i < designs.length; i++) {
            // The drawer is reopened each round, because choosing a row closes it.
            shadowOf(activity).clickMenuItem(R.id.menu_categories);
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
            View row = row(categories, i);
            assertEquals(labels.get(i), ((TextView) row.findViewById(R.id.tvMenuItem)).getText().toString());
            // Clicking the bound row runs the adapter's click handling for position i.
            row.performClick();
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
            assertArrayEquals(designs[i], shownDesigns(activity));
            assertEquals(labels.get(i), activity.getTitle());
        }
        // Pressing the menu item twice must open the drawer and then close it.
        shadowOf(activity).clickMenuItem(R.id.menu_categories);
        settle(drawer);
        shadowOf(activity).clickMenuItem(R.id.menu_categories);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    public void drawerPositionsPastTheTenCategoriesDoNothing() {
        DesignListActivity activity = open(new Intent().putExtra("design_type", DesignType.HAND.ordinal()));
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        RecyclerView categories = activity.findViewById(R.id.rvDrawerMenu);
        DesignListActivity.MenuFilterAdapter adapter = (DesignListActivity.MenuFilterAdapter) categories.getAdapter();
        // The list is copied so that add works even if the adapter holds the fixed-size list from
        // getHandCategories.
        adapter.menuFilter = new ArrayList<>(adapter.menuFilter);
        adapter.menuFilter.add("Eleventh");
        shadowOf(activity).clickMenuItem(R.id.menu_categories);
        settle(drawer);

        // Position 10 has a label but no category behind it, so the click must leave the drawer
        // open and keep the hand designs and title.
        row(categories, 10).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        assertArrayEquals(BestHandAdapter.bstImages, shownDesigns(activity));
        assertEquals(activity.getString(R.string.hand_nails), activity.getTitle());
    }

    static DesignListActivity open(Intent intent) {
        return Robolectric.buildActivity(DesignListActivity.class, intent).setup().get();
    }

    /**
     * The drawable ids of the images that the grid's cells show.
     */
    static int[] shownDesigns(DesignListActivity activity) {
        GridView grid = activity.findViewById(R.id.gridView);
        // Laying the grid out at 480 x 800 makes it create cells for its items, so the children
        // can be read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        int[] shown = new int[grid.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            // getCreatedFromResId gives the resource id each cell's drawable was loaded from.
            shown[i] = shadowOf(((ImageView) grid.getChildAt(i)).getDrawable()).getCreatedFromResId();
        }
        return shown;
    }

    /**
     * A drawer row as the list binds it.
     */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder of view type 0 is created and bound on every call, so any position can be
        // reached without scrolling the real list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Lets a drawer's slide run to its end: its animation only advances in computeScroll.
     */
    public static void settle(DrawerLayout drawer) {
        // This runs 40 steps of 16 ms, 640 ms in all, with one computeScroll after each step to
        // advance the slide by a frame.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
