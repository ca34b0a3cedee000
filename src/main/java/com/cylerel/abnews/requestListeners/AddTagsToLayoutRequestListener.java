package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.cylerel.abnews.json.Tag;
import com.cylerel.abnews.utils.CategoryCheckBox;
import com.cylerel.abnews.view.ProgressIndicator;

/**
 * Adds one checkbox per returned tag to the tags layout, in response order. The layout is not
 * cleared first.
 */
public class AddTagsToLayoutRequestListener implements Response.Listener<Tag[]> {
    private final Context mContext;
    private ProgressIndicator mProgressIndicator;
    private static final String TAG = "AddTagsRequestListener";

    private LinearLayout mTagsLayout;
    private EditText mNewTagEditText;

    public AddTagsToLayoutRequestListener(Context context, ProgressIndicator progressIndicator,
                                          LinearLayout tagsLayout, EditText newTagEditText) {
        mContext               = context;
        mProgressIndicator     = progressIndicator;
        mTagsLayout            = tagsLayout;
        mNewTagEditText        = newTagEditText;
    }

    @Override
    public void onResponse(Tag[] tags) {
        for (Tag tag : tags) {
            String tagId = tag.getId();
            // Ids ending in "tag/global.saved" are skipped, so that tag never gets a checkbox.
            // Every other tag is shown.
            if (!tagId.endsWith("tag/global.saved")) {
                Log.d(TAG, "Adding tag = " + tagId);
                CategoryCheckBox tagCheckBox = new CategoryCheckBox(mContext, tag);
                tagCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping any tag checkbox takes focus away from the new-tag field when it
                        // has it.
                        if (mNewTagEditText.hasFocus())
                            mNewTagEditText.clearFocus();
                    }
                });
                mTagsLayout.addView(tagCheckBox);
            } else {
                Log.d(TAG, "SKIPPING tag = " + tagId);
            }
        }
        // This runs after the loop, so an empty array still hides the indicator.
        mProgressIndicator.hideProgress();
    }
}
