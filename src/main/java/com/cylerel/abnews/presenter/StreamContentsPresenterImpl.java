/*
 * Turns list actions on a stream screen into API requests: loading pages of entries, marking
 * entries read or unread one at a time, below a position or all at once, and starring or
 * unstarring them. Each method reads the current StreamContents from the view and builds a request
 * through RequestHelper with listeners that mostly receive the view. It then queues the request on
 * the ApplicationController queue. Stream loads use STREAM_REQUEST_TAG and all other requests use
 * TAG, so cancelPendingRequests stops only the stream loads.
 */
package com.cylerel.abnews.presenter;

import android.content.Context;

import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.requestListeners.MarkAllAsReadRequestErrorListener;
import com.cylerel.abnews.requestListeners.MarkAllAsReadRequestListener;
import com.cylerel.abnews.requestListeners.MarkAsReadRequestErrorListener;
import com.cylerel.abnews.requestListeners.MarkAsReadRequestListener;
import com.cylerel.abnews.requestListeners.MarkBelowAsReadRequestListener;
import com.cylerel.abnews.requestListeners.StarEntryRequestErrorListener;
import com.cylerel.abnews.requestListeners.StarEntryRequestListener;
import com.cylerel.abnews.requestListeners.StreamContentsRequestErrorListener;
import com.cylerel.abnews.requestListeners.StreamContentsRequestListener;
import com.cylerel.abnews.requests.ApiRequest;
import com.cylerel.abnews.requests.RequestHelper;
import com.cylerel.abnews.utils.ListEntry;
import com.cylerel.abnews.utils.StreamContents;
import com.cylerel.abnews.view.StreamContentsView;

import java.util.ArrayList;

public class StreamContentsPresenterImpl implements StreamContentsPresenter {

    /**
     * The two tags split the queued requests: stream loads go under STREAM_REQUEST_TAG, and mark
     * and star requests go under TAG.
     */
    public static final String TAG = "StreamContentsPresenter";
    public static final String STREAM_REQUEST_TAG = "STREAM_REQUEST_TAG";

    private Context mContext;
    private StreamContentsView mStreamContentsView;

    public StreamContentsPresenterImpl(Context context, StreamContentsView mainView) {
        mContext = context;
        mStreamContentsView = mainView;
    }

    @Override
    public void loadPreviousStreamContents() {
        // If the stored continuation is null, this sends exactly the same request as
        // loadNewStreamContents.
        String continuation = mStreamContentsView.getStreamContents().getContinuation();
        makeStreamRequest(continuation);
    }

    @Override
    public void loadNewStreamContents() {
        makeStreamRequest(null);

    }

    /**
     * Builds the request for the stream id the view currently holds. The listener gets
     * hasContinuation, so a load that continues from a token can be told apart from one started
     * with null.
     */
    private void makeStreamRequest(String continuation) {
        boolean hasContinuation = (continuation != null);
        ApiRequest streamContentsRequest =
                RequestHelper.getStreamContentsRequest(mContext,
                        mStreamContentsView.getStreamContents().getStreamId(),
                        0L,
                        continuation,
                        new StreamContentsRequestListener(mStreamContentsView, hasContinuation),
                        new StreamContentsRequestErrorListener(mStreamContentsView, mContext));
        // add the request object to the queue to be executed
        ApplicationController.getInstance().addToRequestQueue(streamContentsRequest, STREAM_REQUEST_TAG);
    }

    @Override
    public void markAsUnRead(int position) {
        // The position indexes the view's stream contents, and the single id is wrapped in a list
        // because the request helper takes a list of ids. The listener's true flag marks this as
        // the unread case; markAsRead passes false.
        ListEntry listEntry = mStreamContentsView.getStreamContents().get(position);
        ArrayList<String> idList = new ArrayList<>();
        idList.add(listEntry.getId());
        ApiRequest markUnReadRequest =
                RequestHelper.getMarkEntriesUnReadRequest(mContext, idList,
                        new MarkAsReadRequestListener<>(mStreamContentsView, listEntry, true),
                        new MarkAsReadRequestErrorListener(mContext));
        ApplicationController.getInstance().addToRequestQueue(markUnReadRequest, TAG);
    }

    @Override
    public void markAsRead(int position) {
        ListEntry listEntry = mStreamContentsView.getStreamContents().get(position);
        ArrayList<String> idList = new ArrayList<>();
        idList.add(listEntry.getId());
        ApiRequest markAsReadRequest =
                RequestHelper.getMarkEntriesAsReadRequest(mContext, idList,
                        new MarkAsReadRequestListener<>(mStreamContentsView, listEntry, false),
                        new MarkAsReadRequestErrorListener(mContext));
        ApplicationController.getInstance().addToRequestQueue(markAsReadRequest, TAG);
    }

    @Override
    public void markAllAsRead() {
        final StreamContents streamContents = mStreamContentsView.getStreamContents();
        final String streamId = streamContents.getStreamId();
        // User streams (categories) start with "user/", feeds with "feed/". An id that matches
        // neither test sends no request and calls no listener.
        if (streamId.startsWith("user/")) {
            // Both branches pass the whole StreamContents and use the same listener pair, so only
            // the RequestHelper method differs.
            ApiRequest markAsReadRequest =
                    RequestHelper.getMarkCategoryAsReadRequest(mContext, streamContents,
                            new MarkAllAsReadRequestListener<>(mStreamContentsView),
                            new MarkAllAsReadRequestErrorListener(mStreamContentsView, mContext));
            ApplicationController.getInstance().addToRequestQueue(markAsReadRequest, TAG);
        } else if (streamId.startsWith("feed/")) {
            ApiRequest markAsReadRequest =
                    RequestHelper.getMarkFeedAsReadRequest(mContext, streamContents,
                            new MarkAllAsReadRequestListener<>(mStreamContentsView),
                            new MarkAllAsReadRequestErrorListener(mStreamContentsView, mContext));
            ApplicationController.getInstance().addToRequestQueue(markAsReadRequest, TAG);
        }
    }

    @Override
    public void markBelowAsRead(int position) {
        StreamContents streamContents = mStreamContentsView.getStreamContents();
        ListEntry listEntry = streamContents.get(position);
        // The request gets the stream id and the chosen entry, but the listener gets only that
        // entry's id.
        ApiRequest markAsReadRequest =
                RequestHelper.getMarkBelowAsReadRequest(mContext, streamContents.getStreamId(), listEntry,
                        new MarkBelowAsReadRequestListener<>(mStreamContentsView, listEntry.getId()),
                        new MarkAsReadRequestErrorListener(mContext));
        ApplicationController.getInstance().addToRequestQueue(markAsReadRequest, TAG);
    }

    @Override
    public void addStar(int position) {
        ListEntry listEntry = mStreamContentsView.getStreamContents().get(position);
        // The same list goes to both the request and the listener, so the listener sees exactly the
        // entries that were sent.
        ArrayList<ListEntry> listEntries = new ArrayList<>();
        listEntries.add(listEntry);
        ApiRequest saveForLaterRequest =
                RequestHelper.getSaveForLaterRequest(mContext, listEntries, true,
                        new StarEntryRequestListener<>(mStreamContentsView, listEntries, true),
                        new StarEntryRequestErrorListener(mContext));
        ApplicationController.getInstance().addToRequestQueue(saveForLaterRequest, TAG);
    }

    @Override
    public void removeStar(int position) {
        // Same as addStar except that false is passed to both the request and the listener, asking
        // for the star to be removed.
        ListEntry listEntry = mStreamContentsView.getStreamContents().get(position);
        ArrayList<ListEntry> listEntries = new ArrayList<>();
        listEntries.add(listEntry);
        ApiRequest saveForLaterRequest =
                RequestHelper.getSaveForLaterRequest(mContext, listEntries, false,
                        new StarEntryRequestListener<>(mStreamContentsView, listEntries, false),
                        new StarEntryRequestErrorListener(mContext));
        ApplicationController.getInstance().addToRequestQueue(saveForLaterRequest, TAG);
    }

    @Override
    public void clearStarredItems() {
        // Requests unstarring for everything in the view's stream contents, which is read twice:
        // once for the request and once for the listener. Unlike the position-based methods, this
        // does not pick out a single entry.
        ApiRequest saveForLaterRequest =
                RequestHelper.getSaveForLaterRequest(mContext, mStreamContentsView.getStreamContents(),
                        false,
                        new StarEntryRequestListener<>(mStreamContentsView,
                                mStreamContentsView.getStreamContents(), false),
                        new StarEntryRequestErrorListener(mContext));
        ApplicationController.getInstance().addToRequestQueue(saveForLaterRequest, TAG);
    }

    @Override
    public void cancelPendingRequests() {
        // Only stream loads are cancelled here; mark and star requests queued under TAG are not
        // touched by this call.
        ApplicationController.getInstance().cancelPendingRequests(STREAM_REQUEST_TAG);
    }
}
