/*
 * Binds the eight views of FeedSubscribeActivity's layout to its public fields, with one
 * findRequiredView call and one cast per id, and reset sets them all back to null.
 * ButterKnife.inject(this) in the activity's onCreate reaches inject, so these fields can be used
 * only after that call.
 */
package com.cylerel.abnews.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.cylerel.abnews.R;

public class FeedSubscribeActivity$$ViewInjector {
  /**
   * Each lookup names its target field, so a missing id reports which field failed. A view of the
   * wrong class under a listed id fails at the cast instead: a plain TextView under
   * R.id.addButton, for example, cannot be cast to Button.
   */
  public static void inject(ButterKnife.Finder finder, final FeedSubscribeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = (AdView) view;
    view = finder.findRequiredView(source, R.id.feed_subscribe_layout, "field 'mFeedSubscribeLayout'");
    target.mFeedSubscribeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.titleEditText, "field 'mTitleEditText'");
    target.mTitleEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.categoriesLayout, "field 'mCategoriesLayout'");
    target.mCategoriesLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mustReadCheckBox, "field 'mMustReadCheckBox'");
    target.mMustReadCheckBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.newCategoryEditText, "field 'mNewCategoryEditText'");
    target.mNewCategoryEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.addButton, "field 'mAddButton'");
    target.mAddButton = (Button) view;
    view = finder.findRequiredView(source, R.id.cancelButton, "field 'mCancelButton'");
    target.mCancelButton = (Button) view;
  }

  /**
   * After reset every one of these fields is null, and of them the activity's lifecycle methods
   * null-check only mAdView.
   */
  public static void reset(FeedSubscribeActivity target) {
    target.mAdView = null;
    target.mFeedSubscribeLayout = null;
    target.mTitleEditText = null;
    target.mCategoriesLayout = null;
    target.mMustReadCheckBox = null;
    target.mNewCategoryEditText = null;
    target.mAddButton = null;
    target.mCancelButton = null;
  }
}
