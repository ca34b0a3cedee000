/*
 * Declares the single call that checks an email and password pair.
 */
package com.cylerel.abnews.presenter;

public interface AuthorizationPresenter {

    void validateCredentials(String email, String password);
}
