package com.cylerel.abnews.utils;

import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cylerel.abnews.R;
import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.view.ByCategoryView;

/**
 * Adapter that reads groups and children from the view's category list on every call and caches
 * nothing. A change to that list shows only after the list is told its data changed.
 */
public class ByCategoryExpandableListAdapter extends BaseExpandableListAdapter {

    private static String TAG = ByCategoryExpandableListAdapter.class.getSimpleName();
    private final ByCategoryView mByCategoryView;
    Tracker t;

    public ByCategoryExpandableListAdapter(ByCategoryView byCategoryView) {
        mByCategoryView = byCategoryView;
        t = ApplicationController.getInstance().getTracker();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mByCategoryView.getCategories().get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0, which is workable only because hasStableIds() returns false and rows are
        // tracked by position.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast requires every child stored in a Category to be a CategoryItem.
        final CategoryItem categoryItem = (CategoryItem) getChild(groupPosition, childPosition);

        // Rows are recycled, so text and listeners below are set on every call and a reused row
        // never keeps an earlier item's data.
        if (convertView == null) {
            convertView = mByCategoryView.inflate(R.layout.by_category_item);
        }

        TextView feedTitleTextView = (TextView) convertView.findViewById(R.id.feedTitleTextView);
        feedTitleTextView.setText(categoryItem.getTitle());

        TextView feedUnreadCountTextView = (TextView) convertView.findViewById(R.id.feedUnreadCountTextView);
        feedUnreadCountTextView.setText(Integer.toString(categoryItem.getUnreadCount()));

        // The listener captures this call's categoryItem. Rebinding a recycled row replaces it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mByCategoryView.displayArticle(categoryItem.getFeedId(), categoryItem.getTitle());
                t.send(new HitBuilders.EventBuilder().setCategory(Constants.UI_BY_CATEGORY_ITEM_CLICK).setAction(Constants.CLICKED_FEED).setLabel(Constants.CLICKED_FEED).build());

            }
        });

        // Registering a context-menu listener, even an empty one, makes the row long-clickable.
        convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mByCategoryView.getCategories().get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mByCategoryView.getCategories().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mByCategoryView.getCategories().size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mByCategoryView.inflate(R.layout.by_category_group);
        }

        final Category category = (Category) getGroup(groupPosition);

        // A null type throws here. Any type other than CATEGORY is drawn as a tag.
        if (category.getType().equals(Constants.CATEGORY_TYPE_CATEGORY)) {
            ImageButton groupImageButton = (ImageButton) convertView.findViewById(R.id.byCategoryImageButton);
            groupImageButton.setImageResource(R.drawable.ic_action_collection);
            // Only this button toggles expansion, which leaves a tap on the row itself free to
            // open the category's articles.
            groupImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExpandableListView listView = mByCategoryView.getListView();
                    if (listView.isGroupExpanded(groupPosition)) {
                        listView.collapseGroup(groupPosition);
                    } else {
                        listView.expandGroup(groupPosition);
                    }
                    t.send(new HitBuilders.EventBuilder().setCategory(Constants.UI_BY_CATEGORY_GROUP_CLICK).setAction(Constants.CLICKED_BUTTON).setLabel(Constants.CLICKED_BUTTON).build());
                }
            });
        } else { // Type is Tag
            ImageButton groupImageButton = (ImageButton) convertView.findViewById(R.id.byCategoryImageButton);
            groupImageButton.setImageResource(R.drawable.ic_action_labels);
            // The listener is cleared because a recycled view may still hold a category row's
            // expand listener.
            groupImageButton.setOnClickListener(null);
        }

        TextView categoryTextView = (TextView) convertView.findViewById(R.id.byCategoryTextView);
        categoryTextView.setText(category.getLabel());

        TextView categoryUnReadCountTextView = (TextView) convertView.findViewById(R.id.byCategoryUnreadCount);
        if (category.getType().equals(Constants.CATEGORY_TYPE_CATEGORY)) {
            categoryUnReadCountTextView.setText(Integer.toString(category.getUnreadCount()));
        } else {
            // The count is blanked explicitly so a recycled view does not keep a category's
            // number.
            categoryUnReadCountTextView.setText("");
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mByCategoryView.displayArticle(category.getId(), category.getLabel());
                t.send(new HitBuilders.EventBuilder().setCategory(Constants.UI_BY_CATEGORY_GROUP_CLICK).setAction(Constants.CLICKED_CATEGORY).setLabel(Constants.CLICKED_CATEGORY).build());
            }
        });

        convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            }
        });

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable. Taps reach the child row through its own click listener
        // instead.
        return false;
    }
}
