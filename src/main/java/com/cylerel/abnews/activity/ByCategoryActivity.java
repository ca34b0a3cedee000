package com.cylerel.abnews.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.cylerel.abnews.R;
import com.cylerel.abnews.presenter.ByCategoryPresenter;
import com.cylerel.abnews.presenter.ByCategoryPresenterImpl;
import com.cylerel.abnews.utils.ByCategoryExpandableListAdapter;
import com.cylerel.abnews.utils.Category;
import com.cylerel.abnews.utils.CategoryItem;
import com.cylerel.abnews.utils.Constants;
import com.cylerel.abnews.utils.ProgressBarWrapper;
import com.cylerel.abnews.view.ByCategoryView;

import java.util.LinkedList;

/**
 * Lists the user's categories with their feeds, and the tags. A tapped row is handed back to
 * MainActivity to show; a long-press offers the row's own actions.
 */
public class ByCategoryActivity extends ActionBarActivity implements ByCategoryView {
    public static final String TAG = "ByCategoryActivity";

    private final LinkedList<Category> mCategories = new LinkedList<Category>();
    private ExpandableListView mListView;
    private ByCategoryExpandableListAdapter mAdapter;
    private ByCategoryPresenter mByCategoryPresenter;
    private ProgressBarWrapper mProgressBarWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.by_category_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressBarWrapper = new ProgressBarWrapper(this, getActionBarView());

        mListView = (ExpandableListView) findViewById(R.id.byCategoryListView);
        mAdapter = new ByCategoryExpandableListAdapter(this);
        mListView.setAdapter(mAdapter);
        registerForContextMenu(mListView);

        mByCategoryPresenter = new ByCategoryPresenterImpl(this, this);
        mByCategoryPresenter.refresh();
    }

    public View getActionBarView() {
        Window window = getWindow();
        View v = window.getDecorView();
        int resId = getResources().getIdentifier("action_bar_container", "id", getPackageName());
        return v.findViewById(resId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.by_category_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_item_refresh:
                mByCategoryPresenter.refresh();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        long packedPosition = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).packedPosition;
        if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            menu.add(Menu.NONE, R.id.menu_item_mark_as_read, Menu.NONE, R.string.mark_as_read);
            menu.add(Menu.NONE, R.id.menu_item_unsubscribe, Menu.NONE, R.string.unsubscribe);
        } else {
            Category category = mCategories.get(ExpandableListView.getPackedPositionGroup(packedPosition));
            if (category.getType().equals(Constants.CATEGORY_TYPE_CATEGORY)) {
                menu.add(Menu.NONE, R.id.menu_item_mark_as_read, Menu.NONE, R.string.mark_as_read);
            }
            menu.add(Menu.NONE, R.id.menu_item_rename, Menu.NONE, R.string.rename);
            menu.add(Menu.NONE, R.id.menu_item_delete, Menu.NONE, R.string.delete);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        long packedPosition = ((ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo()).packedPosition;
        Category category = mCategories.get(ExpandableListView.getPackedPositionGroup(packedPosition));
        String id = category.getId();
        if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            CategoryItem categoryItem = category.getChildren().get(ExpandableListView.getPackedPositionChild(packedPosition));
            id = categoryItem.getFeedId();
        }
        switch (item.getItemId()) {
            case R.id.menu_item_mark_as_read:
                mByCategoryPresenter.markAsRead(id);
                return true;
            case R.id.menu_item_unsubscribe:
                mByCategoryPresenter.unSubscribe(id);
                return true;
            case R.id.menu_item_rename:
                showRenameDialog(category);
                return true;
            case R.id.menu_item_delete:
                mByCategoryPresenter.deleteCategory(id);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    private void showRenameDialog(final Category category) {
        final EditText newLabelEditText = new EditText(this);
        newLabelEditText.setText(category.getLabel());
        new AlertDialog.Builder(this)
                .setTitle(R.string.rename)
                .setView(newLabelEditText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mByCategoryPresenter.renameCategory(category.getId(), newLabelEditText.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public View inflate(int layoutId) {
        return getLayoutInflater().inflate(layoutId, mListView, false);
    }

    @Override
    public ExpandableListView getListView() {
        return mListView;
    }

    @Override
    public LinkedList<Category> getCategories() {
        return mCategories;
    }

    @Override
    public void showProgress() {
        mProgressBarWrapper.show();
    }

    @Override
    public void hideProgress() {
        mProgressBarWrapper.hide();
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void displayArticle(String streamId, String title) {
        Intent data = new Intent();
        data.putExtra(MainActivity.STREAM_ID, streamId);
        data.putExtra(MainActivity.STREAM_TITLE, title);
        setResult(Constants.SHOW_STREAM_CONTENTS, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        mByCategoryPresenter.cancelPendingRequests();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
