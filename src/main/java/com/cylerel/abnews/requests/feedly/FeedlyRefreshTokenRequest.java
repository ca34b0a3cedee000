/*
 * Gets a fresh token by POSTing to the same endpoint used for the code exchange, decoding the
 * reply as a TokenResponse. The refresh token, client id, client secret and grant type all travel
 * as URL parameters.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.TokenResponse;
import com.cylerel.abnews.requests.ApiGsonRequest;

public class FeedlyRefreshTokenRequest extends ApiGsonRequest {
    public FeedlyRefreshTokenRequest(Context context, String refreshToken, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_exchange_code_for_token),
                TokenResponse.class, listener, errorListener);
        addUrlParam(context.getString(R.string.feedly_api_refresh_token), refreshToken);
        addUrlParam(context.getString(R.string.api_param_client_id), context.getString(R.string.feedly_client_id));
        addUrlParam(context.getString(R.string.feedly_api_param_client_secret), context.getString(R.string.feedly_client_secret));
        // The same resource string serves as the refresh-token parameter name above and as the
        // grant type value here.
        addUrlParam(context.getString(R.string.feedly_api_param_grant_type), context.getString(R.string.feedly_api_refresh_token));
    }
}
