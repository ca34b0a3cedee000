/*
 * Acts as the base for the app's Volley requests. Callers add query parameters, headers and the
 * authorization flag after construction. Volley then reads them back through getUrl, getHeaders,
 * getBodyContentType and getBody when it sends the request. Subclasses still supply response
 * parsing and delivery, which Volley's abstract Request requires.
 */
package com.cylerel.abnews.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cylerel.abnews.activity.ApplicationController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every API request: URL parameters appended as an encoded query, extra headers, the
 * "OAuth" authorization header when required, and an optional JSON body.
 */
public abstract class ApiRequest<T> extends Request<T> {

    /**
     * Kept for subclasses, which deliver parsed responses to it; this base class never calls it.
     */
    protected Response.Listener<T> mListener;

    /**
     * Null means there is no JSON body, so the content type and the body then come from Volley's
     * Request defaults.
     */
    private final String mJsonRequest;
    /**
     * Holds the encoded query string with its leading '?'; getUrl appends it to the base URL on
     * every call.
     */
    private final StringBuilder mQuery = new StringBuilder();
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private boolean mAuthorizationRequired = false;

    public ApiRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, null, listener, errorListener);
    }

    public ApiRequest(int method, String url, String jsonRequest, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mJsonRequest = jsonRequest;
    }

    public void addUrlParam(String name, String value) {
        try {
            // The first parameter opens with '?' and later ones with '&'. For example, ('q', 'a
            // b') then ('n', '2') gives ?q=a+b&n=2, since URLEncoder turns spaces into '+'. A base
            // URL that already has a query would get a second '?'.
            mQuery.append(mQuery.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(name, "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getUrl() {
        // The URL is built on each call, so parameters added after construction still appear,
        // including in Volley's cache key, which is derived from getUrl.
        return super.getUrl() + mQuery;
    }

    public void setHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public void setAuthorizationRequired(boolean authorizationRequired) {
        mAuthorizationRequired = authorizationRequired;
    }

    /**
     * The access token is read when the request is sent, so a token refreshed meanwhile is used.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The stored headers are copied so the Authorization entry is never written back into
        // mHeaders. When the flag is set, that entry replaces any Authorization header given
        // through setHeader.
        Map<String, String> headers = new HashMap<String, String>(mHeaders);
        if (mAuthorizationRequired) {
            headers.put("Authorization", "OAuth " + ApplicationController.getInstance().getTokenResponse().getAccess_token());
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // With a JSON body, the content type is fixed to JSON in UTF-8, matching the bytes that
        // getBody produces.
        return mJsonRequest == null ? super.getBodyContentType() : "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // Without a JSON body, Volley's default is used: the form encoding of getParams.
            return mJsonRequest == null ? super.getBody() : mJsonRequest.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
