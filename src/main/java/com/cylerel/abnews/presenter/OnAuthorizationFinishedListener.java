package com.cylerel.abnews.presenter;

/**
 * Callback pair reporting whether authorization failed or succeeded, carrying no data.
 */
public interface OnAuthorizationFinishedListener {
    void onAuthorizationError();
    void onAuthorizationSuccess();
}
