/*
 * Runs the feed search screen. A term from the search button or from Enter in the text field goes
 * to searchForFeeds, which shows the progress bar, empties the list adapter and queues an API
 * request whose listener is handed that adapter. The anonymous ArrayAdapter builds each row from a
 * SearchResult. Tapping a row that has a feed id starts FeedSubscribeActivity with request
 * ADD_FEED, and the FEED_ADDED reply is passed back through onActivityResult, mFeedAdded and
 * finish().
 */
package com.cylerel.abnews.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.SearchResult;
import com.cylerel.abnews.requestListeners.FeedSearchRequestErrorListener;
import com.cylerel.abnews.requestListeners.FeedSearchRequestListener;
import com.cylerel.abnews.requests.ApiRequest;
import com.cylerel.abnews.requests.RequestHelper;
import com.cylerel.abnews.utils.Constants;
import com.cylerel.abnews.utils.ProgressBarWrapper;
import com.cylerel.abnews.view.ProgressIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen: looks up feeds by a typed term, lists the results and opens FeedSubscribeActivity
 * for the one tapped. If a feed gets added, it passes FEED_ADDED on to its own caller.
 */
public class FeedSearchActivity extends ActionBarActivity implements View.OnKeyListener, ProgressIndicator {
	/**
	 * Used as the tag for the search requests this screen adds to the shared queue.
	 */
	public static final String TAG = FeedSearchActivity.class.getSimpleName();

	/**
	 * These four fields stay null until ButterKnife.inject runs in onCreate.
	 */
	@InjectView(R.id.feed_search_edittext) public EditText mFeedSearchTextView;
	@InjectView(R.id.search_button) public ImageButton mSearchButton;
	@InjectView(R.id.search_results_listView) public ListView mListView;
	@InjectView(R.id.adView) public AdView mAdView;

	// Google analytics object
	Tracker tracker;

	/**
	 * Set only when FeedSubscribeActivity returns FEED_ADDED for request ADD_FEED. finish() then
	 * hands FEED_ADDED to this activity's caller.
	 */
	private boolean mFeedAdded = false;

	/**
	 * Built in onCreate around the view that getActionBarView returns; showProgress and
	 * hideProgress only delegate to it.
	 */
	private ProgressBarWrapper mProgressBarWrapper;
	
	/**
	 * Backed by the list created in onCreate; searchForFeeds empties it and hands it to the
	 * request listener.
	 */
	private ArrayAdapter<SearchResult> mListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_search_activity);

		// Must come after setContentView and before any use of the injected fields below.
		ButterKnife.inject(this);

		// Obtain the shared Tracker instance.
		ApplicationController application = ApplicationController.getInstance();
		tracker = application.getTracker();

		// Show the Up button in the action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// Built after setContentView, so the decor view searched by getActionBarView already holds
		// the layout.
		mProgressBarWrapper = new ProgressBarWrapper(this, getActionBarView());

		mFeedSearchTextView.setOnKeyListener(this);
		
		List<SearchResult> list = new ArrayList<SearchResult>();
		// Each row shows the title, "<n> readers", the website and the velocity rounded by
		// Math.round, so 12.6 gives "13 articles/week" and 2.5 gives "3 articles/week".
		mListAdapter = new ArrayAdapter<SearchResult>(this, R.layout.feed_search_result_item_layout, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// With attachToRoot false the row gets the parent's layout params but is not added
				// to it; the ListView attaches the returned view itself.
				View rowView = inflater.inflate(R.layout.feed_search_result_item_layout, parent, false);
				
				TextView feedTitleView = (TextView) rowView.findViewById(R.id.feedTitleView);
				TextView feedSubscribersView = (TextView) rowView.findViewById(R.id.feedSubscribersView);
				TextView feedIdView = (TextView) rowView.findViewById(R.id.feedIdView);
				TextView feedVelocityView = (TextView) rowView.findViewById(R.id.feedVelocityView);
				// Reads from the same adapter, so position indexes the current result list.
				SearchResult searchResult = mListAdapter.getItem(position);
				feedTitleView.setText(searchResult.getTitle());
				feedSubscribersView.setText(searchResult.getSubscribers() + " readers");
				feedIdView.setText(searchResult.getWebsite());
				feedVelocityView.setText(Math.round(searchResult.getVelocity()) + " articles/week");
				
				return rowView;
			}
		};
		mListView.setAdapter(mListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A result whose feed id is null is ignored, and no screen opens for it.
				SearchResult searchResult = (SearchResult) parent.getItemAtPosition(position);
				String feedId = searchResult.getFeedId();
				if (feedId != null) {
					subscribeToFeed(feedId, searchResult.getTitle());
				}
			}
		});

		mSearchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String searchTerm = mFeedSearchTextView.getText().toString();
				// An empty field sends neither the analytics event nor a request; whitespace alone
				// still counts as a term.
				if (searchTerm.length() > 0) {
					tracker.send(new HitBuilders.EventBuilder()
					.setCategory("UI_INTERACTION")
					.setAction("CLICKED_BUTTON")
					.setLabel("SEARCH_FEED_BUTTON")
					.build());
					searchForFeeds(searchTerm);
				}
			}
		});

		// Ad
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	public View getActionBarView() {
		Window window = getWindow();
		View v = window.getDecorView();
		// Finds AppCompat's action bar container, under the app's package, by name so the progress
		// bar can attach to it. getIdentifier returns 0 when no such id exists.
		int resId = getResources().getIdentifier("action_bar_container", "id", getPackageName());
		return v.findViewById(resId);
	}

	private void subscribeToFeed(String feedId, String feedTitle) {
		Intent intent = new Intent(this, FeedSubscribeActivity.class);
		intent.putExtra("feedId", feedId);
		intent.putExtra("feedTitle", feedTitle);
		// The extra keys "feedId" and "feedTitle" must match the ones FeedSubscribeActivity reads
		// in its onCreate.
		startActivityForResult(intent, Constants.ADD_FEED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// FeedSubscribeActivity sets FEED_ADDED in finish() only after a subscription succeeded.
		// Closing here skips the search screen on the way back.
		if (requestCode == Constants.ADD_FEED && resultCode == Constants.FEED_ADDED) {
			mFeedAdded = true;
			finish();
		}
	}

	private void searchForFeeds(String searchTerm) {
		showProgress();
		// Clearing first removes the previous term's results, so the list stays empty until the
		// adapter is filled again.
		mListAdapter.clear();
		ApiRequest searchRequest = RequestHelper.getSearchRequest(getApplicationContext(), searchTerm,
				new FeedSearchRequestListener(this, this, mListAdapter), new FeedSearchRequestErrorListener(this));
		ApplicationController.getInstance().addToRequestQueue(searchRequest, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mAdView != null) {mAdView.resume();}
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause and resumed after super.onResume, so it runs only
		// while this screen is in the foreground.
		if (mAdView != null) {mAdView.pause();}
		super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.removeAllViews();
			// Child views are removed before destroy, and super.onDestroy runs last.
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Handle action bar item clicks here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		EditText myEditText = (EditText)view;
		// Because && binds tighter than ||, this reads as: keyCode equals IME_ACTION_SEARCH, or
		// keyCode equals IME_ACTION_DONE, or the event is an Enter key-down.
		if (keyCode == EditorInfo.IME_ACTION_SEARCH
				|| keyCode == EditorInfo.IME_ACTION_DONE
				|| event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// Shift with a matching key returns false and leaves the key to the field; any other
			// match returns true and consumes the event, even when the field is empty.
			if (!event.isShiftPressed()) {
				switch (view.getId()) {
				case R.id.feed_search_edittext:
					// As with the button, an empty field sends nothing.
					if (myEditText.getText().length() > 0) {
						searchForFeeds(myEditText.getText().toString());
					}
					break;
				}
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void finish() {
		if (mFeedAdded) {
			// setResult must run before super.finish for the caller to receive it; when mFeedAdded
			// is false no result is set, so the caller gets the default cancelled result.
			setResult(Constants.FEED_ADDED, new Intent());
		}
		super.finish();
	}

	@Override
	public void showProgress() {
		mProgressBarWrapper.show();
	}

	@Override
	public void hideProgress() {
		mProgressBarWrapper.hide();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Report the activity start to analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
