/*
 * Keeps the API login state in the default SharedPreferences and copies it back into the
 * ApplicationController singleton, and also shortens relative-time labels. Every preference key is
 * resolved by name through getApiResourceString, so the stored key strings come from
 * ApplicationController rather than from literals here. saveResponseToSharedPreferences writes a
 * full TokenResponse. The two narrower save methods replace only one token and the expiry.
 * saveSharedPreferencesToApplicationContext reads whatever was last written and rebuilds the
 * in-memory TokenResponse and expiry time from it.
 */
package com.cylerel.abnews.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.json.TokenResponse;

public class Utils {

    /**
     * The expiry is stored as an absolute time in epoch milliseconds, not as the relative seconds
     * the response carries. apply() writes asynchronously, so a read made straight after this call
     * sees the in-memory values.
     */
    public static void saveResponseToSharedPreferences(Context context, TokenResponse obj) {
        SharedPreferences currentPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor currentEditor = currentPreferences.edit();
        currentEditor.putString(getApiResourceString("api_user_id"), obj.getId());
        currentEditor.putString(getApiResourceString("api_expires_in"), obj.getExpires_in());
        // The expiry is now plus expires_in seconds times 1000. For example, "3600" taken at time
        // T is stored as T + 3600000. A non-numeric expires_in makes the Long constructor throw
        // NumberFormatException before anything is applied.
        currentEditor.putString(getApiResourceString("api_expires_at"), Long.toString(System.currentTimeMillis() + new Long(obj.getExpires_in()) * 1000));
        currentEditor.putString(getApiResourceString("api_refresh_token"), obj.getRefresh_token());
        currentEditor.putString(getApiResourceString("api_access_token"), obj.getAccess_token());
        currentEditor.putString(getApiResourceString("api_plan"), obj.getPlan());
        // Apply the changes to the shared preferences object
        currentEditor.apply();
    }

    /**
     * Keys that were never written come back as "", because getSharedPreferenceValue defaults to
     * that. The expiry is not put on the TokenResponse; it goes to the controller separately as a
     * long.
     */
    public static void saveSharedPreferencesToApplicationContext(Context context) {
        String id = getSharedPreferenceValue(context, getApiResourceString("api_user_id"));
        String expires_in = getSharedPreferenceValue(context, getApiResourceString("api_expires_in"));
        String expires_at = getSharedPreferenceValue(context, getApiResourceString("api_expires_at"));
        String refresh_token = getSharedPreferenceValue(context, getApiResourceString("api_refresh_token"));
        String access_token = getSharedPreferenceValue(context, getApiResourceString("api_access_token"));
        String plan = getSharedPreferenceValue(context, getApiResourceString("api_plan"));
        TokenResponse tokenResponse = new TokenResponse();
        tokenResponse.setId(id);
        tokenResponse.setExpires_in(expires_in);
        tokenResponse.setRefresh_token(refresh_token);
        tokenResponse.setAccess_token(access_token);
        tokenResponse.setPlan(plan);
        ApplicationController.getInstance().setTokenResponse(tokenResponse);
        // An expiry that was never saved would make new Long("") throw NumberFormatException, so
        // it falls back to 0.
        if (TextUtils.isEmpty(expires_at))
            expires_at = "0";
        ApplicationController.getInstance().setExpiresAt(new Long(expires_at));

    }

    /**
     * Only the access token and the expiry change here; the user id, refresh token and plan keep
     * their stored values.
     */
    public static void saveAccessTokenToSharedPreferences(Context context, String access_token, long expires_at) {
        SharedPreferences currentPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor currentEditor = currentPreferences.edit();
        currentEditor.putString(getApiResourceString("api_expires_at"), Long.toString(expires_at));
        currentEditor.putString(getApiResourceString("api_access_token"), access_token);
        currentEditor.apply();
    }

    /**
     * Same as the access-token variant, but it replaces the refresh token and leaves the access
     * token as stored.
     */
    public static void saveRefreshTokenToSharedPreferences(Context context, String refresh_token, long expires_at) {
        SharedPreferences currentPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor currentEditor = currentPreferences.edit();
        currentEditor.putString(getApiResourceString("api_expires_at"), Long.toString(expires_at));
        currentEditor.putString(getApiResourceString("api_refresh_token"), refresh_token);
        currentEditor.apply();
    }

    public static String getSharedPreferenceValue(Context context, String preference) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(preference, "");
    }


    /**
     * Unlike the overload above, the key here is an Android string resource id, resolved through
     * the context's resources.
     */
    public static String getSharedPreferenceValue(Context context, int preferenceKeyId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(context.getResources().getString(preferenceKeyId), "");
    }

    public static String getApiResourceString(String resourceKeyId) {
        return ApplicationController.getInstance().getResourceString(resourceKeyId);
    }

    /**
     * DateUtils text such as "5 minutes ago" has a first space at index 1, so it becomes "5" +
     * "mins" = "5mins". The word checks run minute, then hour, then day. Text containing none of
     * these English words is returned as DateUtils produced it.
     */
    public static String getTimeAgo(long timeAgo) {
        String timeAgoString = DateUtils.getRelativeTimeSpanString(timeAgo).toString();
        String replace = null;
        if(timeAgoString.contains(" minute")) {
            replace = "mins";
        } else if(timeAgoString.contains(" hour")) {
            replace = "hr";
        } else if(timeAgoString.contains(" day")) {
            replace = "days";
        }
        if(replace != null) {
            int firstSpacePosition = timeAgoString.indexOf(" ");
            try {
                timeAgoString = timeAgoString.substring(0, firstSpacePosition) + replace;
            } catch (StringIndexOutOfBoundsException aioob) {

            }
        }
        return timeAgoString;
    }
}
