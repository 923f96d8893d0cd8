/*
 * Binds each video's map of strings to a list row and loads thumbnails lazily. getView fills the
 * texts at once and shows whatever bitmap the cache holds for the row's image address. The first
 * time an address is seen, a null placeholder is stored and a ThumbnailAsync starts. Its
 * onPostExecute stores the result and calls notifyDataSetChanged, so the list binds again and
 * picks up the bitmap. The cache is only touched on the main thread.
 */
package com.ixvoro.nailsdesign.videoSetup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.nailsdesign.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of Video_List: each video's title, duration and thumbnail, from the keys LatestVideoAsync
 * sets.
 */
public class Video_adapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Thumbnails by address, null while one is being fetched, so each is fetched once.
     */
    private HashMap<String, Bitmap> thumbnails = new HashMap<>();

    public Video_adapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, but every field below is set again, the thumbnail
        // included, so nothing stale shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
        }
        // Each map needs the keys videoname, video_duration and image; a missing or non-numeric
        // duration makes Long.parseLong throw.
        HashMap<String, String> video = data.get(position);
        ((TextView) convertView.findViewById(R.id.videoName)).setText(video.get("videoname"));
        // The API gives the duration in seconds.
        long durationMs = Long.parseLong(video.get("video_duration")) * 1000;
        ((TextView) convertView.findViewById(R.id.videoDuration)).setText(new Utilities().milliSecondsToTimer(durationMs));

        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.videoThumbnail);
        String imageUrl = video.get("image");
        // While a fetch is pending or has failed, this sets null, which also clears a picture left
        // over from a recycled row.
        thumbnail.setImageBitmap(thumbnails.get(imageUrl));
        if (!thumbnails.containsKey(imageUrl)) {
            thumbnails.put(imageUrl, null);
            new ThumbnailAsync().execute(imageUrl);
        }
        return convertView;
    }

    /**
     * Fetches one thumbnail, then has the list bind its rows again from the cache.
     */
    private class ThumbnailAsync extends AsyncTask<String, Void, Bitmap> {
        /**
         * The address is kept from doInBackground so that onPostExecute knows which cache entry to
         * fill.
         */
        private String imageUrl;

        @Override
        protected Bitmap doInBackground(String... params) {
            imageUrl = params[0];
            try (InputStream in = new URL(imageUrl).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A failed fetch stores null, so the address stays in the map and is not fetched
            // again.
            thumbnails.put(imageUrl, bitmap);
            notifyDataSetChanged();
        }
    }
}
