/*
 * Drives feed search and subscription through the activities one at a time, against the
 * FeedlyStandIn started for each test. Setup signs in by launching MainActivity, picks the search
 * menu item and builds FeedSearchActivity from the intent MainActivity started for a result. That
 * intent is kept in start so that a test can later hand FEED_ADDED back to MainActivity. The
 * search helper types a term, clicks the button and waits until the adapter has rows. The
 * subscribe test then carries the result by hand from FeedSubscribeActivity through
 * FeedSearchActivity to MainActivity.
 */
package com.cylerel.abnews;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerel.abnews.activity.FeedSearchActivity;
import com.cylerel.abnews.activity.FeedSubscribeActivity;
import com.cylerel.abnews.activity.MainActivity;
import com.cylerel.abnews.utils.Constants;
import com.cylerel.abnews.utils.ListEntry;
import com.cylerel.abnews.utils.StreamContents;

import feedlystub.FeedlyStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.cylerel.abnews.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search feeds, and subscribe to one. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private FeedlyStandIn standIn;
    private MainActivity main;
    private ShadowActivity.IntentForResult start;
    private FeedSearchActivity search;

    @Before
    public void openSearch() throws Exception {
        standIn = Start.startStandIn();
        main = Start.launch();
        shadowOf(main).clickMenuItem(R.id.menu_item_search);
        // getNextStartedActivityForResult removes the recorded start, so it is read once here and
        // kept.
        start = shadowOf(main).getNextStartedActivityForResult();
        search = Robolectric.buildActivity(FeedSearchActivity.class, start.intent).setup().get();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    private View search(String term) throws InterruptedException {
        search.mFeedSearchTextView.setText(term);
        search.mSearchButton.performClick();
        // The progress bar shows in the action bar while the search runs.
        ViewGroup actionBar = (ViewGroup) search.getActionBarView();
        // The progress bar is the last child of the action bar view; it is checked before idling,
        // while the search is still running.
        assertTrue(actionBar.getChildAt(actionBar.getChildCount() - 1).isShown());
        idleUntil(() -> search.mListView.getAdapter().getCount() > 0);
        // getView with no convert view builds a fresh row from the adapter, so nothing waits for
        // the ListView to lay out.
        return search.mListView.getAdapter().getView(0, null, search.mListView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsMatchingFeedsOrTheNoResultsRow() throws Exception {
        // An empty term is searched. A condition that never holds makes idleUntil wait its full
        // time, so any request started for that term has a chance to finish, and still no row
        // appears, not even the no-results row.
        search.mSearchButton.performClick();
        idleUntil(() -> false);
        assertEquals(0, search.mListView.getAdapter().getCount());

        View row = search("travel");
        assertEquals(1, search.mListView.getAdapter().getCount());
        assertEquals("Slow Travel", text(row, R.id.feedTitleView));
        assertEquals("410 readers", text(row, R.id.feedSubscribersView));
        assertEquals("http://travel.example.com", text(row, R.id.feedIdView));
        assertEquals("1 articles/week", text(row, R.id.feedVelocityView));

        // When nothing matches there is still one row, with the message in its title and id views,
        // so a count of one does not by itself tell a match from no match.
        row = search("no such feed");
        assertEquals(1, search.mListView.getAdapter().getCount());
        assertEquals("No results", text(row, R.id.feedTitleView));
        assertEquals("No feed matches your search.", text(row, R.id.feedIdView));
    }

    @Test
    public void enterInTheFieldSearchesShiftEnterDoesNot() throws Exception {
        search.mFeedSearchTextView.setText("code");
        // Enter with Shift held is left unhandled and starts no search; plain Enter is handled and
        // searches for the text already in the field.
        assertFalse(search.onKey(search.mFeedSearchTextView, KeyEvent.KEYCODE_ENTER,
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, KeyEvent.META_SHIFT_ON)));
        assertTrue(search.onKey(search.mFeedSearchTextView, KeyEvent.KEYCODE_ENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        idleUntil(() -> search.mListView.getAdapter().getCount() > 0);
        assertEquals("Code Notes", ((com.cylerel.abnews.json.SearchResult) search.mListView.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void subscribingToAResultAddsItToTheReadingList() throws Exception {
        search("travel");
        ListView results = search.mListView;
        results.performItemClick(results.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult subscribeStart = shadowOf(search).getNextStartedActivityForResult();
        FeedSubscribeActivity subscribe = Robolectric.buildActivity(FeedSubscribeActivity.class, subscribeStart.intent).setup().get();
        // The two checkboxes are the user's categories, which appear only after
        // FeedSubscribeActivity has filled them in, so their count shows that the loading is done.
        idleUntil(() -> subscribe.mCategoriesLayout.getChildCount() == 2);
        assertEquals("Slow Travel", subscribe.mTitleEditText.getText().toString());
        CheckBox tech = (CheckBox) subscribe.mCategoriesLayout.getChildAt(0);
        assertEquals("Tech", tech.getText().toString());

        tech.setChecked(true);
        subscribe.mMustReadCheckBox.setChecked(true);
        subscribe.mNewCategoryEditText.setText("Trips");
        subscribe.mAddButton.performClick();
        idleUntil(subscribe::isFinishing);
        assertEquals("Subscribed to Feed - Slow Travel", ShadowToast.getTextOfLatestToast());
        assertEquals(Constants.FEED_ADDED, shadowOf(subscribe).getResultCode());

        // Robolectric does not pass results between activities it builds one by one, so each
        // result is handed on by hand; FeedSearchActivity then finishes, passing FEED_ADDED up.
        shadowOf(search).receiveResult(subscribeStart.intent, Constants.FEED_ADDED, null);
        assertTrue(search.isFinishing());
        assertEquals(Constants.FEED_ADDED, shadowOf(search).getResultCode());
        StreamContents before = main.getStreamContents();
        shadowOf(main).receiveResult(start.intent, Constants.FEED_ADDED, null);
        // MainActivity reloads on FEED_ADDED and puts a new StreamContents object in place, so a
        // new reference marks the reload as done; 9 is one more than the 8 entries a fresh launch
        // shows.
        idleUntil(() -> main.getStreamContents() != before);
        assertEquals(9, main.getStreamContents().size());
        boolean found = false;
        for (ListEntry entry : main.getStreamContents()) {
            found |= entry.getFeedTitle().equals("Slow Travel");
        }
        assertTrue(found);
        // Each chosen category, the must-read category global.must and the new Trips category are
        // read straight from the API with StandInState, so the check covers what the server holds
        // rather than the app's list.
        String user = "user/c805fcbf-3acf-4302-a97e-d82f9d7c897f/category/";
        for (String category : new String[]{"Tech", "global.must", "Trips"}) {
            assertTrue(category, StandInState.stream(user + category).contains("By train across the hills"));
        }
    }
}
