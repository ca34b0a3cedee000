/*
 * Builds a GET to the Feedly authenticate endpoint, putting the response type, client id, redirect
 * URI and scope into the URL as parameters. All values come from string resources. Both parsing
 * and delivery are stubbed, so a finished call yields a null result and no success callback from
 * this class.
 */
package com.cylerel.abnews.requests.feedly;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.requests.ApiRequest;

public class FeedlyAuthorizationCodeRequest<T> extends ApiRequest<T> {
    private static final String TAG = FeedlyAuthorizationCodeRequest.class.getSimpleName();

    public FeedlyAuthorizationCodeRequest(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET,
                context.getString(R.string.feedly_api_url) + context.getString(R.string.feedly_api_authenticate_user),
                listener, errorListener);
        addUrlParam(context.getString(R.string.feedly_api_param_response_type), context.getString(R.string.feedly_api_param_response_type_default_val));
        addUrlParam(context.getString(R.string.api_param_client_id), context.getString(R.string.feedly_client_id));
        addUrlParam(context.getString(R.string.feedly_api_param_redirect_uri), context.getString(R.string.feedly_redirect_uri));
        addUrlParam(context.getString(R.string.feedly_api_param_scope), context.getString(R.string.feedly_api_param_scope_default_val));
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // The response body is ignored, and the null second argument means Volley stores no cache
        // entry for it.
        return Response.success(null, null);
    }

    @Override
    protected void deliverResponse(T response) {
        // do nothing
    }
}
