/*
 * Shows nail-art videos from a Dailymotion search one page at a time, with a drawer menu that
 * switches to another search and a banner ad. LatestVideoAsync fetches a page through JsonClass
 * off the UI thread, fills the static data list with its entries and advances pageNumber.
 * Scrolling to the bottom or picking a menu entry starts another fetch. The static data list is
 * shared with WebView_activity, which reads a video id from it by list position. Get_all_Image
 * starts Get_Image_Async, which handles one entry per task and starts the task for the next entry
 * from onPostExecute.
 */
package com.ixvoro.nailsdesign.videoSetup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.nailsdesign.R;
import com.ixvoro.nailsdesign.ui.BaseToolBarActivity;
import com.ixvoro.nailsdesign.utils.Constants;
import com.ixvoro.nailsdesign.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Video_List extends BaseToolBarActivity 
{

	/**
	 * This is the page the next LatestVideoAsync requests. It is static, so it is shared by every
	 * task and outlives the activity instance, and it goes up only after a non-empty page.
	 */
	public static int pageNumber = 1;
	ListView video_list_view;
	ArrayList<HashMap<String, String>> songsListData = new ArrayList<>();
	/**
	 * Holds the rows of the page shown, keyed id, videoname, video_duration and image. It is
	 * static so WebView_activity can find an id by position, and each loaded page replaces its
	 * contents rather than adding to them.
	 */
	public static ArrayList<HashMap<String, String>> data = new ArrayList<>();
	HashMap<String, String> map;
	Video_adapter adapter;
	/**
	 * Index into data of the entry Get_Image_Async is working on; it advances by one per finished
	 * task.
	 */
	int current_image_index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list_layout);

		setTitle(getString(R.string.nail_art_videos));

		video_list_view = (ListView) findViewById(R.id.Video_list);
		// Only the row position is passed, and WebView_activity resolves it against the static
		// data list, so that list must still hold the same page when the player opens.
		video_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Intent intent = new Intent(Video_List.this, WebView_activity.class);
				intent.putExtra("videoIndex", position);
				startActivity(intent);
			}
		});

		video_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// Load more when the last item is on screen
				if (lastInScreen == totalItem) 
				{
					// page_end stays true until a fetch returns an empty page. Example: with 5
					// rows visible from row 95 of 100, lastInScreen is 100 and equals totalItem,
					// so any scroll state change starts a fetch.
					if (page_end) 
					{
						// The new task asks for the current pageNumber of whatever search queryString holds.
						new LatestVideoAsync().execute();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
				lastInScreen = firstVisibleItem + visibleItemCount;
				totalItem = totalItemCount;
			}
		});

		RecyclerView recyclerView = (RecyclerView)findViewById(R.id.rvDrawerMenu);
		recyclerView.setAdapter(new MenuFilterAdapter());
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		// The paging fields are static, so a screen opened again starts over at page one.
		pageNumber = 1;
		page_end = true;
		queryString = Constants.DAILYMOTION_API_URL + "videos?" +
				"search=Latest%20Nail%20Art&sort=relevance&limit=100&page=" + pageNumber + "&fields=id,title,thumbnail_url,duration";
		// This first fetch uses the field's initial task. reloadList replaces it later because an
		// AsyncTask instance can execute only once.
		latestVideoAsync.execute();

		final AdView mAdView = (AdView) findViewById(R.id.adView);
		final AdRequest adRequest = new AdRequest.Builder().build();
		// On failure the banner is hidden and reloaded at once if the network is up, or else after
		// 10000 ms through adRetryHandler, which onDestroy clears.
		mAdView.setAdListener(new AdListener() 
		{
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
						public void run() 
						{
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
	}


	int lastInScreen;
	int totalItem;
	/**
	 * Tells whether more pages may be requested for the current search. It is static like
	 * pageNumber, so onCreate and reloadList reset it.
	 */
	public static boolean page_end = true;
	/**
	 * Once the ListView has its adapter, later pages only notify that adapter.
	 */
	private boolean isAdapterSet = false;
	private Constants.DesignType currentDesign = Constants.DesignType.HAND;

	public class MenuFilterAdapter extends RecyclerView.Adapter<MenuFilterAdapter.MyViewHolder> 
	{
		/**
		 * Drawer labels. The click handler maps positions 0, 1 and 2 to their searches in this
		 * order, and any other position to a general nail-art search.
		 */
		List<String> menuFilter = Arrays.asList("Step By Step", "Ombre Nail Art", "Best Nail Art");

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
		{
			return new MyViewHolder(LayoutInflater.from(Video_List.this).inflate(R.layout.main_menu_item, parent, false));
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) 
		{
			holder.tvMenuItem.setText(menuFilter.get(position));
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					switch (position) {
						case 0:
							queryString = Constants.DAILYMOTION_API_URL + "videos?" +
									"search=Nail%20Art%20Tutorials&sort=relevance&limit=100&page=" + pageNumber + "&fields=id,title,thumbnail_url,duration";
							reloadList();

							break;
						case 1:
							queryString = Constants.DAILYMOTION_API_URL + "videos?" +
									"search=Ombre%20Nail%20Art&sort=relevance&limit=100&page=" + pageNumber + "&fields=id,title,thumbnail_url,duration";
							reloadList();

							break;
						case 2:
							queryString = Constants.DAILYMOTION_API_URL + "videos?" +
									"search=Best%20Nail%20Art&sort=relevance&limit=100&page=" + pageNumber + "&fields=id,title,thumbnail_url,duration";
							reloadList();

							break;
						default:
							queryString = Constants.DAILYMOTION_API_URL + "videos?" +
									"search=Nail%20Art&sort=relevance&limit=100&page=" + pageNumber + "&fields=id,title,thumbnail_url,duration";
							reloadList();

							break;
					}
				}
			});
		}

		/**
		 * Closes the drawer, restarts paging at page one and runs a new task. The old task is
		 * cancelled first, so a result it has not yet delivered never reaches onPostExecute.
		 */
		private void reloadList() 
		{
			flipDrawer();
			pageNumber = 1;
			page_end = true;
			if (!latestVideoAsync.isCancelled()) latestVideoAsync.cancel(true);
			latestVideoAsync = new LatestVideoAsync();
			latestVideoAsync.execute();
		}

		@Override
		public int getItemCount() 
		{
			return menuFilter.size();
		}

		public class MyViewHolder extends RecyclerView.ViewHolder 
		{
			public TextView tvMenuItem;

			public MyViewHolder(View itemView) 
			{
				super(itemView);
				tvMenuItem = (TextView) itemView.findViewById(R.id.tvMenuItem);
			}
		}
	}

	/**
	 * Fetches the thumbnail_medium_url of one video. Each result arrives on the UI thread, where
	 * the next index is requested, so thumbnails load strictly one after another.
	 */
	private class Get_Image_Async extends AsyncTask<String, String, JSONObject>
	{

		@Override
		protected JSONObject doInBackground(String... params) 
		{
			String image_url = "https://api.dailymotion.com/video/" +params[0] + "?" +
					"fields=thumbnail_medium_url";
			JSONObject obj = new JsonClass().Getresponse(image_url);
			return obj;
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			try
			{
				if (current_image_index == data.size())
				{
					adapter = new Video_adapter(Video_List.this, data);
					video_list_view.setAdapter(adapter);
				}
				else
				{
					String cat_icon=result.getString("thumbnail_medium_url");
					if (cat_icon != null)
					{
						data.get(current_image_index).remove("category_image");
						data.get(current_image_index).put("category_image", cat_icon);

					}
					// Fetch the thumbnail of the next video one at a time
					if (current_image_index < data.size()-1)
					{
						current_image_index = current_image_index+1;
						new Get_Image_Async().execute(data.get(current_image_index).get("video_id"));
					}
				}
			}
			catch(JSONException e)
			{
				// A JSON error ends the chain because no next task starts. The list is then shown
				// with the thumbnails replaced so far.
				adapter = new Video_adapter(Video_List.this, data);
				video_list_view.setAdapter(adapter);
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Starts the chain at current_image_index; data must not be empty here, or the get call
	 * throws.
	 */
	public void Get_all_Image()
	{
		new Get_Image_Async().execute(data.get(current_image_index).get("video_id"));
	}

	public class LatestVideoAsync extends AsyncTask<String, Void, JSONObject> 
	{
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() 
		{
			// The dialog cannot be dismissed by the user; onPostExecute dismisses it.
			dialog = ProgressDialog.show(Video_List.this, "", "Loading...");
			dialog.setCancelable(false);
		}

		@Override
		protected JSONObject doInBackground(String... params) 
		{
			// The request carries the current pageNumber, not the page queryString was built with.
			JSONObject jObj = new JsonClass().Getresponse(queryString.replaceFirst("&page=\\d+", "&page=" + pageNumber));
			return jObj;
		}



		@Override
		protected void onPostExecute(JSONObject result) 
		{
			super.onPostExecute(result);
			dialog.dismiss();
			// A null result means JsonClass caught a network or parse failure, and the rows
			// already shown are left as they are.
			if (result != null) 
			{
				try 
				{
					JSONArray jsonArray = result.getJSONArray("list");
					// An empty page sets page_end to false, which stops onScrollStateChanged from
					// asking for more of this search.
					if (jsonArray.length() <= 0) 
					{
						findViewById(R.id.noItemFound).setVisibility(View.VISIBLE);
						Toast.makeText(Video_List.this, "No More Videos Available", Toast.LENGTH_LONG).show();
						page_end = false;
						adapter.notifyDataSetChanged();
					}
					else
					{
						findViewById(R.id.noItemFound).setVisibility(View.GONE);
						// Each page replaces the one before it. Scrolling down therefore shows
						// page N+1 in place of page N rather than below it.
						if (data.size() > 0) 
						{
							data.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) 
						{
							map = new HashMap<String, String>();
							map.put("id", jsonArray.getJSONObject(i).getString("id"));
							map.put("videoname",jsonArray.getJSONObject(i).getString("title"));
							map.put("video_duration",jsonArray.getJSONObject(i).getString("duration"));
							map.put("image",jsonArray.getJSONObject(i).getString("thumbnail_url"));
							data.add(map);
						}

						if (!isAdapterSet) 
						{
							adapter = new Video_adapter(Video_List.this, data);
							video_list_view.setAdapter(adapter);
							isAdapterSet = true;
						} 
						else 
						{
							adapter.notifyDataSetChanged();
						}

						// Only non-empty pages advance the counter. Example: after pages 1 and 2
						// load, pageNumber is 3 and the next scroll fetch asks for page=3.
						pageNumber++;
					}
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else 
			{
				Toast.makeText(Video_List.this, "Couldn't connect to server...", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Search URL of the current drawer choice, read by every LatestVideoAsync, including those
	 * started by scrolling.
	 */
	String queryString = null;
	/**
	 * reloadList can cancel only this task; tasks started by scrolling are not kept here.
	 */
	LatestVideoAsync latestVideoAsync = new LatestVideoAsync();
	Handler adRetryHandler = new Handler();

	@Override
	protected void onDestroy()
	{
		// A pending ad retry and the banner go with the screen.
		adRetryHandler.removeCallbacksAndMessages(null);
		((AdView) findViewById(R.id.adView)).destroy();
		super.onDestroy();
	}
}
