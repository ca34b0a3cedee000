package com.cylerel.abnews.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cylerel.abnews.R;
import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.presenter.StreamContentsPresenter;

/**
 * This is the {@link ListAdapter} class that will have list of stream contents displayed in a {@link ListView}.
 */

public class StreamContentsAdapter extends ArrayAdapter<ListEntry> {

    private final Context mContext;
    private final StreamContents mStreamContents;
    private final StreamContentsPresenter mStreamContentsPresenter;
    /**
     * Sends list button events to Google Analytics
     */
    Tracker t;

    public StreamContentsAdapter(Context context, StreamContents streamContents, StreamContentsPresenter streamContentsPresenter) {
        // The superclass gets the same list held in mStreamContents, so getCount() and getView()
        // index the same data, and changes to streamContents are seen by both.
        super(context, R.layout.stream_contents_item_layout, streamContents);
        mContext = context;
        mStreamContents = streamContents;
        mStreamContentsPresenter = streamContentsPresenter;
        t = ApplicationController.getInstance().getTracker();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored. Nothing from an
        // earlier row can leak in, at the cost of one inflation per row shown.
        View rowView = inflater.inflate(R.layout.stream_contents_item_layout, parent, false);

        TextView feedIdView = (TextView) rowView.findViewById(R.id.feedIdView);
        TextView feedIdTimeAgoView = (TextView) rowView.findViewById(R.id.feedIdTimeAgoView);
        TextView titleView = (TextView) rowView.findViewById(R.id.titleView);
        TextView contentView = (TextView) rowView.findViewById(R.id.contentView);

        final ListEntry entry = mStreamContents.get(position);
        feedIdView.setText(entry.getFeedTitle());
        feedIdTimeAgoView.setText(Utils.getTimeAgo(entry.getCrawled()));

        titleView.setText(entry.getTitle());
        // The HTML is parsed and flattened with toString(), so tags and styling are dropped and
        // only plain text is shown.
        contentView.setText(Html.fromHtml(entry.getContent()).toString());

        ImageButton starImageBtn = (ImageButton) rowView.findViewById(R.id.starButton);

        // The listeners capture position and entry from this call. The presenter acts by position,
        // so the list must not have shifted before the click.
        starImageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String action;
                // The action depends on the entry's state at click time, so each tap toggles the
                // star.
                if (entry.isStarred()) {
                    mStreamContentsPresenter.removeStar(position);
                    action = Constants.REMOVE_STAR;
                } else {
                    mStreamContentsPresenter.addStar(position);
                    action = Constants.ADD_STAR;
                }
                // All list buttons share the category UI_LIST_BTN. The action names the button,
                // and the label tells which way it toggled.
                t.send(new HitBuilders.EventBuilder().setCategory(Constants.UI_LIST_BTN).setAction(Constants.UI_LIST_STAR_BTN).setLabel(action).build());
            }
        });
        ImageButton markReadImageBtn = (ImageButton) rowView.findViewById(R.id.markReadButton);

        /**
         * When the user handles the markReadImageBtn listener code is executed.
         */
        markReadImageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String action;

                // The same toggle rule applies to the read state.
                if (entry.isUnRead()) {
                    mStreamContentsPresenter.markAsRead(position);
                    action = Constants.MARK_READ;
                } else {
                    mStreamContentsPresenter.markAsUnRead(position);
                    action = Constants.MARK_UNREAD;
                }
                t.send(new HitBuilders.EventBuilder().setCategory(Constants.UI_LIST_BTN).setAction(Constants.UI_LIST_READ_BTN).setLabel(action).build());
            }
        });

        // Unread rows are white with a bold title. Read rows use 0xffebebeb, an opaque grey: alpha
        // 0xff, and each colour channel 0xeb = 235.
        if (entry.isUnRead()) {
            rowView.findViewById(R.id.streamContentsItemLayout).setBackgroundColor(Color.WHITE);
            rowView.findViewById(R.id.buttonSeparator).setBackgroundColor(Color.WHITE);
            titleView.setTypeface(null, Typeface.BOLD);
            markReadImageBtn.setBackgroundResource(R.drawable.ic_action_accept_small);

        } else {
            titleView.setTypeface(null, Typeface.NORMAL);
            rowView.findViewById(R.id.streamContentsItemLayout).setBackgroundColor(0xffebebeb);
            rowView.findViewById(R.id.buttonSeparator).setBackgroundColor(0xffebebeb);
            markReadImageBtn.setBackgroundResource(R.drawable.ic_action_accept_small_read);

        }
        // Four star icons cover starred or not × read or unread, so the icon matches the row
        // background chosen above.
        if (entry.isStarred()) {
            if (entry.isUnRead()) {
                starImageBtn.setBackgroundResource(R.drawable.ic_action_important_small);

            } else {
                starImageBtn.setBackgroundResource(R.drawable.ic_action_important_small_read);

            }
        } else {
            if (entry.isUnRead()) {
                starImageBtn.setBackgroundResource(R.drawable.ic_action_not_important_small);
            } else {
                starImageBtn.setBackgroundResource(R.drawable.ic_action_not_important_small_read);
            }
        }
        return rowView;
    }
}
