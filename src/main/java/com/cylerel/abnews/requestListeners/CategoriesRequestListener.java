package com.cylerel.abnews.requestListeners;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.cylerel.abnews.json.Category;
import com.cylerel.abnews.utils.CategoryCheckBox;
import com.cylerel.abnews.view.ProgressIndicator;

/**
 * Appends one checkbox per returned category to the categories layout, in response order. Views
 * already in the layout are kept.
 */
public class CategoriesRequestListener implements Response.Listener<Category[]> {
    private Context mContext;
    private ProgressIndicator mProgressIndicator;
    private static final String TAG = "CategoriesRequestListener";

    private LinearLayout mCategoriesLayout;
    private EditText mTitleEditText;
    private EditText mNewCategoryEditText;

    public CategoriesRequestListener(Context context, ProgressIndicator progressIndicator,
                                     LinearLayout categoriesLayout, EditText titleEditText,
                                     EditText newCategoryEditText) {
        mContext               = context;
        mProgressIndicator     = progressIndicator;
        mCategoriesLayout      = categoriesLayout;
        mTitleEditText         = titleEditText;
        mNewCategoryEditText   = newCategoryEditText;
    }

    @Override
    public void onResponse(Category[] categories) {
        for (Category category : categories) {
            CategoryCheckBox categoryCheckBox = new CategoryCheckBox(mContext, category);
            categoryCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap clears at most one field. The title field is checked first, and the
                    // new-category field only when the title field lacks focus.
                    if (mTitleEditText.hasFocus()) {
                        mTitleEditText.clearFocus();
                    } else if (mNewCategoryEditText.hasFocus()) {
                        mNewCategoryEditText.clearFocus();
                    }
                }
            });
            mCategoriesLayout.addView(categoryCheckBox);
        }
        // This runs after the loop, so an empty array still dismisses the progress indicator with
        // no checkboxes added.
        mProgressIndicator.hideProgress();
    }
}
