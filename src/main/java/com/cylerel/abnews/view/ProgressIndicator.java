/*
 * Lets a component show or hide a busy indicator without knowing the view behind it.
 */
package com.cylerel.abnews.view;

public interface ProgressIndicator {
    void showProgress();
    void hideProgress();
}
