/*
 * Exercises the reading list in MainActivity against a FeedlyStandIn: row contents and read
 * styling, paging, swipe and long-press marking, mark-all-as-read, a stream picked by category,
 * and starring. The server starts before each test, but each test launches MainActivity itself so
 * that preferences can be set first. Most tests change state through the UI, wait with idleUntil,
 * then reload with the refresh item to show that the change was stored on the server and not only
 * in the local list.
 */
package com.cylerel.abnews;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerel.abnews.activity.ByCategoryActivity;
import com.cylerel.abnews.activity.MainActivity;
import com.cylerel.abnews.utils.Constants;
import com.cylerel.abnews.utils.ListEntry;
import com.cylerel.abnews.utils.StreamContents;

import android.content.Intent;
import feedlystub.FeedlyStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.cylerel.abnews.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read a stream, mark entries in the list, star them. */
@RunWith(RobolectricTestRunner.class)
public class StreamTest {

    private FeedlyStandIn standIn;
    private MainActivity main;
    private ListView listView;

    @Before
    public void signIn() throws Exception {
        standIn = Start.startStandIn();
    }

    @After
    public void stopStandIn() {
        // failedLoadKeepsTheStreamAndTellsTheUser stops the server itself and clears the field, so
        // it is not stopped twice.
        if (standIn != null) {
            standIn.stop();
        }
    }

    private void launch() throws Exception {
        main = Start.launch();
        listView = (ListView) main.findViewById(R.id.streamContentsListView);
    }

    private View row(int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    private static boolean bold(TextView textView) {
        // A title counts as bold whether the style comes from its typeface or from the paint's
        // fake-bold flag.
        return (textView.getTypeface() != null && (textView.getTypeface().getStyle() & Typeface.BOLD) != 0) || textView.getPaint().isFakeBoldText();
    }

    private List<Boolean> unread() {
        List<Boolean> unread = new ArrayList<>();
        for (ListEntry entry : main.getStreamContents()) {
            unread.add(entry.isUnRead());
        }
        return unread;
    }

    /** Picks a menu item that loads a stream, and waits for the stream's first page. */
    private void menu(int id) throws InterruptedException {
        shadowOf(main).clickMenuItem(id);
        // Each load puts a new StreamContents object in place, so waiting for a different
        // reference waits for the first page; a failed load keeps the old object, and then this
        // condition never holds.
        StreamContents asked = main.getStreamContents();
        idleUntil(() -> main.getStreamContents() != asked);
    }

    @Test
    public void rowsShowTheEntryAndItsReadState() throws Exception {
        launch();
        View row = row(0);
        assertEquals("Tech Daily", ((TextView) row.findViewById(R.id.feedIdView)).getText().toString());
        assertEquals("30mins", ((TextView) row.findViewById(R.id.feedIdTimeAgoView)).getText().toString());
        TextView title = (TextView) row.findViewById(R.id.titleView);
        assertEquals("A new phone every year", title.getText().toString());
        assertEquals("Makers keep the yearly cycle.", ((TextView) row.findViewById(R.id.contentView)).getText().toString().trim());
        assertTrue(bold(title));
        // An unread row has a white background and a bold title; once it is marked read, the
        // background turns 0xffebebeb and the title is plain.
        assertEquals(0xffffffff, ((ColorDrawable) row.findViewById(R.id.streamContentsItemLayout).getBackground()).getColor());

        row.findViewById(R.id.markReadButton).performClick();
        idleUntil(() -> !main.getStreamContents().get(0).isUnRead());
        // The row is built again because the earlier view was made before the entry changed.
        row = row(0);
        assertFalse(bold((TextView) row.findViewById(R.id.titleView)));
        assertEquals(0xffebebeb, ((ColorDrawable) row.findViewById(R.id.streamContentsItemLayout).getBackground()).getColor());

        row.findViewById(R.id.markReadButton).performClick();
        idleUntil(() -> main.getStreamContents().get(0).isUnRead());
        // The second click marked the entry unread again; refreshing reloads from the server, so
        // the last assertion shows that the unread state was stored there.
        menu(R.id.menu_item_refresh);
        assertTrue(main.getStreamContents().get(0).isUnRead());
    }

    @Test
    public void reachingTheBottomLoadsTheNextPage() throws Exception {
        // A page size of 3 and oldest-first order are set before launch so that the first load
        // already uses them; 8 entries then arrive over three pages.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_article_count", "3").putBoolean("pref_ranked_oldest_first", true).commit();
        launch();
        assertEquals("Deep sea life", main.getStreamContents().get(0).getTitle());
        for (int i = 0; i < 20 && main.getStreamContents().size() < 8; i++) {
            // Selecting the last row reaches the bottom, which asks for the next page; the loop
            // stops at 8 entries or after 20 tries, so a stalled load fails the assertion instead
            // of looping forever.
            listView.setSelection(listView.getCount() - 1);
            idleUntil(() -> false);
        }
        assertEquals(8, main.getStreamContents().size());
        assertEquals(8, new HashSet<>(main.getStreamContents()).size());
        assertEquals(8, listView.getCount());
        // After the last page the continuation is null, which ends paging.
        assertNull(main.getStreamContents().getContinuation());
    }

    @Test
    public void swipeTogglesReadInsteadOfOpening() throws Exception {
        launch();
        idleUntil(() -> listView.getChildCount() > 2);
        View child = listView.getChildAt(1);
        View.OnTouchListener swipeDetector = shadowOf(listView).getOnTouchListener();
        // Down and move go straight to the list's touch listener: a 190-pixel drag to the right at
        // one height, inside row 1, is a left-to-right swipe.
        swipeDetector.onTouch(listView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, child.getTop() + 5, 0));
        swipeDetector.onTouch(listView, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, child.getTop() + 5, 0));
        listView.performItemClick(child, 1, 0);
        idleUntil(() -> !main.getStreamContents().get(1).isUnRead());
        assertFalse(main.getStreamContents().get(1).isUnRead());
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
    }

    @Test
    public void longPressMarksBelowAsRead() throws Exception {
        launch();
        idleUntil(() -> listView.getChildCount() > 2);
        // The first context menu item marks the pressed entry and every entry below it read: of 8
        // entries, rows 0 and 1 stay unread and rows 2 to 7 become read.
        listView.showContextMenuForChild(listView.getChildAt(2));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleUntil(() -> !main.getStreamContents().get(2).isUnRead());
        assertEquals(Arrays.asList(true, true, false, false, false, false, false, false), unread());
        menu(R.id.menu_item_refresh);
        assertEquals(Arrays.asList(true, true, false, false, false, false, false, false), unread());
    }

    @Test
    public void markAllAsReadMarksTheReadingList() throws Exception {
        launch();
        shadowOf(main).clickMenuItem(R.id.menu_item_mark_all_as_read);
        idleUntil(() -> !unread().contains(true));
        menu(R.id.menu_item_refresh);
        assertEquals(8, main.getStreamContents().size());
        assertFalse(unread().contains(true));
    }

    @Test
    public void markingAFeedPickedByCategoryMarksItAndGoesBackThere() throws Exception {
        launch();
        shadowOf(main).clickMenuItem(R.id.menu_item_by_category);
        Intent byCategory = shadowOf(main).getNextStartedActivityForResult().intent;
        // The test itself returns what ByCategoryActivity would give, a feed id and title with
        // SHOW_STREAM_CONTENTS, and MainActivity loads that feed's 2 entries.
        Intent picked = new Intent().putExtra(MainActivity.STREAM_ID, "feed/http://code.example.net/user-notes/rss")
                .putExtra(MainActivity.STREAM_TITLE, "Code Notes");
        shadowOf(main).receiveResult(byCategory, Constants.SHOW_STREAM_CONTENTS, picked);
        StreamContents asked = main.getStreamContents();
        idleUntil(() -> main.getStreamContents() != asked);
        assertEquals("Code Notes", main.getSupportActionBar().getTitle());
        assertEquals(2, main.getStreamContents().size());

        idleUntil(() -> listView.getChildCount() > 1);
        listView.showContextMenuForChild(listView.getChildAt(1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleUntil(() -> !main.getStreamContents().get(1).isUnRead());
        assertEquals(Arrays.asList(true, false), unread());

        shadowOf(main).clickMenuItem(R.id.menu_item_mark_all_as_read);
        // Marking all read in a stream picked by category sends MainActivity back to
        // ByCategoryActivity, started again for a result.
        idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(ByCategoryActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        menu(R.id.menu_item_all);
        for (ListEntry entry : main.getStreamContents()) {
            // Only Code Notes entries were marked: an entry is unread exactly when it comes from
            // another feed, and its title names any entry that fails.
            assertEquals(entry.getTitle(), !entry.getFeedTitle().equals("Code Notes"), entry.isUnRead());
        }
    }

    @Test
    public void starredEntriesMakeTheSavedStreamUntilCleared() throws Exception {
        launch();
        row(1).findViewById(R.id.starButton).performClick();
        idleUntil(() -> main.getStreamContents().get(1).isStarred());

        menu(R.id.menu_item_saved);
        assertEquals("Saved", main.getSupportActionBar().getTitle());
        assertEquals(1, main.getStreamContents().size());
        assertTrue(main.getStreamContents().get(0).isStarred());

        shadowOf(main).clickMenuItem(R.id.menu_item_clear_starred);
        idleUntil(() -> !main.getStreamContents().get(0).isStarred());
        // After clearing, a reload shows the saved stream empty, so the stars were removed on the
        // server as well.
        menu(R.id.menu_item_refresh);
        assertTrue(main.getStreamContents().isEmpty());
    }

    @Test
    public void failedLoadKeepsTheStreamAndTellsTheUser() throws Exception {
        launch();
        StreamContents shown = main.getStreamContents();
        standIn.stop();
        standIn = null;
        shadowOf(main).clickMenuItem(R.id.menu_item_refresh);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A network error occurred. Please check your connection.", ShadowToast.getTextOfLatestToast());
        // When the refresh fails, the stream already shown stays in place as the same object, and
        // a toast tells the user.
        assertSame(shown, main.getStreamContents());
    }
}
