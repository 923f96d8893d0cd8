/*
 * Gives every screen that extends it two ways to export the bitmap in img: as a PNG handed to
 * other apps through the system chooser, and as a PNG kept in the shared Pictures folder. Both
 * paths write through writePng, so img must be set before either is called.
 */
package com.ixvoro.nailsdesign.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ixvoro.nailsdesign.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaseActivity extends AppCompatActivity {

    /**
     * The image that shareImage and save_final_image act on.
     */
    protected Bitmap img;

    /**
     * Writes img as a PNG and hands it to the system chooser as the stream of an ACTION_SEND.
     */
    protected void shareImage() {
        // A fixed name in the app's external cache means each share overwrites the previous file
        // instead of adding another one.
        File file = new File(getExternalCacheDir(), "share_image.png");
        try {
            writePng(file);
        } catch (IOException e) {
            e.printStackTrace();
            // When the write fails, the chooser is never opened.
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    /**
     * Writes img as a PNG into the public Pictures folder and tells the user where it went.
     */
    protected void save_final_image() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The millisecond timestamp gives each save its own file rather than replacing the last
        // one.
        File file = new File(dir, "nail_design_" + System.currentTimeMillis() + ".png");
        try {
            dir.mkdirs();
            writePng(file);
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Couldn't save the image", Toast.LENGTH_LONG).show();
        }
    }

    private void writePng(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here; try-with-resources
            // closes the stream on every path.
            img.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
