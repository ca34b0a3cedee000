package com.cylerel.abnews.utils;

import android.content.Context;
import android.widget.CheckBox;

import com.cylerel.abnews.json.Tag;

/**
 * Check box that shows a category's or tag's label and keeps its id, so a checked box can be
 * mapped back to that category or tag.
 */
public class CategoryCheckBox extends CheckBox {

    private String mCategoryId;

    public CategoryCheckBox(Context context, com.cylerel.abnews.json.Category category) {
        super(context);

        mCategoryId = category.getId();
        setText(category.getLabel());
    }

    public CategoryCheckBox(Context context, Tag tag) {
        super(context);

        mCategoryId = tag.getId();
        setText(tag.getLabel());
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }
}
