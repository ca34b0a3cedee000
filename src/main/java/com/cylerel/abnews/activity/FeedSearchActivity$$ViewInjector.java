/*
 * Copies four views from FeedSearchActivity's inflated layout into its public fields, and reset
 * sets those fields back to null. ButterKnife.inject(this) in the activity's onCreate reaches
 * inject, and findRequiredView is given a field description for its error message, so every listed
 * id must exist in the layout.
 */
package com.cylerel.abnews.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.cylerel.abnews.R;

public class FeedSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedSearchActivity target, Object source) {
    View view;
    // Each cast is checked only at run time, so a view of another class under one of these ids
    // fails here with ClassCastException.
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = (AdView) view;
    view = finder.findRequiredView(source, R.id.feed_search_edittext, "field 'mFeedSearchTextView'");
    target.mFeedSearchTextView = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton'");
    target.mSearchButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.search_results_listView, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(FeedSearchActivity target) {
    target.mAdView = null;
    target.mFeedSearchTextView = null;
    target.mSearchButton = null;
    target.mListView = null;
  }
}
