/*
 * Binds the seven views that TagArticleActivity marks with @InjectView to its public fields, and
 * clears them again. TagArticleActivity calls ButterKnife.inject(this) right after setContentView,
 * so the ids below are looked up in the tag_article_activity layout before onCreate uses any of
 * the fields.
 */
package com.cylerel.abnews.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.cylerel.abnews.R;

public class TagArticleActivity$$ViewInjector {
  /**
   * Each lookup is required, and the quoted string names the field in the error when the id is
   * missing; a view of another type fails the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final TagArticleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = (AdView) view;
    view = finder.findRequiredView(source, R.id.feed_subscribe_layout, "field 'mFeedSubscribeLayout'");
    target.mFeedSubscribeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.articleTitleTextView, "field 'mArticleTitleTextView'");
    target.mArticleTitleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tagsLayout, "field 'mTagsLayout'");
    target.mTagsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.newTagEditText, "field 'mNewTagEditText'");
    target.mNewTagEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.addButton, "field 'mAddButton'");
    target.mAddButton = (Button) view;
    view = finder.findRequiredView(source, R.id.cancelButton, "field 'mCancelButton'");
    target.mCancelButton = (Button) view;
  }

  /**
   * Nulls the same seven fields that inject sets, so the activity holds none of these views after
   * reset.
   */
  public static void reset(TagArticleActivity target) {
    target.mAdView = null;
    target.mFeedSubscribeLayout = null;
    target.mArticleTitleTextView = null;
    target.mTagsLayout = null;
    target.mNewTagEditText = null;
    target.mAddButton = null;
    target.mCancelButton = null;
  }
}
