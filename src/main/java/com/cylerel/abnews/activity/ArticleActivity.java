/*
 * Shows one entry of the stream list held by ApplicationController inside a WebView, chosen by the
 * index passed in the launching intent, either directly or through a mobilized view picked by a
 * preference. Opening an unread entry queues a mark-as-read request. The action bar menu flips the
 * entry's read and starred flags locally, swaps the icon and queues the matching API request under
 * this class's TAG. Each menu choice is also sent as an analytics event. All methods read the same
 * StreamContents object at mPosition, so an entry must exist at that index for the whole life of
 * the screen.
 */
package com.cylerel.abnews.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requestListeners.MarkAsReadRequestErrorListener;
import com.cylerel.abnews.requestListeners.MarkAsReadRequestListener;
import com.cylerel.abnews.requestListeners.StarEntryRequestErrorListener;
import com.cylerel.abnews.requestListeners.StarEntryRequestListener;
import com.cylerel.abnews.requests.ApiRequest;
import com.cylerel.abnews.requests.RequestHelper;
import com.cylerel.abnews.utils.Constants;
import com.cylerel.abnews.utils.ListEntry;
import com.cylerel.abnews.utils.ProgressBarWrapper;
import com.cylerel.abnews.utils.StreamContents;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ArticleActivity extends ActionBarActivity {

    /**
     * Index into the shared StreamContents. It is read from the intent extra keyed by
     * R.string.ListEntry, defaults to 0 when that extra is missing, and is never changed
     * afterwards in this class.
     */
    private int mPosition;

    private ActionBar actionBar;

    public static final String TAG = "ArticleActivity";

    private ProgressBarWrapper mProgressBarWrapper;

    private Menu mMenu;

    private Intent mShareIntent;

    /**
     * Fetched from ApplicationController, whose getStreamContents creates an empty StreamContents
     * when none has been set.
     */
    private StreamContents mStreamContents;

    private static final int MIN_DISTANCE = 100;

    private float x1, y1;

    @InjectView(R.id.adView)
    public AdView mAdView;

    /**
     * Google Analytics Tracker
     */
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.article_activity);
        // Must follow setContentView so the injector can find R.id.adView in the inflated layout;
        // mAdView is then used for loadAd below.
        ButterKnife.inject(this);

        ApplicationController application = ApplicationController.getInstance();
        tracker = application.getTracker();

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The wrapper gets the container found by getActionBarView, which is null when that id
        // does not exist.
        mProgressBarWrapper = new ProgressBarWrapper(this, getActionBarView());

        mPosition = getIntent().getIntExtra(getString(R.string.ListEntry), 0);
        mStreamContents = ApplicationController.getInstance().getStreamContents();

        // onCreateOptionsMenu has not run yet, so mMenu and mShareIntent are still null here and
        // displayArticle's menu and share-intent steps do nothing on this call.
        displayArticle();

        // Load ads
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();


        mAdView.loadAd(adRequest);

    }

    public View getActionBarView() {
        Window window = getWindow();
        View v = window.getDecorView();
        // AppCompat's container carries the app's id. getIdentifier returns 0 when there is no
        // such id, and findViewById then returns null.
        int resId = getResources().getIdentifier("action_bar_container", "id", getPackageName());
        return v.findViewById(resId);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }

        // Re-syncs the icons with the entry's flags when the screen comes back to the front; it
        // does nothing until the menu has been created.
        updateMenuIcons(false);


    }
    @Override
    public void onPause() {
        // The ad is paused before super.onPause, and in onDestroy it is cleared and destroyed
        // before super.onDestroy.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Sends the read state for this one entry id only. The local unRead flag is set by
     * onOptionsItemSelected before this runs, and displayArticle leaves it unchanged.
     */
    public void markAsRead() {
        ListEntry listEntry = mStreamContents.get(mPosition);

        ArrayList<String> entryIds = new ArrayList<>();
        entryIds.add(listEntry.getId());

        ApiRequest apiRequest = RequestHelper.getMarkEntriesAsReadRequest(
                this,
                entryIds,
                new MarkAsReadRequestListener<>(null, listEntry, false),
                new MarkAsReadRequestErrorListener(this.getApplicationContext())
        );
        ApplicationController.getInstance().addToRequestQueue(apiRequest, TAG);
    }

    public void markAsUnRead()
    {
        ListEntry listEntry = mStreamContents.get(mPosition);

        ArrayList<String> entryIds = new ArrayList<>();
        entryIds.add(listEntry.getId());

        // Same shape as markAsRead, but builds the unread request and passes true as the
        // listener's third argument.
        ApiRequest apiRequest = RequestHelper.getMarkEntriesUnReadRequest(
                this,
                entryIds,
                 new MarkAsReadRequestListener<>(null, listEntry, true),
                new MarkAsReadRequestErrorListener(this.getApplicationContext())
        );
        ApplicationController.getInstance().addToRequestQueue(apiRequest, TAG);
    }

    public void addStar() {
        ListEntry listEntry = mStreamContents.get(mPosition);
        ArrayList<ListEntry> listEntries = new ArrayList<>();
        listEntries.add(listEntry);

        // addStar and removeStar differ only in the boolean passed to both the request builder and
        // the listener: true here, false in removeStar.
        ApiRequest apiRequest =
                RequestHelper.getSaveForLaterRequest(
                        this,
                        listEntries,
                        true,
                        new StarEntryRequestListener<>(null, listEntries, true),
                        new StarEntryRequestErrorListener(this)
                );
        ApplicationController.getInstance().addToRequestQueue(apiRequest, TAG);
    }

    public void removeStar() {
        ListEntry listEntry = mStreamContents.get(mPosition);

        ArrayList<ListEntry> listEntries = new ArrayList<>();
        listEntries.add(listEntry);

        ApiRequest apiRequest =
                RequestHelper.getSaveForLaterRequest(
                        this,
                        listEntries,
                        false,
                        new StarEntryRequestListener<>(null, listEntries, false),
                        new StarEntryRequestErrorListener(this)
                );
        ApplicationController.getInstance().addToRequestQueue(apiRequest, TAG);
    }

    private void addTag() {
        Intent intent = new Intent(getBaseContext(), TagArticleActivity.class);
        // Passes the same position so the tag screen works on this entry; ADD_TAGS identifies its
        // result.
        intent.putExtra(getString(R.string.ListEntry), mPosition);
        startActivityForResult(intent, Constants.ADD_TAGS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;

        getMenuInflater().inflate(R.menu.article_menu, menu);

        // setShareIntent must run before the intent is handed to the provider, otherwise the
        // provider would receive a null mShareIntent.
        MenuItem item_share = menu.findItem(R.id.menu_item_share);
        ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item_share);
        setShareIntent();
        myShareActionProvider.setShareIntent(mShareIntent);

        ListEntry listEntry = mStreamContents.get(mPosition);

        // Icons follow the entry's current flags: unread shows ic_action_unread and read shows
        // ic_action_read; starred shows ic_action_important.
        MenuItem unReadMenuItem = menu.findItem(R.id.menu_item_keep_unread);
        if (listEntry.isUnRead()) {
            unReadMenuItem.setIcon(R.drawable.ic_action_unread);
        } else {
            unReadMenuItem.setIcon(R.drawable.ic_action_read);
        }

        MenuItem starMenuItem = menu.findItem(R.id.menu_item_add_star);
        if (listEntry.isStarred()) {
            starMenuItem.setIcon(R.drawable.ic_action_important);
        } else {
            starMenuItem.setIcon(R.drawable.ic_action_not_important);
        }
        return true;
    }

    private void setShareIntent() {

        ListEntry currListEntry = mStreamContents.get(mPosition);

        // A fresh Intent is built on each menu creation. Its text is the share_action_text string,
        // a blank line, then the article URL.
        mShareIntent = new Intent();
        mShareIntent.setAction(Intent.ACTION_SEND);
        mShareIntent.setType("text/html");

        mShareIntent.putExtra(Intent.EXTRA_SUBJECT, currListEntry.getTitle());
        mShareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_action_text) + "\n\n" + currListEntry.getUrl());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        ListEntry listEntry = mStreamContents.get(mPosition);
        String gaOptionSelected;

        // Only the read and star cases change the entry itself; home, browser, tag and settings
        // just navigate.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked, go home
                onBackPressed();
                gaOptionSelected = "BACK_BUTTON";
                break;
            case R.id.menu_item_keep_unread:
                // The local flag and the icon flip first and the request is queued afterwards, so
                // the screen shows the new state without waiting for the server.
                if (listEntry.isUnRead()) {
                    listEntry.setUnRead(false);
                    item.setIcon(R.drawable.ic_action_read);
                    gaOptionSelected = "MARKED_ARTICLE_READ";
                    markAsRead();
                } else {
                    listEntry.setUnRead(true);
                    item.setIcon(R.drawable.ic_action_unread);
                    gaOptionSelected = "MARKED_ARTICLE_UNREAD";
                    markAsUnRead();
                }
                break;
            case R.id.menu_item_add_star:
                if (listEntry.isStarred()) {
                    listEntry.setStarred(false);
                    item.setIcon(R.drawable.ic_action_not_important);
                    gaOptionSelected = "UNSTARRED_ARTICLE";
                    removeStar();
                } else {
                    listEntry.setStarred(true);
                    item.setIcon(R.drawable.ic_action_important);
                    gaOptionSelected = "STARRED_ARTICLE";
                    addStar();
                }
                break;
            case R.id.menu_item_show_in_browser:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(listEntry.getUrl()));
                startActivity(i);
                gaOptionSelected = "SHARED_ARTICLE";
                break;

            case R.id.menu_item_add_tag:
                addTag();
                gaOptionSelected = "ADD_TAG";
                break;
            case R.id.menu_item_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                gaOptionSelected = "SETTINGS_BUTTON";
                break;
            // Any id not listed above lands here and is reported with the same SHARED_ARTICLE
            // label as show-in-browser.
            default:
                gaOptionSelected = "SHARED_ARTICLE";
                break;
        }


            // One analytics event is sent for every item, home and unlisted ids included, carrying
            // the label chosen in the switch.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("UI_ACTION_BAR")
                    .setAction("CLICKED_BUTTON")
                    .setLabel(gaOptionSelected)
                    .build());

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are reported to analytics in matching pairs over the activity's visible
        // lifetime.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * forceRead shows the read icon whatever the entry's flag says, because displayArticle queues
     * a mark-as-read request without changing the local flag. Items are fetched by position, so
     * the menu must keep the unread item at index 0 and the star item at index 1.
     */
    private void updateMenuIcons(final boolean forceRead){
        ListEntry listEntry = mStreamContents.get(mPosition);
        if (mMenu != null) {
            MenuItem unReadMenuItem = mMenu.getItem(0);
            if (forceRead==true || !listEntry.isUnRead()) {
                unReadMenuItem.setIcon(R.drawable.ic_action_read);
            } else {
                unReadMenuItem.setIcon(R.drawable.ic_action_unread);
            }
            MenuItem starMenuItem = mMenu.getItem(1);
            if (listEntry.isStarred()) {
                starMenuItem.setIcon(R.drawable.ic_action_important);
            } else {
                starMenuItem.setIcon(R.drawable.ic_action_not_important);
            }
        }
    }

    private void displayArticle() {
        // Shown here and hidden only in onPageFinished, once the page has loaded.
        mProgressBarWrapper.show();

        final ListEntry listEntry = mStreamContents.get(mPosition);
        // displayArticle is called from onCreate on the UI thread, so runOnUiThread runs this body
        // at once instead of posting it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = (WebView) findViewById(R.id.webView);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The title is the stream title, the 1-based position and the total; for
                        // example, position 4 in a stream of 20 named Tech gives "Tech 5/20".
                        actionBar.setTitle(mStreamContents.getStreamTitle() + " " + (mPosition + 1) + "/" + mStreamContents.size());
                        mProgressBarWrapper.hide();
                    }
                });

                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setBuiltInZoomControls(true);

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationController.getInstance().getApplicationContext());
                // The default is true, so the mobilized view is used when no preference has been
                // saved.
                boolean showInMobilizedView = sharedPreferences.getBoolean("pref_show_article_in_mobilized_view", true);
                if (showInMobilizedView) {
                    try {
                        // The article URL is percent-encoded as UTF-8 so it travels as one query
                        // parameter; if encoding threw, no page would be loaded.
                        webView.loadUrl("http://www.readability.com/m?url=" + URLEncoder.encode(listEntry.getUrl(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    webView.loadUrl(listEntry.getUrl());
                }
            }
        });

        // A request is made only for unread entries, and the local flag is not changed here.
        if (listEntry.isUnRead()) {
            markAsRead();
        }

        updateMenuIcons(true);

        // also update the share intent
        if (mShareIntent != null) {
            Bundle extras = new Bundle();
            extras.putString(Intent.EXTRA_SUBJECT, listEntry.getTitle());
            extras.putString(Intent.EXTRA_TEXT, getString(R.string.share_action_text) + "\n\n" + listEntry.getUrl());
            // replaceExtras swaps the subject and text together, so the intent already given to
            // the share provider points at the entry now shown.
            mShareIntent.replaceExtras(extras);
        }


    }
    @Override
    public void finish() {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("POSITION", mPosition);
        Log.d(TAG, "Leaving SET POSITION TO " + mPosition);
        // Result code 100 and the position are set on every finish, including back and the home
        // item, which goes through onBackPressed.
        setResult(100, returnIntent);

        super.finish();
    }
}
