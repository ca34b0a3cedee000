package com.cylerel.abnews.requestListeners;

import com.android.volley.Response;
import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.presenter.ByCategoryPresenter;
import com.cylerel.abnews.utils.ListEntry;
import com.cylerel.abnews.utils.StreamContents;
import com.cylerel.abnews.view.StreamContentsView;

/**
 * Exactly one of the two targets is non-null, depending on which constructor was used.
 */
public class MarkAllAsReadRequestListener<T> implements Response.Listener<T> {
    private final StreamContentsView mStreamContentsView;
    private final ByCategoryPresenter mByCategoryPresenter;
    private static final String TAG = "MarkAllAsReadRequestListener";

    public MarkAllAsReadRequestListener(StreamContentsView streamContentsView) {
        mStreamContentsView    = streamContentsView;
        mByCategoryPresenter   = null;
    }

    public MarkAllAsReadRequestListener(ByCategoryPresenter byCategoryPresenter) {
        mStreamContentsView    = null;
        mByCategoryPresenter   = byCategoryPresenter;
    }

    @Override
    public void onResponse(T object) {
        // Mark all in-memory items as read
        StreamContents streamContents = ApplicationController.getInstance().getStreamContents();
        // Every entry in the shared stream contents is marked read before either target is told,
        // so both see the updated flags.
        for (ListEntry entry : streamContents) {
            entry.setUnRead(false);
        }

        // The view is checked first. The presenter branch runs only for an instance built with the
        // presenter constructor.
        if (mStreamContentsView != null) {
            // In category mode, the view gets its own callback instead of a list reload and
            // scroll.
            if (mStreamContentsView.byCategory()) {
                mStreamContentsView.markedAllAsRead();
            } else {
                // Update the list
                mStreamContentsView.newStreamContentsLoaded();
                // Scroll to top of list
                mStreamContentsView.setSelectedItem(0);
            }
        } else if (mByCategoryPresenter != null) {
            // Update contents summary
            mByCategoryPresenter.setUnReadCounts();
            // Hide progress indicator
            mByCategoryPresenter.hideProgress();
        }
    }
}
