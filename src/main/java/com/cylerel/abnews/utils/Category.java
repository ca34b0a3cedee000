package com.cylerel.abnews.utils;

import java.util.ArrayList;

/**
 * Uses the raw Comparable, so comparing with anything but a Category throws ClassCastException.
 */
public class Category implements Comparable {

    private String mType;
    private String mId;
    private String mLabel;
    private final ArrayList<CategoryItem> mChildren = new ArrayList<CategoryItem>();
    private int mUnreadCount;

    public Category(String type, String id, String label) {
        mType = type;
        mId = id;
        mLabel = label;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * Returns the live list, so adding to it changes what the adapter shows.
     */
    public ArrayList<CategoryItem> getChildren() {
        return mChildren;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public void incrementUnreadCountBy(int unreadCount) {
        mUnreadCount += unreadCount;
    }
    public void decrementUnreadCount() {
        // The count never drops below zero. incrementUnreadCountBy has no such floor.
        if (mUnreadCount > 0) {
            --mUnreadCount;
        }
    }

    @Override
    public String toString() {
        return "Category{"
                + "mType='" + mType + '\''
                + ", mId='" + mId + '\''
                + ", mLabel='" + mLabel + '\''
                + ", mChildren=" + mChildren
                + ", mUnreadCount=" + mUnreadCount + '}';
    }

    @Override
    public int compareTo(Object another) {
        Category anotherCategory = (Category) another;
        String anotherType = anotherCategory.getType();

        // Within one type, labels sort case-sensitively. Across types, the type strings are
        // compared: "CATEGORY" sorts before "TAG", so categories come first. A null type or label
        // throws.
        if (this.mType.equals(anotherType)) {
            return this.mLabel.compareTo(anotherCategory.getLabel());
        } else {     // Catch tags after categories
            return this.mType.compareTo(anotherType);
        }
    }
}
