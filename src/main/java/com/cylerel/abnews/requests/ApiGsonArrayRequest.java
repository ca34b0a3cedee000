package com.cylerel.abnews.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses an array of JSON objects, instead of only single objects as in {@link ApiGsonRequest}.
 * 
 * @see com.google.gson
 * 
 */
public abstract class ApiGsonArrayRequest<T> extends ApiGsonRequest<T> {

	/**
	 * This class keeps its own Gson, separate from the parent's. setGson replaces only the
	 * parent's instance, so parsing here always uses the default one created below.
	 */
	private Gson mGson;

	/**
	 * Creates a new {@link ApiGsonArrayRequest} returning a JSON-deserialized
	 * object from a JSON-array response body.
	 * 
	 * @param method
	 * @param url
	 * @param clazz
	 *            Relevant class object, for Gson's reflection.
	 * @param listener
	 * @param errorListener
	 */
	public ApiGsonArrayRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, clazz, listener, errorListener);
		mGson = new Gson();
	}

	/**
	 * Parses the response to the JSON-array, and deserializes it using GSON.
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result = null;
		String json;
		try {
			// Parsing into a JSONArray first rejects any body that is not a top-level array, such
			// as a single object. The JSONException is reported as a ParseError.
			json = new JSONArray(new String(response.data, HttpHeaderParser.parseCharset(response.headers))).toString();
			result = Response.success(mGson.fromJson(json, mClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		} catch (JsonSyntaxException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}
}
