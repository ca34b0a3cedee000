/*
 * Builds the API request objects and stream-id strings the app uses, choosing the implementation
 * from the account type held by the ApplicationController singleton. Each method compares that
 * type with the accountTypeFeedly resource string and returns null when it does not match, so
 * callers must handle a null result. Methods that send a body turn an input object into JSON with
 * Gson, parse it back into a JSONObject and pass its string form to the request. Ids that go into
 * a request path are URL-encoded first. The URI helpers, the refresh-token request and the
 * id-building methods read the user id or refresh token from the stored token response, so a login
 * must have stored one before they are called.
 */
package com.cylerel.abnews.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cylerel.abnews.R;
import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.json.Contents;
import com.cylerel.abnews.json.MarkersMarkCategoriesAsReadAsOfRequestInput;
import com.cylerel.abnews.json.MarkersMarkCategoriesAsReadRequestInput;
import com.cylerel.abnews.json.MarkersMarkEntriesAsReadRequestInput;
import com.cylerel.abnews.json.MarkersMarkFeedsAsReadAsOfRequestInput;
import com.cylerel.abnews.json.MarkersMarkFeedsAsReadRequestInput;
import com.cylerel.abnews.json.MarkersRequestInput;
import com.cylerel.abnews.json.MarkersSaveForLaterRequestInput;
import com.cylerel.abnews.json.RenameCategoryRequestInput;
import com.cylerel.abnews.json.SubscribeRequestInput;
import com.cylerel.abnews.json.Subscription;
import com.cylerel.abnews.json.Tag;
import com.cylerel.abnews.json.TagEntryRequestInput;
import com.cylerel.abnews.json.TokenResponse;
import com.cylerel.abnews.json.UnReadCounts;
import com.cylerel.abnews.requests.feedly.FeedlyAuthorizationCodeRequest;
import com.cylerel.abnews.requests.feedly.FeedlyCategoriesRequest;
import com.cylerel.abnews.requests.feedly.FeedlyCodeForTokenRequest;
import com.cylerel.abnews.requests.feedly.FeedlyDeleteCategoryRequest;
import com.cylerel.abnews.requests.feedly.FeedlyDeleteTagRequest;
import com.cylerel.abnews.requests.feedly.FeedlyFeedSubscribeRequest;
import com.cylerel.abnews.requests.feedly.FeedlyMarkAsReadRequest;
import com.cylerel.abnews.requests.feedly.FeedlyRefreshTokenRequest;
import com.cylerel.abnews.requests.feedly.FeedlyRenameCategoryRequest;
import com.cylerel.abnews.requests.feedly.FeedlyRenameTagRequest;
import com.cylerel.abnews.requests.feedly.FeedlySaveForLaterRequest;
import com.cylerel.abnews.requests.feedly.FeedlySearchRequest;
import com.cylerel.abnews.requests.feedly.FeedlyStreamContentsRequest;
import com.cylerel.abnews.requests.feedly.FeedlySubscriptionsRequest;
import com.cylerel.abnews.requests.feedly.FeedlyTagEntryRequest;
import com.cylerel.abnews.requests.feedly.FeedlyTagsRequest;
import com.cylerel.abnews.requests.feedly.FeedlyUnReadCountRequest;
import com.cylerel.abnews.requests.feedly.FeedlyUnSubscribeRequest;
import com.cylerel.abnews.requests.feedly.FeedlyUntagEntryRequest;
import com.cylerel.abnews.utils.ListEntry;
import com.cylerel.abnews.utils.StreamContents;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless set of static factories; every public method reads the account type again on each
 * call, so switching accounts takes effect on the next call with nothing cached here.
 */
public class RequestHelper {

	public static final String TAG = "RequestHelper";

	/**
	 * The equals call is made on the resource string rather than on the stored type, so a null
	 * account type just yields a null request here. The request is built with null listener and
	 * error listener.
	 */
	public static ApiRequest getAuthorizationCodeRequest(Context context) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiRequest request = null;
		if (context.getString(R.string.accountTypeFeedly).equals(selectedAccountType)) {
			request = new FeedlyAuthorizationCodeRequest(context, null, null);
		}
		return request;
	}

	/**
	 * The access code is handed unchanged to the token-exchange request; the listener is a raw
	 * type, so the TokenResponse result type is not checked at compile time.
	 */
	public static ApiGsonRequest<TokenResponse> getCodeForTokenRequest(Context context, String accessCode, Response.Listener listener,
			Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiGsonRequest<TokenResponse> request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			request = new FeedlyCodeForTokenRequest(context, accessCode, listener, errorListener);
		}
		return request;
	}

	public static ApiGsonRequest<TokenResponse> getRefreshTokenRequest(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
		final String selectedAccountType = ApplicationController.getInstance().getAccountType();
		// The refresh token is read before the account-type check, so a stored token response is
		// needed even when no request is built.
		final String refreshToken = ApplicationController.getInstance().getTokenResponse().getRefresh_token();
		ApiGsonRequest<TokenResponse> request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			request = new FeedlyRefreshTokenRequest(context, refreshToken, listener, errorListener);
		}
		return request;
	}

	/**
	 * The since-time and continuation values are forwarded unchanged; this helper does not
	 * interpret them.
	 */
	public static ApiGsonRequest<Contents> getStreamContentsRequest(Context context, String streamId, long getContentsSince,
			String continuation, Response.Listener listener, Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiGsonRequest<Contents> request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			request = new FeedlyStreamContentsRequest(context, streamId, getContentsSince, continuation, listener, errorListener);
		}
		return request;
	}

	/**
	 * Returns the array variant of the Gson request, so the body is first parsed as a JSON array
	 * and then mapped onto Subscription[].
	 */
	public static ApiGsonArrayRequest<Subscription[]> getSubscriptionsRequest(Context context, Response.Listener<Subscription[]> listener,
			Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiGsonArrayRequest<Subscription[]> request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			request = new FeedlySubscriptionsRequest(context, listener, errorListener);
		}
		return request;
	}

	/**
	 * Like the subscriptions request, the response is read as a JSON array and mapped onto Tag[].
	 */
	public static ApiGsonArrayRequest<Tag[]> getTagsRequest(Context context, Response.Listener<Tag[]> listener, Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiGsonArrayRequest<Tag[]> request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			request = new FeedlyTagsRequest(context, listener, errorListener);
		}
		return request;
	}

	public static ApiGsonRequest<UnReadCounts> getUnReadCountsRequest(Context context, Response.Listener<UnReadCounts> listener,
			Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiGsonRequest<UnReadCounts> request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			request = new FeedlyUnReadCountRequest(context, listener, errorListener);
		}
		return request;
	}

	/**
	 * Shares getMarkAsReadRequest with the read variant below; only the read flag differs (false
	 * here). lastReadEntryId is null because the entries branch never uses it.
	 */
	public static ApiRequest getMarkEntriesUnReadRequest(Context context, ArrayList<String> entryIds, Response.Listener listener, Response.ErrorListener errorListener) {
		return getMarkAsReadRequest(context, entryIds, false, context.getString(R.string.entries), null, listener, errorListener);
	}

	/**
	 * Passes read = true with the entries type, so the body is built from
	 * MarkersMarkEntriesAsReadRequestInput with the given ids.
	 */
	public static ApiRequest getMarkEntriesAsReadRequest(Context context, ArrayList<String> entryIds, Response.Listener listener, Response.ErrorListener errorListener) {
		return getMarkAsReadRequest(context, entryIds, true, context.getString(R.string.entries), null, listener, errorListener);
	}

	/**
	 * The stream's own id becomes the single id to mark, and the id of the entry at index 0 is
	 * sent as the last-read entry, so at least one entry must be loaded.
	 */
	public static ApiRequest getMarkCategoryAsReadRequest(Context context, StreamContents streamContents, Response.Listener listener, Response.ErrorListener errorListener) {
		ArrayList<String> streamIds = new ArrayList<String>();
		streamIds.add(streamContents.getStreamId());
		final String lastReadEntryId = streamContents.get(0).getId();
		return getMarkAsReadRequest(context, streamIds, true, context.getString(R.string.categories), lastReadEntryId, listener, errorListener);
	}

	/**
	 * Skips getMarkAsReadRequest and builds an as-of body directly, wrapping the one category in a
	 * one-element list. If the JSON round trip throws, the body stays an empty JSONObject, whose
	 * string form is {}, and the request is still built.
	 */
	public static ApiRequest getMarkCategoryAsReadAsOfRequest(Context context, String category, long asOf, Response.Listener listener, Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		Log.d(TAG, "Marking category - " + category + " as of " + asOf);
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			ArrayList<String> categories = new ArrayList<String>();
			categories.add(category);
			MarkersRequestInput jsonRequestObj = new MarkersMarkCategoriesAsReadAsOfRequestInput(categories, asOf);
			JSONObject requestBody = new JSONObject();
			Gson gson = new Gson();
			try {
				requestBody = new JSONObject(gson.toJson(jsonRequestObj));
			} catch (JSONException jse) {
				Log.d(TAG, "JSONException - " + jse.getMessage());
			}
			request = new FeedlyMarkAsReadRequest(context, requestBody.toString(), listener, errorListener);
		}
		return request;
	}

	/**
	 * Same pattern as the category as-of method, but with MarkersMarkFeedsAsReadAsOfRequestInput;
	 * the one feed id is wrapped in a one-element list.
	 */
	public static ApiRequest getMarkFeedAsReadAsOfRequest(Context context, String feed, long asOf, Response.Listener listener, Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		Log.d(TAG, "Marking feed - " + feed + " as of " + asOf);
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			ArrayList<String> feeds = new ArrayList<String>();
			feeds.add(feed);
			MarkersRequestInput jsonRequestObj = new MarkersMarkFeedsAsReadAsOfRequestInput(feeds, asOf);
			JSONObject requestBody = new JSONObject();
			Gson gson = new Gson();
			try {
				requestBody = new JSONObject(gson.toJson(jsonRequestObj));
			} catch (JSONException jse) {
				Log.d(TAG, "JSONException - " + jse.getMessage());
			}
			request = new FeedlyMarkAsReadRequest(context, requestBody.toString(), listener, errorListener);
		}
		return request;
	}

	/**
	 * The type is the literal "feeds", not a resource string, and it must match the literal in the
	 * third branch of getMarkAsReadRequest. The entry at index 0 supplies the last-read id, as for
	 * categories.
	 */
	public static ApiRequest getMarkFeedAsReadRequest(Context context, StreamContents streamContents, Response.Listener listener, Response.ErrorListener errorListener) {
		ArrayList<String> streamIds = new ArrayList<String>();
		streamIds.add(streamContents.getStreamId());
		final String lastReadEntryId = streamContents.get(0).getId();
		return getMarkAsReadRequest(context, streamIds, true, "feeds", lastReadEntryId, listener, errorListener);
	}

	/**
	 * The id alone picks the branch: "feed/abc" starts with "feed/" and goes to the feeds branch,
	 * while "user/42/category/news" goes to the categories branch.
	 */
	public static ApiRequest getMarkBelowAsReadRequest(Context context, String category, ListEntry newestEntry, Response.Listener listener, Response.ErrorListener errorListener) {
		ArrayList<String> categories = new ArrayList<String>();
		categories.add(category);
		final String lastReadEntryId = newestEntry.getId();
		// The given entry's id is sent as the last-read id for the single category or feed.
		return getMarkAsReadRequest(context, categories, true, category.startsWith("feed/") ? "feeds" : context.getString(R.string.categories), lastReadEntryId, listener, errorListener);
	}

	/**
	 * Builds the body from the type string, testing it against the entries resource, then the
	 * categories resource, then the literal "feeds". The read flag is used only in the entries
	 * branch, and lastReadEntryId only in the other two. If no branch matches, Gson writes the
	 * text null, JSONObject rejects it and the body falls back to {}.
	 */
	private static ApiRequest getMarkAsReadRequest(Context context, ArrayList<String> ids, boolean read, String type, String lastReadEntryId, Response.Listener listener,
			Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		Log.d(TAG, "Marking item as read - " + ids + ", Type - " + type);
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			MarkersRequestInput jsonRequestObj = null;
			if (type.equals(context.getString(R.string.entries))) {
				jsonRequestObj = new MarkersMarkEntriesAsReadRequestInput(ids, read);
			} else if (type.equals(context.getString(R.string.categories))) {
				jsonRequestObj = new MarkersMarkCategoriesAsReadRequestInput(ids, lastReadEntryId);
			} else if (type.equals("feeds")) {
				jsonRequestObj = new MarkersMarkFeedsAsReadRequestInput(ids, lastReadEntryId);
			}
			// The empty JSONObject set here is what gets sent if the Gson output cannot be parsed.
			JSONObject requestBody = new JSONObject();
			Gson gson = new Gson();
			try {
				requestBody = new JSONObject(gson.toJson(jsonRequestObj));
			} catch (JSONException jse) {
				Log.d(TAG, "JSONException - " + jse.getMessage());
			}
			request = new FeedlyMarkAsReadRequest(context, requestBody.toString(), listener, errorListener);
		}
		return request;
	}

	/**
	 * Entry ids go in the JSON body, while the tag ids are joined with commas and URL-encoded for
	 * the request. For example, tags ["a", "b"] give "a,b", which becomes "a%2Cb"; any '/' in a
	 * tag id becomes %2F.
	 */
	public static ApiRequest getTagEntryRequest(Context context, ArrayList<String> entryIds, ArrayList<String> tags, Response.Listener listener, Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			TagEntryRequestInput jsonRequestObj = new TagEntryRequestInput(entryIds);
			Log.d(TAG, "TagEntryRequestInput = " + jsonRequestObj.toString());
			JSONObject requestBody = new JSONObject();
			String encodedCategory = null;
			String category = null;
			// The first tag starts the string and each later tag is appended after a comma, so no
			// comma leads or trails.
			for (String tag : tags) {
				if (category == null) {
					category = tag;
				} else {
					category = category + "," + tag;
				}
			}
			Log.d(TAG, "encodedCategory = " + category);
			Gson gson = new Gson();
			try {
				requestBody = new JSONObject(gson.toJson(jsonRequestObj));
				// Encoding with UTF-8 is done in the same try as the JSON parse, after it.
				encodedCategory = URLEncoder.encode(category, "UTF-8");
			} catch (JSONException jse) {
				Log.d(TAG, "JSONException - " + jse.getMessage());
			} catch (UnsupportedEncodingException e) {
			}
			Log.d(TAG, "encodedCategory = " + encodedCategory);
			request = new FeedlyTagEntryRequest(context, encodedCategory, requestBody.toString(), listener, errorListener);
		}
		return request;
	}

	/**
	 * The tagged-entries string is passed as given; no encoding is done in this helper.
	 */
	public static ApiRequest getUntagEntryRequest(Context context, String taggedEntries, Response.Listener listener, Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			request = new FeedlyUntagEntryRequest(context, taggedEntries, listener, errorListener);
		}
		return request;
	}

	/**
	 * Renames a category or a tag with a body built from RenameCategoryRequestInput and the id
	 * encoded for the request. The id keeps its raw value if encoding throws
	 * UnsupportedEncodingException.
	 */
	public static ApiRequest getRenameCategoryRequest(Context context, String categoryId, String newLabel, Response.Listener listener, Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			RenameCategoryRequestInput jsonRequestObj = new RenameCategoryRequestInput(newLabel);
			Log.d(TAG, "RenameCategoryRequestInput = " + jsonRequestObj.toString());
			JSONObject requestBody = new JSONObject();
			String encodedCategory = categoryId;
			Gson gson = new Gson();
			try {
				requestBody = new JSONObject(gson.toJson(jsonRequestObj));
				encodedCategory = URLEncoder.encode(categoryId, "UTF-8");
			} catch (JSONException jse) {
				Log.d(TAG, "JSONException - " + jse.getMessage());
			} catch (UnsupportedEncodingException e) {
			}
			Log.d(TAG, "encodedCategory = " + encodedCategory);
			// The check uses the raw id, because in the encoded form the slashes are %2F and
			// "/category/" would never match. Ids without it, such as tag ids, go to the tag
			// rename request.
			if (categoryId.contains("/category/")) {
				request = new FeedlyRenameCategoryRequest(context, encodedCategory, requestBody.toString(), listener, errorListener);
			} else {
				request = new FeedlyRenameTagRequest(context, encodedCategory, requestBody.toString(), listener, errorListener);
			}
		}
		return request;
	}

	/**
	 * Uses the same raw-id test as rename: an id containing "/category/" gives a category delete,
	 * any other id a tag delete, and either one gets the encoded id.
	 */
	public static ApiRequest getDeleteCategoryRequest(Context context, String categoryId, Response.Listener listener, Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			String encodedCategory = categoryId;
			try {
				encodedCategory = URLEncoder.encode(categoryId, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			if (categoryId.contains("/category/")) {
				request = new FeedlyDeleteCategoryRequest(context, encodedCategory, listener, errorListener);
			} else {
				request = new FeedlyDeleteTagRequest(context, encodedCategory, listener, errorListener);
			}
		}
		return request;
	}

	public static ApiRequest getUnSubscribeRequest(Context context, String feedId, Response.Listener listener, Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			String encodedFeedId = feedId;
			try {
				encodedFeedId = URLEncoder.encode(feedId, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			request = new FeedlyUnSubscribeRequest(context, encodedFeedId, listener, errorListener);
		}
		return request;
	}

	/**
	 * The list of entries and the save flag go into one input object, and its JSON is the body of
	 * a single request.
	 */
	public static ApiRequest getSaveForLaterRequest(Context context, ArrayList<ListEntry> markers, boolean saveForLater, Response.Listener listener,
			Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			MarkersSaveForLaterRequestInput jsonRequestObj = new MarkersSaveForLaterRequestInput(markers, saveForLater);
			Log.d(TAG, "MarkersSaveForLaterRequestInput = " + jsonRequestObj.toString());
			JSONObject requestBody = new JSONObject();
			Gson gson = new Gson();
			try {
				requestBody = new JSONObject(gson.toJson(jsonRequestObj));
			} catch (JSONException jse) {
				Log.d(TAG, "JSONException - " + jse.getMessage());
			}
			request = new FeedlySaveForLaterRequest(context, requestBody.toString(), listener, errorListener);
		}
		return request;
	}

	/**
	 * Joins "user/", the stored user id and the reading-list suffix resource; for user id "42" the
	 * result is "user/42" followed by that suffix.
	 */
	public static String getReadingListUri(Context context) {
		final String selectedAccountType = ApplicationController.getInstance().getAccountType();
		String uri = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			final String userId = ApplicationController.getInstance().getTokenResponse().getId();
			uri = "user/" + userId + context.getString(R.string.feedly_api_global_all);
		}
		return uri;
	}

	/**
	 * Same construction as the reading-list URI, with the saved-items suffix resource.
	 */
	public static String getSavedUri(Context context) {
		final String selectedAccountType = ApplicationController.getInstance().getAccountType();
		String uri = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			final String userId = ApplicationController.getInstance().getTokenResponse().getId();
			uri = "user/" + userId + context.getString(R.string.feedly_api_global_saved);
		}
		return uri;
	}

	/**
	 * Same construction as the reading-list URI, with the must-read suffix resource.
	 */
	public static String getMustReadUri(Context context) {
		final String selectedAccountType = ApplicationController.getInstance().getAccountType();
		String uri = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			final String userId = ApplicationController.getInstance().getTokenResponse().getId();
			uri = "user/" + userId + context.getString(R.string.feedly_api_global_must_read);
		}
		return uri;
	}

	/**
	 * Returns only the suffix resource with no user prefix, so no token response is read here,
	 * unlike getMustReadUri.
	 */
	public static String getMustReadGlobalResourceId(Context context) {
		final String selectedAccountType = ApplicationController.getInstance().getAccountType();
		String globalResourceId = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			globalResourceId = context.getString(R.string.feedly_api_global_must_read);
		}
		return globalResourceId;
	}

	/**
	 * Builds a category stream id from the label with no encoding: label "News" with user id "42"
	 * gives "user/42/category/News".
	 */
	public static String getFeedUriFromLabel(Context context, String label) {
		final String selectedAccountType = ApplicationController.getInstance().getAccountType();
		String uri = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			final String userId = ApplicationController.getInstance().getTokenResponse().getId();
			uri = "user/" + userId + "/category/" + label;
		}
		return uri;
	}

	/**
	 * Builds a tag stream id in the same way: label "later" with user id "42" gives
	 * "user/42/tag/later". The label is not encoded.
	 */
	public static String getTagUriFromLabel(Context context, String label) {
		final String selectedAccountType = ApplicationController.getInstance().getAccountType();
		String uri = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			final String userId = ApplicationController.getInstance().getTokenResponse().getId();
			uri = "user/" + userId + "/tag/" + label;
		}
		return uri;
	}

	/**
	 * The search term is passed as given; any encoding is left to the search request.
	 */
	public static ApiRequest getSearchRequest(Context context, String searchTerm, Response.Listener listener, Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			request = new FeedlySearchRequest(context, searchTerm, listener, errorListener);
		}
		return request;
	}

	/**
	 * The Subscription is wrapped in SubscribeRequestInput and sent as the JSON body; as
	 * elsewhere, a failed round trip leaves the body as {}.
	 */
	public static ApiRequest getFeedSubscribeRequest(Context context, Subscription subscription, Response.Listener listener,
			Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			SubscribeRequestInput subscribeRequestInput = new SubscribeRequestInput(subscription);
			JSONObject requestBody = new JSONObject();
			Gson gson = new Gson();
			try {
				requestBody = new JSONObject(gson.toJson(subscribeRequestInput));
			} catch (JSONException jse) {
				Log.d(TAG, "JSONException - " + jse.getMessage());
			}
			request = new FeedlyFeedSubscribeRequest(context, requestBody.toString(), listener, errorListener);
		}
		return request;
	}

	/**
	 * No body or ids are needed; the request is built from the context and listeners alone.
	 */
	public static ApiRequest getCategoriesRequest(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
		String selectedAccountType = ApplicationController.getInstance().getAccountType();
		ApiRequest request = null;
		if (selectedAccountType.equals(context.getString(R.string.accountTypeFeedly))) {
			request = new FeedlyCategoriesRequest(context, listener, errorListener);
		}
		return request;
	}
}
