/*
 * Subscribes the user to the feed named by the intent extras "feedId" and "feedTitle", with an
 * editable title and chosen categories. onCreate shows the progress bar and queues a categories
 * request whose listener is handed the categories layout and both text fields. The Add button
 * gathers the checked CategoryCheckBox children, the must-read box and an optional new category
 * into a Subscription and queues the subscribe request. feedSubscribed then sets mFeedAdded and
 * closes the screen, so finish() returns FEED_ADDED, while Cancel closes with no result.
 */
package com.cylerel.abnews.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.Category;
import com.cylerel.abnews.json.Subscription;
import com.cylerel.abnews.presenter.FeedSubscriptionListener;
import com.cylerel.abnews.requestListeners.CategoriesRequestErrorListener;
import com.cylerel.abnews.requestListeners.CategoriesRequestListener;
import com.cylerel.abnews.requestListeners.FeedSubscribeRequestErrorListener;
import com.cylerel.abnews.requestListeners.FeedSubscribeRequestListener;
import com.cylerel.abnews.requests.ApiRequest;
import com.cylerel.abnews.requests.RequestHelper;
import com.cylerel.abnews.utils.CategoryCheckBox;
import com.cylerel.abnews.utils.Constants;
import com.cylerel.abnews.utils.ProgressBarWrapper;
import com.cylerel.abnews.view.ProgressIndicator;

import java.util.ArrayList;

public class FeedSubscribeActivity extends ActionBarActivity implements FeedSubscriptionListener, ProgressIndicator {
	public static final String TAG = FeedSubscribeActivity.class.getSimpleName();

	@InjectView(R.id.feed_subscribe_layout) public LinearLayout mFeedSubscribeLayout;
	@InjectView(R.id.adView) public AdView mAdView;
	@InjectView(R.id.titleEditText) public EditText mTitleEditText;
	@InjectView(R.id.categoriesLayout) public LinearLayout mCategoriesLayout;
	@InjectView(R.id.mustReadCheckBox) public CheckBox mMustReadCheckBox;
	@InjectView(R.id.newCategoryEditText) public EditText mNewCategoryEditText;
	@InjectView(R.id.addButton) public Button mAddButton;
	@InjectView(R.id.cancelButton) public Button mCancelButton;

	// Google analytics object
	Tracker tracker;

	private boolean mFeedAdded = false;  /* Set once the feed has been subscribed to */
	private ProgressBarWrapper mProgressBarWrapper;

	/**
	 * Taken from the "feedId" extra and sent unchanged as the subscription id.
	 */
	private String mFeedId;
	/**
	 * Null until subscribeToFeed copies the title field into it; the toast in feedSubscribed reads
	 * it.
	 */
	private String mFeedTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_subscribe_activity);

		ButterKnife.inject(this);

		// Obtain the shared Tracker instance.
		ApplicationController application = ApplicationController.getInstance();
		tracker = application.getTracker();

		// Show the Up button in the action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		mProgressBarWrapper = new ProgressBarWrapper(this, getActionBarView());
		// Shown before the categories request is queued; this class never calls hideProgress
		// itself, so hiding is left to code that holds this activity as a ProgressIndicator.
		mProgressBarWrapper.show();

		addCategories();

		mFeedId = getIntent().getStringExtra("feedId");
		String feedTitle = getIntent().getStringExtra("feedTitle");
		mTitleEditText.setText(feedTitle);

		mAddButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("UI_INTERACTION")
				.setAction("CLICKED_BUTTON")
				.setLabel("ADD_FEED_BUTTON")
				.build());
				subscribeToFeed();
			}
		});

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("UI_INTERACTION")
				.setAction("CLICKED_BUTTON")
				.setLabel("CANCEL")
				.build());
				// mFeedAdded is still false here, so finish() sets no result.
				finish();
			}
		});

		mMustReadCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mTitleEditText.hasFocus()) {
					// Clearing focus calls MyFocusChangeListener with hasFocus false, which hides
					// the keyboard.
					mTitleEditText.clearFocus();
				}
			}
		});
		
		// Ad
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mFeedSubscribeLayout.requestLayout();
		
		// hide keyboard when edittext loses focus
		View.OnFocusChangeListener ofcListener = new MyFocusChangeListener();
		mTitleEditText.setOnFocusChangeListener(ofcListener);
		mNewCategoryEditText.setOnFocusChangeListener(ofcListener);
	}

	/* Hides the soft keyboard when one of the text fields loses focus. */
	private class MyFocusChangeListener implements View.OnFocusChangeListener {
		public void onFocusChange(View v, boolean hasFocus) {
			// Only the two text fields are handled; onCreate sets this listener on just those two.
			if (v.getId() == R.id.titleEditText || v.getId() == R.id.newCategoryEditText) {
				if (!hasFocus){
					InputMethodManager imm = (InputMethodManager) FeedSubscribeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Flags 0 hides the keyboard however it was opened.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
	}

	public View getActionBarView() {
		Window window = getWindow();
		View v = window.getDecorView();
		int resId = getResources().getIdentifier("action_bar_container", "id", getPackageName());
		return v.findViewById(resId);
	}

	private void addCategories() {
		ApiRequest categoriesRequest = RequestHelper.getCategoriesRequest(this,
				new CategoriesRequestListener(this, this, mCategoriesLayout, mTitleEditText, mNewCategoryEditText),
				new CategoriesRequestErrorListener(this, this));
		ApplicationController.getInstance().addToRequestQueue(categoriesRequest, TAG);
	}

	private void subscribeToFeed() {

		ArrayList<Category> categories = new ArrayList<Category>();
		// Only checked CategoryCheckBox children are collected, in layout order, and any other
		// child view is skipped; the must-read and new categories are appended after them.
		for (int i = 0; i < mCategoriesLayout.getChildCount(); i++) {
			View v = mCategoriesLayout.getChildAt(i);
			if (v instanceof CategoryCheckBox && ((CategoryCheckBox) v).isChecked()) {
				Category category = new Category();
				category.setId(((CategoryCheckBox) v).getCategoryId());
				category.setLabel(((CategoryCheckBox) v).getText().toString());
				categories.add(category);
			}
		}
		
		if (mMustReadCheckBox.isChecked()) {
			Category category = new Category();
			// The must-read category takes its id from RequestHelper and its label from the
			// must_read string.
			category.setId(RequestHelper.getMustReadUri(this));
			category.setLabel(getString(R.string.must_read));
			categories.add(category);
		}

		// The text is trimmed, so "  Tech " is sent as "Tech" and a blank field adds nothing; the
		// id is derived from that trimmed label.
		String newCategoryText = mNewCategoryEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(newCategoryText)) {
			Category category = new Category();
			category.setId(RequestHelper.getFeedUriFromLabel(this, newCategoryText));
			category.setLabel(newCategoryText);
			categories.add(category);
		}

		// Read when Add is tapped, so edits to the title are sent, and saved so the success toast
		// names the same title.
		mFeedTitle = mTitleEditText.getText().toString();
		Subscription subscription = new Subscription();
		subscription.setId(mFeedId);
		subscription.setTitle(mFeedTitle);
		subscription.setCategories(categories);

		ApiRequest feedSubscribeRequest = RequestHelper.getFeedSubscribeRequest(this, subscription,
				new FeedSubscribeRequestListener<FeedSubscribeActivity>(this), new FeedSubscribeRequestErrorListener(this));
		ApplicationController.getInstance().addToRequestQueue(feedSubscribeRequest, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mAdView != null) {mAdView.resume();}
	}

	@Override
	public void onPause() {
		if (mAdView != null) {mAdView.pause();}
		super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.removeAllViews();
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
	public void finish() {
		if (mFeedAdded) {
			// As in FeedSearchActivity, the result is set before super.finish; Cancel, Back and Up
			// leave the default result.
			setResult(Constants.FEED_ADDED, new Intent());
		}
		super.finish();
	}

	@Override
	public void feedSubscribed() {
		// Must be set before finish() so that finish() sets FEED_ADDED, which FeedSearchActivity
		// waits for on request ADD_FEED.
		mFeedAdded = true;
		Toast.makeText(this, "Subscribed to Feed - " + mFeedTitle, Toast.LENGTH_LONG).show();
		finish();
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
