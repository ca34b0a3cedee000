/*
 * Tests the by-category screen. Before each test they sign in, open ByCategoryActivity from
 * MainActivity's menu, and wait until the unread counts and the four category and tag rows have
 * loaded. Rows are summarised as their label plus unread count, or 'tag' for tag rows. Long-press
 * menus are driven through the latest alert dialog, and waitForRows polls until each server round
 * trip shows up in the list.
 */
package com.cylerel.abnews;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.activity.ByCategoryActivity;
import com.cylerel.abnews.activity.MainActivity;
import com.cylerel.abnews.utils.Category;
import com.cylerel.abnews.utils.CategoryItem;
import com.cylerel.abnews.utils.Constants;
import com.cylerel.abnews.utils.StreamContents;

import feedlystub.FeedlyStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.cylerel.abnews.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse by category, and manage categories, tags and feeds. */
@RunWith(RobolectricTestRunner.class)
public class ByCategoryTest {

    private FeedlyStandIn standIn;
    private MainActivity main;
    private ShadowActivity.IntentForResult start;
    private ByCategoryActivity byCategory;
    private ExpandableListView listView;

    @Before
    public void openByCategory() throws Exception {
        standIn = Start.startStandIn();
        main = Start.launch();
        shadowOf(main).clickMenuItem(R.id.menu_item_by_category);
        start = shadowOf(main).getNextStartedActivityForResult();
        byCategory = Robolectric.buildActivity(ByCategoryActivity.class, start.intent).setup().get();
        listView = byCategory.getListView();
        // asOf above 0 shows the unread-count response was applied, and four rows show the tags
        // were merged in; both loads must end before any test starts.
        idleUntil(() -> ApplicationController.getInstance().getAsOf() > 0 && rows().size() == 4);
    }

    @After
    public void stopStandIn() {
        // A test may stop the server itself and null the field, so the server is stopped here only
        // while the field is still set.
        if (standIn != null) {
            standIn.stop();
        }
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (Category category : byCategory.getCategories()) {
            // Tag rows print 'tag' instead of a count, so their unread counts are never compared;
            // for example, 'Keep tag' versus 'Tech 5'.
            rows.add(category.getLabel() + " " + (category.getType().equals(Constants.CATEGORY_TYPE_TAG) ? "tag" : category.getUnreadCount()));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Long-presses a row and picks the context menu item with that title. */
    private void longPress(View row, String item) {
        // The long click opens the context menu as an AlertDialog, which is then read and clicked
        // through its shadow.
        row.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(items.getItem(i).toString());
        }
        // When the item is missing, the test fails with the offered titles rather than clicking
        // index -1.
        assertTrue(titles + " lacks " + item, titles.contains(item));
        shadowOf(menu).clickOnItem(titles.indexOf(item));
    }

    private void waitForRows(List<String> rows) throws InterruptedException {
        // Polls until the rows match, then asserts, so a timeout fails with both lists shown.
        idleUntil(() -> rows().equals(rows));
        assertEquals(rows, rows());
    }

    @Test
    public void listsCategoriesFeedsTagsAndCountsThenShowsAPickedStream() throws Exception {
        assertEquals(Arrays.asList("Science 2", "Tech 5", "Uncategorized 1", "Keep tag"), rows());
        View tech = listView.getChildAt(1);
        assertEquals("Tech", text(tech, R.id.byCategoryTextView));
        assertEquals("5", text(tech, R.id.byCategoryUnreadCount));
        // A tag row shows empty unread-count text.
        assertEquals("", text(listView.getChildAt(3), R.id.byCategoryUnreadCount));

        // The image button expands the group. Six visible children means the Tech group's two feed
        // rows now sit under the four rows, with Code Notes at position 3.
        tech.findViewById(R.id.byCategoryImageButton).performClick();
        assertTrue(listView.isGroupExpanded(1));
        idleUntil(() -> listView.getChildCount() == 6);
        View codeNotes = listView.getChildAt(3);
        assertEquals("Code Notes", text(codeNotes, R.id.feedTitleTextView));
        assertEquals("2", text(codeNotes, R.id.feedUnreadCountTextView));

        // Clicking the group row picks that category and finishes the screen at once. Its result
        // is handed back to MainActivity by hand.
        tech.performClick();
        assertTrue(byCategory.isFinishing());
        shadowOf(main).receiveResult(start.intent, shadowOf(byCategory).getResultCode(), shadowOf(byCategory).getResultIntent());
        StreamContents asked = main.getStreamContents();
        // getStreamContents returns a new object once the chosen stream has loaded, so the wait
        // checks identity.
        idleUntil(() -> main.getStreamContents() != asked);
        assertEquals("Tech", main.getSupportActionBar().getTitle());
        assertEquals("user/c805fcbf-3acf-4302-a97e-d82f9d7c897f/category/Tech", main.getStreamContents().getStreamId());
        assertEquals(5, main.getStreamContents().size());
        assertTrue(main.byCategory());
    }

    @Test
    public void longPressManagesCategoriesTagsAndFeeds() throws Exception {
        // Mark as read on Tech zeroes its count once the server call and the reload finish.
        longPress(listView.getChildAt(1), "Mark as read");
        waitForRows(Arrays.asList("Science 2", "Tech 0", "Uncategorized 1", "Keep tag"));

        longPress(listView.getChildAt(0), "Rename");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Space");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(Arrays.asList("Space 2", "Tech 0", "Uncategorized 1", "Keep tag"));

        longPress(listView.getChildAt(3), "Rename");
        rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Kept");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(Arrays.asList("Space 2", "Tech 0", "Uncategorized 1", "Kept tag"));

        // Deleting the tag row removes it and shows the Tag deleted toast.
        longPress(listView.getChildAt(3), "Delete");
        waitForRows(Arrays.asList("Space 2", "Tech 0", "Uncategorized 1"));
        assertEquals("Tag deleted", ShadowToast.getTextOfLatestToast());

        listView.expandGroup(0);
        // Three group rows plus one child make four, so Space holds one feed, shown at position 1.
        idleUntil(() -> listView.getChildCount() == 4);
        longPress(listView.getChildAt(1), "Mark as read");
        waitForRows(Arrays.asList("Space 0", "Tech 0", "Uncategorized 1"));
        listView.expandGroup(0);
        idleUntil(() -> listView.getChildCount() == 4);
        // Unsubscribing Space's only feed removes the Space category altogether.
        longPress(listView.getChildAt(1), "Unsubscribe");
        waitForRows(Arrays.asList("Tech 0", "Uncategorized 1"));

        // Deleting Tech removes its row, leaving only Uncategorized.
        longPress(listView.getChildAt(0), "Delete");
        waitForRows(Arrays.asList("Uncategorized 1"));
        assertEquals("Category deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestsShowTheirToasts() throws Exception {
        // With the server stopped, every later request fails. Nulling the field keeps the After
        // method from stopping the server a second time.
        standIn.stop();
        standIn = null;
        longPress(listView.getChildAt(1), "Rename");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Gadgets");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Unable to rename category.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unable to rename category.", ShadowToast.getTextOfLatestToast());

        shadowOf(byCategory).clickMenuItem(R.id.menu_item_refresh);
        // Refresh starts both the tags load and the subscriptions load, and either may fail first,
        // so either toast ends the wait.
        idleUntil(() -> "Unable to load tags.".equals(ShadowToast.getTextOfLatestToast())
                || "Unable to load subscriptions.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to load "));
        // The list holds no rows after the failed refresh.
        assertTrue(rows().isEmpty());
    }
}
