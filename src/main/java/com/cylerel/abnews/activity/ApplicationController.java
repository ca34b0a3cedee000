package com.cylerel.abnews.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.TokenResponse;
import com.cylerel.abnews.requests.ApiRequest;
import com.cylerel.abnews.requests.RequestHelper;
import com.cylerel.abnews.utils.StreamContents;
import com.cylerel.abnews.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide state for the app: one Volley queue, the current token and its expiry, the loaded
 * stream and the analytics tracker. Other classes reach it through getInstance().
 */
public class ApplicationController extends Application {

    /**
     * Log or request TAG
     */
    public static final String TAG = "ApplicationController";

    /**
     * Global request queue for Volley
     */
    private RequestQueue sRequestQueue;

    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static ApplicationController sInstance;

    /**
     * Token response associated with the session
     */
    private TokenResponse sTokenResponse;

    /**
     * Expire date of the access token
     */
    private long sExpiresAt = 0;

    /**
     * Boolean to check if the Access Token is being refreshed.
     */
    private boolean refreshingAccessToken = false;

    private String sAccountType;

    private long sAsOf;

    private StreamContents sStreamContents;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so getInstance() returns this from here on. It is null until the system has
        // created the application.
        sInstance = this;
        // Every launch resets the account type to the Feedly value and writes it to preferences,
        // replacing whatever was stored there.
        setAccountType(getString(R.string.accountTypeFeedly));

        Utils.saveSharedPreferencesToApplicationContext(this);
    }

    public static synchronized ApplicationController getInstance() {
        return sInstance;
    }

    /**
     * The queue is created on first use and then reused, so all requests share one queue.
     */
    public RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return sRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels
        // requests queued without a tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        VolleyLog.d("Adding request to queue: %s", req.getUrl());

        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request has been queued yet, so it never creates the queue just to
     * cancel.
     */
    public void cancelPendingRequests(Object tag) {
        if (sRequestQueue != null) {
            sRequestQueue.cancelAll(tag);
        }
    }

    public TokenResponse getTokenResponse() {
        return sTokenResponse;
    }

    public void setTokenResponse(TokenResponse tokenResponse) {
        this.sTokenResponse = tokenResponse;
    }

    public long getExpiresAt() {
        return sExpiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.sExpiresAt = expiresAt;
    }

    public long getAsOf() {
        return sAsOf;
    }

    public void setAsOf(long as_of) {
        this.sAsOf = as_of;
    }

    public StreamContents getStreamContents() {
        if (sStreamContents == null) {
            sStreamContents = new StreamContents();
        }

        return sStreamContents;
    }

    public void setStreamContents(StreamContents streamContents) {
        this.sStreamContents = streamContents;
    }

    /**
     * Preferences are read only while the field is null. A missing key yields "", which is then
     * cached and not read again.
     */
    public String getAccountType() {
        if (sAccountType==null){
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            sAccountType = sharedPrefs.getString(getString(R.string.accountType), "");
        }

        return sAccountType;
    }

    public void setAccountType(String accountType) {
        this.sAccountType = accountType;

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor e = sharedPrefs.edit();
        e.putString(getString(R.string.accountType),sAccountType);
        // The field changes at once; apply() writes the preference asynchronously.
        e.apply();
    }

    /**
     * Looks up the string resource "<accountType>_<resourceName>", so type "x" and name "y" give
     * "x_y". It reads the field directly, not getAccountType(). If the name is unknown,
     * getIdentifier gives 0, getString throws, and "" is returned.
     */
    public String getResourceString(String resourceName) {
        String result = "";

        try {
            int rid = getResources().getIdentifier(sAccountType + "_" + resourceName, "string", "com.cylerel.abnews");
            result = getString(rid);
        } catch (Resources.NotFoundException e) {
            Log.d(TAG, "Could not find resource = " + sAccountType + "_" + resourceName);
        }

        return result;
    }

    /**
     * Skipped while a refresh is in flight. Both the success listener and the error listener clear
     * the flag.
     */
    public void refreshAccessTokenIfNeeded() {
        // this check is needed for the case when we already are at the middle of executing a request to refresh the access token.
        if (!this.refreshingAccessToken) {
            if (shouldRefreshAccessToken()) {
                refreshAccessToken();
            }
        }
    }

    /**
     * True when there is no token or no access token, or when two minutes or less remain. With
     * expiry at 1,000,000 ms, no refresh is needed up to 880,000 ms.
     */
    public boolean shouldRefreshAccessToken() {
        boolean result = true;

        try {
            if(sTokenResponse != null && !TextUtils.isEmpty(sTokenResponse.getAccess_token())) {
                long currentTimeInMilliseconds = System.currentTimeMillis();
                long expireTimeInMilliseconds = getExpiresAt();

                // no refresh needed while more than 2 minutes remain before expiry
                if (currentTimeInMilliseconds <= (expireTimeInMilliseconds - 120000L)) {
                    result = false;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void refreshAccessToken() {
        // The flag is set before queuing so later checks do not queue a second refresh.
        this.refreshingAccessToken = true;
        ApiRequest request = RequestHelper.getRefreshTokenRequest(this,
                createRefreshTokenRequestListener(),
                createRefreshTokenRequestErrorListener());
        ApplicationController.getInstance().addToRequestQueue(request, TAG);
    }

    private Response.Listener<TokenResponse> createRefreshTokenRequestListener() {
        return new Response.Listener<TokenResponse>() {
            @Override
            public void onResponse(TokenResponse tokenResponse) {
                Log.d(TAG, "NEW Access Token set.");

                // expires_in is in seconds: "3600" at time T gives T + 3,600,000 ms. A non-numeric
                // value throws NumberFormatException here.
                long millisecondsTillExpire = System.currentTimeMillis() + Long.valueOf(tokenResponse.getExpires_in()) * 1000;

                Utils.saveAccessTokenToSharedPreferences(getApplicationContext(),
                        tokenResponse.getAccess_token(),
                        millisecondsTillExpire);

                // Only the access token is copied into the existing response; its refresh token is
                // kept.
                sTokenResponse.setAccess_token(tokenResponse.getAccess_token());
                setExpiresAt(millisecondsTillExpire);
                setUpAccessTokenRefresh();

                // Cleared last, after the new expiry and timer are in place.
                refreshingAccessToken = false;
            }
        };
    }

    private Response.ErrorListener createRefreshTokenRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // errors without a server response (e.g. timeouts) carry no body to inspect
                if (volleyError.networkResponse != null) {
                    try {
                        String responseBody = new String(volleyError.networkResponse.data, "utf-8");

                        JSONObject errorResponse = new JSONObject(responseBody);
                        // Only a "bad refresh_token:" message clears the refresh token. A body
                        // without "errorMessage" throws JSONException and is only logged.
                        if(errorResponse.getString("errorMessage").startsWith("bad refresh_token:")) {
                            Log.d(TAG, "Need to get a new refresh token");
                            // we need to get a new refresh token, due to an authorization failure
                            Utils.saveRefreshTokenToSharedPreferences(getApplicationContext(), "", 0);
                            // Expiry 0 makes shouldRefreshAccessToken return true and stops
                            // setUpAccessTokenRefresh from scheduling.
                            setExpiresAt(0);
                            // An empty refresh token makes RefreshTokenTask skip the refresh.
                            sTokenResponse.setRefresh_token("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // Cleared on every error path, so later checks can try again.
                refreshingAccessToken = false;
            }
        };
    }

    /**
     * Gets an identifier for the device running the application.
     *
     * @return the upper-case MD5 hex string of the Android ID.
     */
    public String getHashedDeviceId() {
        String deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns the hash of ANDROID_ID, not the raw value.
        deviceId = md5(deviceId).toUpperCase();

        return deviceId;
    }

    /**
     * Returns MD5 of the input string text
     *
     * @param text a string to be hashed
     * @return MD5 hashed String
     */
    private static final String md5(String text) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            byte[] messageDigest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking turns the signed byte into 0–255, so byte -1 becomes "ff", not
                // "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single digits, so 0x0a becomes "0a" and the result is always 32 hex
                // characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, "ERROR - " + e);
        }
        return result;
    }

    /**
     * Does nothing while expiry is 0, and each call replaces the Timer set before. Firing one minute
     * before expiry falls inside the two-minute window of shouldRefreshAccessToken. With expiry at
     * 1,000,000 ms it runs at 940,000 ms, and a time already past runs at once.
     */
    public void setUpAccessTokenRefresh() {
        if(sExpiresAt != 0) {
            // Cancelling the earlier timer ends its thread and drops its task.
            if (mRefreshTimer != null) {
                mRefreshTimer.cancel();
            }
            mRefreshTimer = new Timer();

            // expiration time is at sExpiresAt but we need a little grace time...
            mRefreshTimer.schedule(new RefreshTokenTask(), new Date(sExpiresAt - 60000L));
        }
    }

    private Timer mRefreshTimer;

    private boolean byCategoryStatsSent;

    private Tracker mTracker = null;

    public synchronized boolean isByCategoryStatsSent() {
        return byCategoryStatsSent;
    }

    public synchronized void setByCategoryStatsSent(boolean byCategoryStatsSent) {
        this.byCategoryStatsSent = byCategoryStatsSent;
    }

    /**
     * Created once on first call. It is synchronized so two threads cannot each create a tracker.
     */
    synchronized public Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
            mTracker = ga.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    /**
     * Runs on the Timer's background thread, not the main thread.
     */
    private class RefreshTokenTask extends TimerTask {
        @Override
        public void run() {
            /*
             * If refresh is set to "" it means that we need to get a new one,
             * and this will fail if we have already determined that we need it.
             */
            if (!TextUtils.isEmpty(sTokenResponse.getRefresh_token())) {
                refreshAccessTokenIfNeeded();
            }
        }
    }


}
