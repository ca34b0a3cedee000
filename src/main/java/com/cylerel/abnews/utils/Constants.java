package com.cylerel.abnews.utils;

/**
 * Shared constants. Many strings here are sent to Google Analytics, so changing a value starts a
 * new series in reports rather than renaming the old one.
 */
public class Constants {

    //ROOT CATEGORIES ==========================================
    public static final int SHOW_STREAM_CONTENTS = 1;
    /**
     * Codes 1 to 7 are consecutive, and ACCESS_DENIED sits at 1000, well apart from them.
     */
    public static final int SHOW_BY_CATEGORY = 2;
    public static final int SEARCH_FEED = 3;
    public static final int ADD_FEED = 4;
    public static final int FEED_ADDED = 5;
    public static final int ADD_TAGS = 6;
    public static final int TAGS_ADDED = 7;
    public static final int ACCESS_DENIED = 1000;

    //ANALYTIC CATEGORIES ==========================================
    public static final String UI_ACTIVITY_STARTING = "UI_ACTIVITY_STARTING";
    /**
     * Strings from this block are used as event categories, as in
     * setCategory(UI_BY_CATEGORY_ITEM_CLICK).
     */
    public static final String AUTHORIZATION = "AUTHORIZATION";
    public static final String AUTHORIZATION_SUCCESS = "AUTHORIZATION_SUCCESS";
    public static final String AUTHORIZATION_ERROR = "AUTHORIZATION_ERROR";
    public static final String AUTHORIZATION_GET_TOKEN = "AUTHORIZATION_GET_TOKEN";
    public static final String AUTHORIZATION_GET_FIRST_TOKEN = "AUTHORIZATION_GET_FIRST_TOKEN";
    public static final String SHARED_ARTICLE = "SHARED_ARTICLE";

    public static final String UI_ACTION_BAR = "UI_ACTION_BAR";

    public static final String UI_STREAM_CONTENTS = "UI_STREAM_CONTENTS";
    public static final String UI_BY_CATEGORY = "UI_BY_CATEGORY";
    public static final String UI_FEED_ADDED = "UI_FEED_ADDED";
    public static final String UI_FEED_EDITED = "UI_FEED_EDITED";
    public static final String UI_REFRESH = "UI_REFRESH";

    public static final String UI_LIST_BTN = "UI_LIST_BTN";
    public static final String UI_LIST_STAR_BTN = "UI_LIST_STAR_BTN";
    public static final String UI_LIST_READ_BTN = "UI_LIST_READ_BTN";

    public static final String UI_INTERACTION = "UI_INTERACTION";
    public static final String UI_STATS = "UI_STATS";
    public static final String UI_NAVIGATION_ITEM_SELECTED = "UI_NAVIGATION_ITEM_SELECTED";
    public static final String UI_NO_OF_FEEDS = "UI_NO_OF_FEEDS";
    public static final String UI_NO_OF_CATEGORIES = "UI_NO_OF_CATEGORIES";
    public static final String UI_NO_OF_TAGS = "UI_NO_OF_TAGS";
    public static final String UI_ARTICLE_LIST_SWIPED = "UI_ARTICLE_LIST_SWIPED";

    public static final String UI_BY_CATEGORY_ITEM_CLICK = "UI_BY_CATEGORY_ITEM_CLICK";
    public static final String UI_BY_CATEGORY_GROUP_CLICK = "UI_BY_CATEGORY_GROUP_CLICK";

    public static final String UI_CONTEXT_MENU = "UI_CONTEXT_MENU";
    public static final String UI_CONTEXT_MENU_ITEM = "UI_CONTEXT_MENU_ITEM";
    public static final String UI_CONTEXT_MENU_GROUP_ITEM = "UI_CONTEXT_MENU_GROUP_ITEM";

    //ANALYTIC ACTIONS ==========================================
    public static final String SETTINGS_UPDATED = "SETTINGS_UPDATED";

    /**
     * Strings from this block are used as event actions.
     */
    public static final String LOGGED_IN = "LOGGED_IN";
    public static final String NOT_LOGGED_IN = "NOT_LOGGED_IN";
    public static final String TOKEN_LOGIN_REQUIRED = "TOKEN_LOGIN_REQUIRED";

    public static final String MARKED_ARTICLE_READ = "MARKED_ARTICLE_READ";
    public static final String MARKED_ARTICLE_UNREAD = "MARKED_ARTICLE_UNREAD";
    public static final String MARK_ALL_READ_BUTTON = "MARK_ALL_READ_BUTTON";

    public static final String STARRED_ARTICLE = "STARRED_ARTICLE";
    public static final String ADD_STAR = "ADD_STAR";
    public static final String REMOVE_STAR = "REMOVE_STAR";
    public static final String UNSTARRED_ARTICLE = "UNSTARRED_ARTICLE";
    public static final String CLEAR_STARRED_ITEMS_BUTTON = "CLEAR_STARRED_ITEMS_BUTTON";

    public static final String SETTINGS_BUTTON = "SETTINGS_BUTTON";
    public static final String REFRESH_BUTTON = "REFRESH_BUTTON";
    public static final String ON_RESUME = "ON_RESUME";
    public static final String PULL_TO_REFRESH = "PULL_TO_REFRESH";

    public static final String SHOW_IN_BROWSER = "SHOW_IN_BROWSER";
    public static final String MARK_READ = "MARK_READ";
    public static final String MARK_UNREAD = "MARK_UNREAD";
    public static final String SHOW_ARTICLE = "SHOW_ARTICLE";

    public static final String SWIPED = "SWIPED";
    public static final String TOP_BUTTON = "TOP_BUTTON";
    public static final String BACK_BUTTON = "BACK_BUTTON";
    public static final String SWIPED_LEFT = "SWIPED_LEFT";
    public static final String SWIPED_RIGHT = "SWIPED_RIGHT";
    public static final String SWIPED_LEFT_PASSED_END = "SWIPED_LEFT_PASSED_END";
    public static final String SWIPED_RIGHT_PASSED_END = "SWIPED_RIGHT_PASSED_END";
    public static final String AT_BOTTOM = "AT_BOTTOM";


    public static final String CANCEL = "CANCEL";
    public static final String TOKEN_REFRESHED = "TOKEN_REFRESHED";
    public static final String TOKEN_REFRESH_SETUP = "TOKEN_REFRESH_SETUP";
    public static final String ADD_TAG = "ADD_TAG";
    public static final String SEARCH_FEED_BUTTON = "SEARCH_FEED_BUTTON";
    public static final String ADD_FEED_BUTTON = "ADD_FEED_BUTTON";

    public static final String TOKEN_GOT_FIRST_TOKEN = "TOKEN_GOT_FIRST_TOKEN";

    public final static int AUTH_REQUEST_COMPLETE = 100;

    //UI LABELS =================================================
    public static final String CLICKED_FEED = "CLICKED_FEED";
    /**
     * Strings from this block are used as event labels, as in setLabel(CLICKED_FEED).
     */
    public static final String CLICKED_CATEGORY = "CLICKED_CATEGORY";
    public static final String CLICKED_BUTTON = "CLICKED_BUTTON";
    public static final String CLICKED_TITLE = "CLICKED_TITLE";
    public static final String REDIRECT_URI = "redirect_uri";

    public static final String API_USER_ID = "api_user_id";
    public static final String API_ACCESS_TOKEN = "api_access_token";
    public static final String API_REFRESH_TOKEN = "api_refresh_token";
    public static final String API_PLAN = "api_plan";
    public static final String API_EXPIRES_IN = "api_expires_in";
    public static final String API_EXPIRES_AT = "api_expires_at";
    public static final int REQUEST_CANCELED = 0;
    /**
     * Category.getType() is compared with CATEGORY_TYPE_CATEGORY to decide how a group row is
     * drawn. Category.compareTo also orders groups by these strings, so renaming them can change
     * whether tags sort before or after categories.
     */
    public static final String CATEGORY_TYPE_TAG = "TAG";
    public static final String CATEGORY_TYPE_CATEGORY = "CATEGORY";
}
