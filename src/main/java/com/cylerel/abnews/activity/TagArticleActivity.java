package com.cylerel.abnews.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requestListeners.AddTagsToLayoutRequestErrorListener;
import com.cylerel.abnews.requestListeners.AddTagsToLayoutRequestListener;
import com.cylerel.abnews.requestListeners.TagEntryRequestErrorListener;
import com.cylerel.abnews.requestListeners.TagEntryRequestListener;
import com.cylerel.abnews.requests.ApiRequest;
import com.cylerel.abnews.requests.RequestHelper;
import com.cylerel.abnews.utils.CategoryCheckBox;
import com.cylerel.abnews.utils.Constants;
import com.cylerel.abnews.utils.ListEntry;
import com.cylerel.abnews.utils.ProgressBarWrapper;
import com.cylerel.abnews.view.ProgressIndicator;

import java.util.ArrayList;

/*Lets the user tag an article with existing or new tags*/
public class TagArticleActivity extends ActionBarActivity implements ProgressIndicator {

    /*Tag of the activity*/
    public static final String TAG = TagArticleActivity.class
            .getSimpleName();

    /*Control elements on the activity layout*/
    @InjectView(R.id.adView) public AdView mAdView;
    @InjectView(R.id.feed_subscribe_layout) public LinearLayout mFeedSubscribeLayout;
    @InjectView(R.id.articleTitleTextView) public TextView mArticleTitleTextView;
    @InjectView(R.id.tagsLayout) public LinearLayout mTagsLayout;
    @InjectView(R.id.newTagEditText) public EditText mNewTagEditText;
    @InjectView(R.id.addButton) public Button mAddButton;
    @InjectView(R.id.cancelButton) public Button mCancelButton;

    private ProgressBarWrapper mProgressBarWrapper;

    /*Tells if a tag is added or not*/
    private boolean mTagsAdded=false;
    private ListEntry listEntry;

    /*Google analytics tracker*/
    Tracker t;

    /*When the activity is firstly created*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*Setting up the layout of the activity*/
        setContentView(R.layout.tag_article_activity);
        // Injection has to come after setContentView, because the views are looked up in the
        // inflated layout. Until then every injected field is null.
        ButterKnife.inject(this);

        /*Retriving the tracker*/
        t = ApplicationController.getInstance().getTracker();

        /*Enabling the up navigation on the action bar*/
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*Creating a progress bar and displaying it on the action bar*/
        mProgressBarWrapper = new ProgressBarWrapper(this, getActionBarView());
        // The progress bar is shown before the tags request is queued, so it is already visible
        // while that request runs.
        mProgressBarWrapper.show();

        /*Requesting for tags and setting up the layout for the tags*/
        addTagsToLayout();

        /*Looking up the list entry at the position passed in the intent*/
        int position = getIntent().getIntExtra(getString(R.string.ListEntry), 0);
        listEntry = ApplicationController.getInstance().getStreamContents().get(position);
        String articleTitle = listEntry.getTitle();

        /*Assigning the title of the list entry to the title view on the layout*/
        mArticleTitleTextView.setText(articleTitle);


        /*Setting event handling mechanism for add button*/
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button sends a UI_INTERACTION event. The label tells ADD_TAG and CANCEL
                // apart.
                String action = "CLICKED_BUTTON";
                String label = "ADD_TAG";
                t.send(new HitBuilders.EventBuilder().setCategory(
                        "UI_INTERACTION")
                        .setAction(action)
                        .setLabel(label)
                        .build()
                );
                tagArticle();
            }
        });

        /*Setting event handling mechanism for cancel button*/
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String action = "CLICKED_BUTTON";
                String label = "CANCEL";
                t.send(new HitBuilders.EventBuilder().setCategory(
                        "UI_INTERACTION")
                        .setAction(action)
                        .setLabel(label)
                        .build()
                );
                // This call goes through the overridden finish() below, so cancelling still
                // reports a result if tags were added earlier.
                finish();
            }
        });

        /*Building the Ad Request to display the advertisements*/
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        /*Requesting a layout pass for the tags layout*/
        mTagsLayout.requestLayout();

        /*Creating a focus listener and assigning it to the new tag edit text*/
        View.OnFocusChangeListener ofcListener = new MyFocusChangeListener();
        mNewTagEditText.setOnFocusChangeListener(ofcListener);


    }

    /*Returns the action bar container view of the window*/
    public View getActionBarView() {
        Window window = getWindow();
        View v = window.getDecorView();
        // AppCompat's id is resolved by name, under the app's package, at runtime. getIdentifier
        // returns 0 when no such id exists, and then no view is found.
        int resId = getResources().getIdentifier("action_bar_container", "id", getPackageName());
        return v.findViewById(resId);
    }

    /*Adding tags to the layout of the activity*/
    private void addTagsToLayout() {
        /*Building a request for acquiring the tags and sending it*/
        ApiRequest tagsRequest = RequestHelper.getTagsRequest(this,
                new AddTagsToLayoutRequestListener(this, this, mTagsLayout,
                        mNewTagEditText),
                new AddTagsToLayoutRequestErrorListener(this, this));
        // The request is queued under this activity's TAG.
        ApplicationController.getInstance().addToRequestQueue(
                tagsRequest, TAG);
    }

    /*Tags the article, the add button click calls this function */
    private void tagArticle() {

        /*Array list to hold the tags to be added to the server*/
        ArrayList<String> tags = new ArrayList<>();
        // Children that are not CategoryCheckBox instances, or are unchecked, are skipped.
        for (int i = 0; i < mTagsLayout.getChildCount(); i++) {
            View v = mTagsLayout.getChildAt(i);

            /*Getting all the checked checkbox elements from the layout and adding them to the
            array list that holds the tags to be added to the server*/
            if (v instanceof CategoryCheckBox && ((CategoryCheckBox) v).isChecked()) {
                // The checkbox's category id is sent, not its label.
                String tag = ((CategoryCheckBox) v).getCategoryId();
                tags.add(tag);
            }
        }
        /*Getting the text entered into the text box*/
        String newTagText = mNewTagEditText.getText().toString().trim();

        /*If the new tag box is not empty then adding the entered text to the list of tags*/
        if (!TextUtils.isEmpty(newTagText))
            tags.add(RequestHelper.getTagUriFromLabel(this, newTagText));

        // The request always covers exactly one entry, the article shown here.
        ArrayList<String> idList = new ArrayList<>();
        idList.add(listEntry.getId());

        /*Building the request to be sent to the server in order to add the selected tags to the article*/
        if (tags.size() > 0) {
            showProgress();
            ApiRequest tagEntryRequest = RequestHelper.getTagEntryRequest(this, idList, tags,
                    new TagEntryRequestListener<>(this, this),
                    new TagEntryRequestErrorListener(this, this));
            ApplicationController.getInstance().addToRequestQueue(
                    tagEntryRequest, TAG);
        }
        else{
            /*No tag has been selected or entered*/
            Toast.makeText(this, "Please select tags before adding.", Toast.LENGTH_LONG).show();
        }

    }

    /*Called when the activity is resumed*/
    public void onResume() {
        super.onResume();

        /*Resuming the ad view layout*/
        if (mAdView != null) {
            // The ad resumes after super.onResume() and pauses before super.onPause(), so it runs
            // only while the activity is in the foreground.
            mAdView.resume();
        }

    }

    /*This method is a call-back method and called when ever the current activity is paused*/
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /*This method is the final call that you receive before your activity is destroyed*/
    public void onDestroy() {
        /*Destroying the ad view if it exists*/
        if (mAdView != null) {
            // Child views are removed before the ad view is destroyed.
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        /*Pending tags and tag-entry requests no longer reach this activity*/
        ApplicationController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    /*overrided method for detecting selection in options selection*/
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The up button behaves like back, so it also passes through finish() and its
                // result code.
                onBackPressed();
                value = true;
                break;
            }
            default: {
                value = super.onOptionsItemSelected(item);
            }
        }
        return value;
    }

    /*Closes the current activity, reporting a result if tags were added*/
    @Override
    public void finish() {
        if (mTagsAdded) {
            // TAGS_ADDED with an empty intent is set only once tagsAdded() has been called.
            // Otherwise no result is set here.
            setResult(Constants.TAGS_ADDED, new Intent());
        }
        super.finish();
    }

    /*Member class for focus listening*/
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        public void onFocusChange(View v, boolean hasFocus){

            /*Hides the keyboard when the new tag edit text loses focus*/
            if(v.getId()== R.id.newTagEditText){
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    /*Displays the progressbar on the top of the layout*/
    @Override
    public void showProgress() {
        mProgressBarWrapper.show();
    }

    /*Hides the progress bar*/
    @Override
    public void hideProgress() {
        mProgressBarWrapper.hide();
    }

    /*When this method is called then tags added attribute of the activity is made true*/
    public void tagsAdded() {
        // This flag is read only in finish(), where it decides whether TAGS_ADDED is reported.
        mTagsAdded = true;
    }

    /*Reports the activity start to google analytics*/
    @Override
    public void onStart() {
        super.onStart();
        // The start and stop reports pair with each other across onStart and onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /*Reports the activity stop to google analytics*/
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }



}
