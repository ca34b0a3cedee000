/*
 * Binds the view with id R.id.adView, looked up as required, to ArticleActivity's mAdView field in
 * inject, and sets that field back to null in reset.
 */
package com.cylerel.abnews.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.cylerel.abnews.R;

public class ArticleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = (AdView) view;
  }

  public static void reset(ArticleActivity target) {
    target.mAdView = null;
  }
}
