package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.android.volley.Response;
import com.cylerel.abnews.R;
import com.cylerel.abnews.json.SearchResult;
import com.cylerel.abnews.json.SearchResults;
import com.cylerel.abnews.view.ProgressIndicator;

/**
 * Appends search results to the adapter and then hides the progress indicator.
 */
public class FeedSearchRequestListener implements Response.Listener<SearchResults> {
    private Context mContext;
    private ProgressIndicator mProgressIndicator;
    private static final String TAG = "FeedSearchRequestListener";

    private ArrayAdapter mListAdapter;

    public FeedSearchRequestListener(Context context, ProgressIndicator progressIndicator, ArrayAdapter listAdapter) {
        mContext               = context;
        mProgressIndicator     = progressIndicator;
        mListAdapter           = listAdapter;
    }

    @Override
    public void onResponse(SearchResults searchResults) {
        for (SearchResult searchResult : searchResults.getResults()) {
            mListAdapter.add(searchResult);
        }
        // The count includes rows already in the adapter. So the placeholder row is added only
        // when the adapter ends up empty, not merely when this response is empty.
        if (mListAdapter.getCount() == 0) {
            // The placeholder is an ordinary SearchResult, so it sits in the list like a real hit.
            SearchResult searchResult = new SearchResult();
            searchResult.setTitle(mContext.getString(R.string.no_search_results_title));
            searchResult.setWebsite(mContext.getString(R.string.no_search_results_feed));
            mListAdapter.add(searchResult);
        }
        mProgressIndicator.hideProgress();
    }

}
