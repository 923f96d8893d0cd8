/*
 * Plays one video chosen on the list screen in a full-screen WebView and shows a banner ad.
 * onCreate takes the position from the videoIndex extra and looks up the video id in Video_List's
 * static data. It then loads the Dailymotion embed page, and MeraWvClient starts playback through
 * JavaScript once that page has finished loading.
 */
package com.ixvoro.nailsdesign.videoSetup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixvoro.nailsdesign.R;
import com.ixvoro.nailsdesign.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("SetJavaScriptEnabled")
public class WebView_activity extends Activity 
{
	WebView web;
	ProgressBar progressBar;
	Handler adRetryHandler = new Handler();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video);
		web = (WebView) findViewById(R.id.webView);
		// JavaScript must be on for the embed player and for the play call that MeraWvClient
		// injects.
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebChromeClient(new WebChromeClient());
		web.setWebViewClient(new MeraWvClient());

		web.getSettings().setAppCacheEnabled(true);
		web.getSettings().setPluginState(WebSettings.PluginState.ON);
		web.getSettings().setSaveFormData(true);
		
		// The position defaults to 0, the first row, when the extra is absent. It must fall within
		// the static list, which only Video_List fills.
		int videoIndex = getIntent().getIntExtra("videoIndex", 0);
		String videoIdStr = Video_List.data.get(videoIndex).get("id");

		String video_url = "https://www.dailymotion.com/embed/video/"
				+ videoIdStr;
		web.loadUrl(video_url);

		final AdView mAdView = (AdView) findViewById(R.id.adView);
		final AdRequest adRequest = new AdRequest.Builder().build();
		// Follows the list screen's retry policy: hide the banner on failure, reload at once when
		// online, or else after 10000 ms through adRetryHandler.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				mAdView.setVisibility(View.GONE);
				if (Utils.isNetworkAvailable(getApplicationContext()))
					mAdView.loadAd(adRequest);
				else
				{
					adRetryHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mAdView != null) mAdView.loadAd(adRequest);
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
		
		View mDecorView = getWindow().getDecorView();
		mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	@Override
	public void onBackPressed() {
		web.stopLoading();
		web.destroy();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// However the activity closes, the video, a pending ad retry and the banner go with it.
		web.destroy();
		adRetryHandler.removeCallbacksAndMessages(null);
		((AdView) findViewById(R.id.adView)).destroy();
		super.onDestroy();
	}

	public class MeraWvClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// A plain client is swapped in first, so this hook runs only for the first finished
			// page and later loads do not inject the play call again.
			view.setWebViewClient(new WebViewClient());
			// Start playback of the embedded video
			String js = "javascript:(function(){document.getElementsByTagName('video')[0].play();})()";
			view.loadUrl(js);

			super.onPageFinished(view, url);
		}


	}
}
