/*
 * Drives Video_List and WebView_activity under Robolectric against ApiStandIn, a local HTTP server
 * answering from stubs/dailymotion/catalogue.json. Each test gets a fresh server, with the app's
 * API URL pointed at it and AsyncTask background work run on the calling thread. The open,
 * shownVideos and scrollToTheEnd helpers lay out the list and idle the main looper, so answers,
 * thumbnails and toasts have landed before any assertion.
 */
package com.ixvoro.nailsdesign.videoSetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.nailsdesign.R;
import com.ixvoro.nailsdesign.ui.DesignListActivityTest;
import com.ixvoro.nailsdesign.utils.Constants;

import dailymotion.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Video_ListTest {

    private ApiStandIn api;

    @Before
    public void startTheApiStandIn() throws Exception {
        // The relative path resolves against the working directory, so the tests must run from the
        // directory that holds the stubs folder.
        api = new ApiStandIn(new File("stubs/dailymotion/catalogue.json"));
        // Each server listens on its own free port, so this is set again whenever the server is
        // replaced.
        Constants.DAILYMOTION_API_URL = api.url();
        // a new process: Video_List keeps its list in a static field
        Video_List.data.clear();
        // A task's result is still posted to the main looper, which the helpers idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopTheApiStandIn() {
        // Stops whichever server api holds last, which in noServerOrNoHitsIsToldToTheUser is the
        // second one.
        api.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsTitlesDurationsAndThumbnails() {
        ListView list = open().findViewById(R.id.Video_list);
        assertEquals(Arrays.asList("Latest Nail Art Ideas 2:05", "Latest Nail Art Trends for Summer 1:2:05"), shownVideos(list));
        // The second row must show exactly the PNG the server sent for that video.
        ImageView thumbnail = list.getChildAt(1).findViewById(R.id.videoThumbnail);
        assertTrue(BitmapFactory.decodeFile("stubs/dailymotion/thumbnails/video2.png")
                .sameAs(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()));
    }

    @Test
    public void noServerOrNoHitsIsToldToTheUser() throws Exception {
        api.stop();
        open();
        assertEquals("Couldn't connect to server...", ShadowToast.getTextOfLatestToast());

        File emptyCatalogue = File.createTempFile("catalogue", ".json");
        // An empty JSON array is a catalogue with no videos, so every search answers with an empty
        // list.
        Files.write(emptyCatalogue.toPath(), "[]".getBytes("UTF-8"));
        api = new ApiStandIn(emptyCatalogue);
        Constants.DAILYMOTION_API_URL = api.url();
        Video_List activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noItemFound).getVisibility());
        assertEquals("No More Videos Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachDrawerRowSearchesFromPageOne() {
        Video_List activity = open();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        RecyclerView searches = activity.findViewById(R.id.rvDrawerMenu);
        // The arrays are paired by drawer position: row i must read labels[i] and, once clicked,
        // list exactly videos[i].
        String[] labels = {"Step By Step", "Ombre Nail Art", "Best Nail Art"};
        String[][] videos = {{"Nail Art Tutorials for Beginners 5:40", "Easy Nail Art Tutorials at Home 1:35"},
                {"Ombre Nail Art with a Sponge 6:50", "Glitter Ombre Nail Art 0:58"},
                {"Best Nail Art Designs Compilation 15:05", "The Best Nail Art of the Year 10:00"}};
        for (int i = 0; i < labels.length; i++) {
            shadowOf(activity).clickMenuItem(R.id.menu_categories);
            // The drawer opens with an animation, so its state is checked only after settle.
            DesignListActivityTest.settle(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
            View row = DesignListActivityTest.row(searches, i);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.tvMenuItem)).getText().toString());
            row.performClick();
            DesignListActivityTest.settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
            assertEquals(Arrays.asList(videos[i]), shownVideos(activity.findViewById(R.id.Video_list)));
        }
    }

    @Test
    public void reachingTheEndAsksForTheNextPage() {
        Video_List activity = open();
        scrollToTheEnd(activity);
        // the catalogue's "Latest Nail Art" hits fill page 1 only
        assertEquals("No More Videos Available", ShadowToast.getTextOfLatestToast());
        // pageNumber is static, so it outlives the activity; it reads 2 once the empty page 2 has
        // come back.
        assertEquals(2, Video_List.pageNumber);

        // opened again, the screen starts over at page one, and pages on
        activity = open();
        assertEquals("Latest Nail Art Ideas 2:05", shownVideos(activity.findViewById(R.id.Video_list)).get(0));
        // Cleared so the assertion sees only a toast raised by this scroll.
        ShadowToast.reset();
        scrollToTheEnd(activity);
        assertEquals("No More Videos Available", ShadowToast.getTextOfLatestToast());

        // and so does another search after an empty page
        shadowOf(activity).clickMenuItem(R.id.menu_categories);
        DesignListActivityTest.row(activity.findViewById(R.id.rvDrawerMenu), 1).performClick();
        ShadowToast.reset();
        scrollToTheEnd(activity);
        assertEquals("No More Videos Available", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lays the rows out, hands SCROLL_STATE_IDLE straight to the list's scroll listener, then
     * idles the main looper so a next-page answer and its toast arrive.
     */
    private static void scrollToTheEnd(Video_List activity) {
        ListView list = activity.findViewById(R.id.Video_list);
        shownVideos(list);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVideoPlaysInTheEmbedPage() {
        Video_List activity = open();
        ListView list = activity.findViewById(R.id.Video_list);
        shownVideos(list);
        // Position 1 is the second video; the intent Video_List starts for it is reused below to
        // build the player twice.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebView_activity player = Robolectric.buildActivity(WebView_activity.class, intent).setup().get();
        WebView web = player.findViewById(R.id.webView);
        assertEquals("https://www.dailymotion.com/embed/video/xnail02", shadowOf(web).getLastLoadedUrl());

        // Calls the client as if the page had loaded; the player must answer with a script that
        // starts the first video element.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:(function(){document.getElementsByTagName('video')[0].play();})()",
                shadowOf(web).getLastLoadedUrl());

        player.onBackPressed();
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertTrue(player.isFinishing());

        // closed without the back key, as on rotation, the player still lets its video go
        web = Robolectric.buildActivity(WebView_activity.class, intent).setup().destroy().get().findViewById(R.id.webView);
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    /**
     * setup runs create, start and resume; idling the looper then delivers the first page's
     * answer.
     */
    private static Video_List open() {
        Video_List activity = Robolectric.buildActivity(Video_List.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Each row's title and duration, once the list is laid out and its thumbnails are in.
     */
    private static List<String> shownVideos(ListView list) {
        // the second pass binds the rows again once the thumbnails have come in
        for (int pass = 0; pass < 2; pass++) {
            // The list makes no row views until it is measured and laid out, here at a fixed 480
            // by 800.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so rows past the 800 pixel height would be missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.videoName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.videoDuration)).getText());
        }
        return rows;
    }
}
