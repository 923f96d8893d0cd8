/*
 * Drives one launch from end to end. The API base is redirected first, so requests made during
 * launch reach ApiStandIn. The launcher is then looked up through the package manager rather than
 * named, so it follows whatever the manifest declares.
 */
package com.ixvoro.nailsdesign;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.ixvoro.nailsdesign.utils.Constants;

import dailymotion.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher under Robolectric, prints the texts of its first screen and
 * writes a screenshot of it to target/start-screen.png. Not part of the test run: the README's
 * start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiStandIn api = new ApiStandIn(new File("stubs/dailymotion/catalogue.json"));
        // The address is set before the activity is built, so code running during launch already
        // sees it.
        Constants.DAILYMOTION_API_URL = api.url();

        Application context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException at once if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        // Measuring and laying out at a fixed 480 x 800 gives the text dump and the screenshot the
        // same size on every run.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        System.out.println("Started " + launcher.getName() + "; it shows:");
        printTexts(screen);

        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        api.stop();
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so texts inside hidden parents are skipped; a
        // TextView ends the recursion.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
