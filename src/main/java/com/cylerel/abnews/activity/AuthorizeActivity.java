/*
 * Runs the app's token step: onCreate checks the stored refresh and access tokens, then queues a
 * refresh request on the shared request queue, succeeds at once, or loads the login page in the
 * web view. The web view client checks each URL it navigates to, and a redirect carrying a code
 * parameter is exchanged for tokens by a second queued request. The Volley listeners end in
 * onAuthorizationSuccess or onAuthorizationError, except for a rejected refresh token, which falls
 * back to the login page. Token data goes both to shared preferences and to ApplicationController,
 * which also schedules the next refresh.
 */
package com.cylerel.abnews.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.TokenResponse;
import com.cylerel.abnews.presenter.OnAuthorizationFinishedListener;
import com.cylerel.abnews.requests.ApiRequest;
import com.cylerel.abnews.requests.RequestHelper;
import com.cylerel.abnews.utils.Constants;
import com.cylerel.abnews.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decides between refreshing the stored token, reusing it, or logging in through a web page. The
 * activity only ends through finish(), which returns AUTH_REQUEST_COMPLETE when logged in and
 * ACCESS_DENIED otherwise.
 */
public class AuthorizeActivity extends Activity implements OnAuthorizationFinishedListener {
    /**
     * Used both as the log tag and as the tag for requests added to the shared queue.
     */
    public final static String TAG = "AuthorizeActivity";

    /**
     * Filled by ButterKnife.inject in onCreate, so it is null before that call.
     */
    @InjectView(R.id.webView) public WebView webView;
    
    Tracker t;
    
    /**
     * Set only by onAuthorizationSuccess and read by finish() to pick the result code.
     */
    private boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.authorize_activity);
        // Must run after setContentView, or the webView lookup finds no view and fails.
        ButterKnife.inject(this);
        
        // Get tracker.
        t = ApplicationController.getInstance().getTracker();
        
        // Analytics label for whichever branch below is taken.
        String token_action = "";
        String storedRefreshToken = Utils.getSharedPreferenceValue(this, Utils.getApiResourceString("api_refresh_token"));
        String storedAccessToken = Utils.getSharedPreferenceValue(this, Utils.getApiResourceString("api_access_token"));
        // Both tokens must be non-empty, and an empty or missing one sends the user to the login
        // page.
        if (!TextUtils.isEmpty(storedRefreshToken) && !TextUtils.isEmpty(storedAccessToken)) {
            if (ApplicationController.getInstance().shouldRefreshAccessToken()) {
            	// The refresh is asynchronous, so the activity stays open until one of the two
            	// listeners runs.
            	ApiRequest request = RequestHelper.getRefreshTokenRequest(this, createRefreshTokenRequestListener(), createRefreshTokenRequestErrorListener());
            	ApplicationController.getInstance().addToRequestQueue(request, TAG);
            	token_action = "TOKEN_REFRESHED";
            }
            else {
                // The stored token is still usable: schedule its future refresh and close the
                // activity right away.
                ApplicationController.getInstance().setUpAccessTokenRefresh();
                onAuthorizationSuccess();
            	token_action = "TOKEN_REFRESH_SETUP";
            }
        }
        else {
        	token_action = "TOKEN_LOGIN_REQUIRED";
            showLogInPage();
        }
        
        // Send an event.
        t.send(new HitBuilders.EventBuilder()
	        .setCategory("AUTHORIZATION")
	        .setAction("AUTHORIZATION_GET_TOKEN")
	        .setLabel(token_action)
	        .build());
    }

    private void showLogInPage() {
        showInstructionsDialog();
        // The client must be installed before loadUrl so that the redirect is caught.
        webView.setWebViewClient(new AuthWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        ApiRequest request = RequestHelper.getAuthorizationCodeRequest(this);
        // Only the request's URL is used: the web view loads it, and the request itself is never
        // queued.
        webView.loadUrl(request.getUrl());
    }

    private void showInstructionsDialog() {
        // Shown over the loading page. It cannot be cancelled, so the user must press OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.login_to_service_message))
                .setTitle("Feedly Authorization")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Nothing to do here because pressing the button already dismisses the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private Response.Listener<TokenResponse> createRefreshTokenRequestListener() {
        return new Response.Listener<TokenResponse>() {
            @Override
            public void onResponse(TokenResponse response) {
                // Converts expires_in seconds into an absolute time in milliseconds, so 3600 gives
                // now plus 3,600,000.
                long expiresAt = System.currentTimeMillis() + Long.valueOf(response.getExpires_in()) * 1000L;
                Utils.saveAccessTokenToSharedPreferences(getApplicationContext(), response.getAccess_token(), expiresAt);
                
                // Put new access_token inside the tokenResponse
                ApplicationController.getInstance().getTokenResponse().setAccess_token(response.getAccess_token());

                ApplicationController.getInstance().setExpiresAt(expiresAt);
                // Runs after setExpiresAt, in the same order as saveResponseToApplicationContext.
                ApplicationController.getInstance().setUpAccessTokenRefresh();

                onAuthorizationSuccess();
            }
        };
    }

    private Response.ErrorListener createRefreshTokenRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            	// We check if the error was due to the refresh_token being invalid. 
            	// If so, we MUST get the user to authorize access again
                if (volleyError.networkResponse == null || volleyError.networkResponse.data == null) {
                    onAuthorizationError();
                    return;
                }
                try {
                    // Decodes the error body as UTF-8 text before parsing it as JSON.
                    String json = new String(volleyError.networkResponse.data, "utf-8");
                    JSONObject obj = new JSONObject(json);
                    
                    // Throws JSONException if the key is missing, which is caught below and
                    // treated as an error.
                    String errorMsg = obj.getString("errorMessage");
                    // Only this server message leads to a new login. Other messages, and bodies
                    // that fail to parse, end the activity with ACCESS_DENIED.
                    if (errorMsg.startsWith("bad refresh_token:")) {
                    	Log.d(TAG, "Need to get a new refresh token");
                    	// The activity stays open for the new login instead of finishing.
                    	showLogInPage();
                    	return;
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                }
                onAuthorizationError();
            }
        };
    }

    @Override
    public void onAuthorizationSuccess() {
    	// Must be set before finish() so that it returns AUTH_REQUEST_COMPLETE.
    	loggedIn = true;

        t.send(new HitBuilders.EventBuilder()
	        .setCategory("AUTHORIZATION")
	        .setAction("AUTHORIZATION_GET_TOKEN")
	        .setLabel("AUTHORIZATION_SUCCESS")
	        .build());
        
        finish();
    }

    @Override
    public void onAuthorizationError() {
        // Shown before finish(), so the toast stays visible after the activity closes.
        Toast.makeText(this, "Did not login. TODO - Add retry", Toast.LENGTH_LONG).show();

        t.send(new HitBuilders.EventBuilder()
	        .setCategory("AUTHORIZATION")
	        .setAction("AUTHORIZATION_GET_FIRST_TOKEN")
	        .setLabel("AUTHORIZATION_ERROR")
	        .build());
        
        finish();
    }

    /**
     * Returns true only for a URL that starts with redirect_uri and carries a code. Any other URL,
     * including a redirect without a code, returns false, and the page loads as usual.
     */
    public boolean handleFeedlyAuthenticationResponse(String url) {
        boolean handled = false;
        // A prefix match, so the query string after the redirect address does not matter.
        if (url.startsWith(Utils.getApiResourceString("redirect_uri"))) {
            String code = getCodeFromUrl(url);
            if (code != null) {
                ApiRequest request = RequestHelper.getCodeForTokenRequest(this, code,
                        createAccessTokenRequestListener(), createAccessTokenRequestErrorListener());
                ApplicationController.getInstance().addToRequestQueue(request, TAG);
                handled = true;
            }
        }

        return handled;
    }

    private Response.Listener<TokenResponse> createAccessTokenRequestListener() {
        return new Response.Listener<TokenResponse>() {
            @Override
            public void onResponse(TokenResponse response) {
            	// Stores the token before success is reported, so it is saved before the activity
            	// closes.
            	saveTokenDetailsFromResponse(response);

                t.send(new HitBuilders.EventBuilder()
        	        .setCategory("AUTHORIZATION")
        	        .setAction("AUTHORIZATION_GET_TOKEN")
        	        .setLabel("TOKEN_GOT_FIRST_TOKEN")
        	        .build());
            	
                onAuthorizationSuccess();
            }
        };
    }

    private Response.ErrorListener createAccessTokenRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	// Any failure while exchanging the code ends the activity with ACCESS_DENIED.
            	onAuthorizationError();
            }
        };
    }

    private class AuthWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the web view from loading the redirect address itself.
            return handleFeedlyAuthenticationResponse(url) ? true : super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Returns the decoded value of the first query parameter whose name equals the api_param_code
     * string. With a query a=1&X=2, where X is that name, it returns 2. It returns null for a
     * malformed URI or when no parameter matches.
     */
    private String getCodeFromUrl(String url) {
        try {
            List<NameValuePair> queryParams = URLEncodedUtils.parse(new URI(url), "UTF-8");
            String code_param_name = this.getString(R.string.api_param_code);

            for (NameValuePair pair : queryParams) {
                if (pair.getName().equals(code_param_name)) {
                    return pair.getValue();
                }
            }
        }
        catch (URISyntaxException e) {
        }
        return null;
    }

    private void saveTokenDetailsFromResponse(TokenResponse accessObj) {
        // Stores the token in preferences for later launches and in ApplicationController for the
        // running app.
        Utils.saveResponseToSharedPreferences(this, accessObj);
        saveResponseToApplicationContext(accessObj);
    }

    private void saveResponseToApplicationContext(TokenResponse accessObj) {
        ApplicationController.getInstance().setTokenResponse(accessObj);
        // Seconds to milliseconds, so 3600 gives 3,600,000 added to the current time.
        Long millis = new Long(accessObj.getExpires_in()) * 1000L;
        ApplicationController.getInstance().setExpiresAt(System.currentTimeMillis() + millis);
        // Runs after the token and expiry are set on the controller.
        ApplicationController.getInstance().setUpAccessTokenRefresh();
    }
    
    @Override
    public void finish() {
    	// The intent carries no extras, so the caller only sees the result code.
    	Intent resultIntent = new Intent();
    	
    	if(loggedIn){
    		// The caller tells logged in from not logged in by these two result codes.
    		setResult(Constants.AUTH_REQUEST_COMPLETE, resultIntent);
            t.send(new HitBuilders.EventBuilder()
    	        .setCategory("AUTHORIZATION")
    	        .setAction("AUTHORIZATION_GET_TOKEN")
    	        .setLabel("LOGGED_IN")
    	        .build());
        }else{
        	// Any exit without a successful login, including the back button, reports
        	// ACCESS_DENIED.
        	setResult(Constants.ACCESS_DENIED, resultIntent);
            t.send(new HitBuilders.EventBuilder()
    	        .setCategory("AUTHORIZATION")
    	        .setAction("AUTHORIZATION_GET_TOKEN")
    	        .setLabel("NOT_LOGGED_IN")
    	        .build());
        }
    	
    	// Only this call actually closes the activity, once the result has been set.
    	super.finish();
    }
    
	@Override
	public void onStart() {
		// Paired with reportActivityStop in onStop so that analytics counts the screen session.
		super.onStart();
		// Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
