/*
 * Binds the activity's webView field to the R.id.webView view found through the ButterKnife
 * finder, failing if that view is absent, and clears it on reset.
 */
package com.cylerel.abnews.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.cylerel.abnews.R;

public class AuthorizeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AuthorizeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(AuthorizeActivity target) {
    target.webView = null;
  }
}
