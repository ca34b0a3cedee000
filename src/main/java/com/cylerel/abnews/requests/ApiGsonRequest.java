package com.cylerel.abnews.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * A JSON request converting it to an object using Google's Gson library.
 * Set your own Gson object calling {@link #setGson(Gson)} method.
 * 
 */
public abstract class ApiGsonRequest<T> extends ApiRequest<T> {

	private Gson mGson;
	protected final Class<T> mClass;

	/**
	 * Creates a new {@link ApiGsonRequest} returning a JSON-deserialized object from a JSON
	 * response body.
	 * 
	 * @param method
	 * @param url
	 * @param clazz
	 *            Relevant class object, for Gson's reflection.
	 * @param listener
	 * @param errorListener
	 */
	public ApiGsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		mGson = new Gson();
		mClass = clazz;
	}

	/** Set your own Gson object */
	public void setGson(Gson gson) {
		// Set this before the request is queued, because parsing runs off the main thread and
		// reads this field there.
		this.mGson = gson;
	}

	/** Delivers the deserialized object */
	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	/**
	 * Parses the response to the JSON, and deserializes it using GSON.
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result = null;
		String json;
		try {
			// The charset comes from the Content-Type header. Without one, Volley's parser uses
			// its default.
			json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// A body that does not match the JSON shape of T is turned into a ParseError below
			// instead of being thrown.
			result = Response.success(mGson.fromJson(json, mClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

}
