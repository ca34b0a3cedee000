/*
 * Exchanges an authorization code for tokens with a POST to the token endpoint, decoding the reply
 * as a TokenResponse. Client id, redirect URI, the code, client secret and grant type are all sent
 * as URL parameters.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.TokenResponse;
import com.cylerel.abnews.requests.ApiGsonRequest;

public class FeedlyCodeForTokenRequest extends ApiGsonRequest {
    /**
     * Unlike the data requests in this package, this one never calls setAuthorizationRequired.
     */
    public FeedlyCodeForTokenRequest(Context context, String code, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_exchange_code_for_token),
                TokenResponse.class, listener, errorListener);
        addUrlParam(context.getString(R.string.api_param_client_id), context.getString(R.string.feedly_client_id));
        addUrlParam(context.getString(R.string.feedly_api_param_redirect_uri), context.getString(R.string.feedly_redirect_uri));
        // The code is the only caller-supplied parameter; every other value comes from string
        // resources.
        addUrlParam(context.getString(R.string.feedly_api_param_code), code);
        addUrlParam(context.getString(R.string.feedly_api_param_client_secret), context.getString(R.string.feedly_client_secret));
        addUrlParam(context.getString(R.string.feedly_api_param_grant_type), context.getString(R.string.feedly_api_param_grant_type_default_val));
    }
}
