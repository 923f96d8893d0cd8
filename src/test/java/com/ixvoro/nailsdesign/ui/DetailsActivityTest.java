/*
 * Tests DetailsActivity: opening it from a grid cell, stepping through the set with Prev and Next,
 * dragging and pinching the TouchView, and exporting by share and save. Details open with the
 * all_items_ids and current_item_id extras. The touch tests draw the view with native graphics and
 * compare pixels on its middle row, and the export tests decode the written PNG and compare it
 * with the drawable's own bitmap.
 */
package com.ixvoro.nailsdesign.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.ixvoro.nailsdesign.R;
import com.ixvoro.nailsdesign.model.StepAdapter;
import com.ixvoro.nailsdesign.model.ToeAdapter;
import com.ixvoro.nailsdesign.ui.widget.TouchView;
import com.ixvoro.nailsdesign.utils.Constants.DesignType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Test
    public void gridCellOpensDetailsThatStepThroughTheSet() {
        DesignListActivity list = DesignListActivityTest.open(new Intent().putExtra("design_type", DesignType.TOE.ordinal()));
        GridView grid = list.findViewById(R.id.gridView);
        // Clicking the second cell must send the whole toe set, and the details then start on that
        // cell's design.
        grid.performItemClick(null, 1, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertArrayEquals(ToeAdapter.toImages, intent.getIntArrayExtra("all_items_ids"));

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertEquals(list.getString(R.string.toe_nails_art), details.getTitle());
        // In the middle of three designs both arrows show; on the last design Next is hidden, and
        // on the first Prev is hidden.
        assertShown(details, ToeAdapter.toImages[1], View.VISIBLE, View.VISIBLE);
        details.findViewById(R.id.btnNext).performClick();
        assertShown(details, ToeAdapter.toImages[2], View.VISIBLE, View.GONE);
        details.findViewById(R.id.btnPrev).performClick();
        assertShown(details, ToeAdapter.toImages[1], View.VISIBLE, View.VISIBLE);
        details.findViewById(R.id.btnPrev).performClick();
        assertShown(details, ToeAdapter.toImages[0], View.GONE, View.VISIBLE);

        // The home button must finish the screen.
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void nextAndPrevStopAtTheEnds() {
        int design = StepAdapter.stImages[0];
        // With a single design, clicking Next leaves Prev showing and Next hidden, and clicking
        // Prev then hides both, while the design never changes.
        DetailsActivity single = open(new int[] {design}, design);
        single.findViewById(R.id.btnNext).performClick();
        assertShown(single, design, View.VISIBLE, View.GONE);
        single.findViewById(R.id.btnPrev).performClick();
        assertShown(single, design, View.GONE, View.GONE);

        // an id that is not in the set: Prev keeps it, the first Next shows the set's first item
        DetailsActivity elsewhere = open(StepAdapter.stImages, ToeAdapter.toImages[0]);
        elsewhere.findViewById(R.id.btnPrev).performClick();
        assertShown(elsewhere, ToeAdapter.toImages[0], View.VISIBLE, View.VISIBLE);
        elsewhere.findViewById(R.id.btnNext).performClick();
        assertShown(elsewhere, StepAdapter.stImages[0], View.VISIBLE, View.VISIBLE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dragMovesPinchZoomsAndReRenderRestores() {
        TouchView view = open(StepAdapter.stImages, StepAdapter.stImages[1]).findViewById(R.id.ivDetailImage);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        // the oval design, fitted to 200 x 200, spans x 37 to 163 on the middle row
        int design = pixel(view, 100);
        assertNotEquals(0, Color.alpha(design));
        assertEquals(design, pixel(view, 50));
        // x 190 lies outside the oval, so the pixel there is fully transparent.
        assertEquals(0, Color.alpha(pixel(view, 190)));

        touch(view, MotionEvent.ACTION_DOWN, 100);
        // Two moves of 40 pan the image 80 to the right: the oval's span shifts from 37..163 to
        // 117..243, which covers 190 and leaves 50 empty.
        touch(view, MotionEvent.ACTION_MOVE, 140);
        touch(view, MotionEvent.ACTION_MOVE, 180);
        touch(view, MotionEvent.ACTION_UP, 180);
        assertEquals(design, pixel(view, 190));
        assertEquals(0, Color.alpha(pixel(view, 50)));

        view.reRenderView();
        assertEquals(design, pixel(view, 50));
        assertEquals(0, Color.alpha(pixel(view, 190)));

        touch(view, MotionEvent.ACTION_DOWN, 90);
        // A second finger goes down at 110, with pointer index 1 packed into the action; from here
        // on, moves with two pointers zoom instead of pan.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 110);
        // The distance between the fingers grows from 20 to 400, twenty times, which is past the
        // zoom limit of 10.
        touch(view, MotionEvent.ACTION_MOVE, 0, 200);
        touch(view, MotionEvent.ACTION_MOVE, -100, 300);
        // Lifting pointer 1 leaves pointer 0 at -100, which TouchView stores as the next drag
        // start, so the final UP moves nothing.
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -100, 300);
        touch(view, MotionEvent.ACTION_UP, -100);
        // Zoomed tenfold about the centre, the oval covers the whole middle row, at x 10 as well
        // as x 190.
        assertEquals(design, pixel(view, 190));
        assertEquals(design, pixel(view, 10));

        // reRenderView resets the zoom too, so x 190 is empty again.
        view.reRenderView();
        assertEquals(0, Color.alpha(pixel(view, 190)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareHandsAPngOfTheDesignToTheChooser() throws Exception {
        DetailsActivity details = open(StepAdapter.stImages, StepAdapter.stImages[2]);
        shadowOf(details).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is read back through the content resolver, so the check covers the very file
        // the chooser would receive.
        assertSameDesign(details, StepAdapter.stImages[2], details.getContentResolver().openInputStream(stream));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesTheDesignIntoPictures() throws Exception {
        DetailsActivity details = open(StepAdapter.stImages, StepAdapter.stImages[0]);
        shadowOf(details).clickMenuItem(R.id.save);
        // Exactly one file in Pictures shows that the save wrote a single new image.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertSameDesign(details, StepAdapter.stImages[0], new FileInputStream(saved[0]));
        // The toast must name the same absolute path that was listed.
        assertEquals("Saved to " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    private static DetailsActivity open(int[] designs, int design) {
        Intent intent = new Intent().putExtra("all_items_ids", designs).putExtra("current_item_id", design);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static void assertShown(DetailsActivity details, int design, int prev, int next) {
        TouchView view = details.findViewById(R.id.ivDetailImage);
        // The shown design is checked by the resource id TouchView's drawable came from, and each
        // arrow is checked by its visibility.
        assertEquals(design, shadowOf(view.getmIcon()).getCreatedFromResId());
        assertEquals(prev, details.findViewById(R.id.btnPrev).getVisibility());
        assertEquals(next, details.findViewById(R.id.btnNext).getVisibility());
    }

    /**
     * The colour the view draws at x on its middle row.
     */
    private static int pixel(View view, int x) {
        // This needs a laid-out view, because createBitmap rejects a width or height of zero.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(x, view.getHeight() / 2);
    }

    /**
     * One finger per x, all on the view's middle row.
     */
    private static void touch(View view, int action, int... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the argument order, so the first x is pointer 0.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = view.getHeight() / 2f;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The event uses down and event times of 0, meta and button state 0, precision 1 on both
        // axes, and device, edge flags, source and flags of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Checks that the stream is a PNG with the design's own pixels, at the drawable's intrinsic size.
     */
    private static void assertSameDesign(DetailsActivity details, int design, InputStream png) throws Exception {
        // Reads repeat until read returns -1 or the 64 KB buffer is full, so the PNG must fit in
        // 64 KB.
        byte[] bytes = new byte[64 * 1024];
        int length = 0;
        for (int read; (read = png.read(bytes, length, bytes.length - length)) > 0; ) {
            length += read;
        }
        png.close();
        // Every PNG file starts with a signature byte followed by the ASCII letters PNG.
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
        Bitmap expected = BitmapFactory.decodeResource(details.getResources(), design);
        // sameAs compares size, config and every pixel, so the export must be lossless and
        // unscaled.
        assertTrue(expected.sameAs(BitmapFactory.decodeByteArray(bytes, 0, length)));
    }
}
