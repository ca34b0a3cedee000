/*
 * Tests the article, tag and settings screens, signing in against a new FeedlyStandIn before each
 * test and starting from the main list's rows. Each test opens a row through tapRow and builds the
 * started activity from the captured intent. It then waits with idleUntil for Volley results
 * posted to the main looper. Assertions cover both the ListEntry objects shared with MainActivity
 * and the server's stored streams, read through StandInState.
 */
package com.cylerel.abnews;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.activity.ArticleActivity;
import com.cylerel.abnews.activity.MainActivity;
import com.cylerel.abnews.activity.SettingsActivity;
import com.cylerel.abnews.activity.TagArticleActivity;
import com.cylerel.abnews.utils.ListEntry;

import feedlystub.FeedlyStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static com.cylerel.abnews.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read an article, tag it, and the settings that these read. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private FeedlyStandIn standIn;
    private MainActivity main;

    /**
     * The server must be started before launch, because launch signs in and loads the first stream
     * from it.
     */
    @Before
    public void signIn() throws Exception {
        standIn = Start.startStandIn();
        main = Start.launch();
    }

    /**
     * Stopping after every test means the next test runs against a newly constructed server on the
     * same port.
     */
    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /**
     * Clicks the child view at that position and returns the activity that MainActivity started
     * for a result. A position beyond the visible children gives a null view.
     */
    private ShadowActivity.IntentForResult tapRow(int position) {
        ListView listView = (ListView) main.findViewById(R.id.streamContentsListView);
        listView.performItemClick(listView.getChildAt(position), position, 0);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void tappedRowShowsItsArticleAndMarksItRead() throws Exception {
        ShadowActivity.IntentForResult start = tapRow(1);
        ListEntry entry = main.getStreamContents().get(1);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, start.intent).setup().get();

        WebView webView = (WebView) article.findViewById(R.id.webView);
        // With the default settings, the article opens through the mobilizer address with the
        // entry's URL encoded as its parameter. The settings test checks the plain URL case.
        assertEquals("http://www.readability.com/m?url=" + URLEncoder.encode(entry.getUrl(), "UTF-8"), shadowOf(webView).getLastLoadedUrl());
        // Marking read goes through a request, so the test waits for the shared entry's flag to
        // flip instead of checking at once.
        idleUntil(() -> !entry.isUnRead());
        assertFalse(entry.isUnRead());
        // Robolectric's WebView loads nothing, so page completion is signalled by hand before the
        // title is checked.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, entry.getUrl());
        assertEquals("All 2/8", article.getSupportActionBar().getTitle());

        article.finish();
        // Once result code 100 is passed back, MainActivity is expected to select row 1, the row
        // that was opened.
        assertEquals(100, shadowOf(article).getResultCode());
        shadowOf(main).receiveResult(start.intent, 100, shadowOf(article).getResultIntent());
        assertEquals(1, ((ListView) main.findViewById(R.id.streamContentsListView)).getSelectedItemPosition());
    }

    @Test
    public void articleMenuMarksStarsOpensAndTags() throws Exception {
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, tapRow(0).intent).setup().get();
        ListEntry entry = main.getStreamContents().get(0);
        idleUntil(() -> !entry.isUnRead());

        // Keep unread and add star both send requests. Waiting until the saved-tag stream holds
        // the entry proves the star reached the server before the flags are checked.
        shadowOf(article).clickMenuItem(R.id.menu_item_keep_unread);
        shadowOf(article).clickMenuItem(R.id.menu_item_add_star);
        idleUntil(() -> StandInState.stream("user/c805fcbf-3acf-4302-a97e-d82f9d7c897f/tag/global.saved").contains(entry.getId()));
        assertTrue(entry.isUnRead());
        assertTrue(entry.isStarred());
        // The entry must still be in its feed stream on the server under the same title.
        assertTrue(StandInState.stream("feed/http://tech.example.org/feed").contains("\"id\":\"" + entry.getId() + "\",\"title\":\"A new phone every year\""));

        shadowOf(article).clickMenuItem(R.id.menu_item_show_in_browser);
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(entry.getUrl(), browser.getDataString());

        // The tag screen is started for a result and carries the entry's list position, 0 here,
        // under the ListEntry string resource key.
        shadowOf(article).clickMenuItem(R.id.menu_item_add_tag);
        ShadowActivity.IntentForResult tag = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(TagArticleActivity.class.getName(), tag.intent.getComponent().getClassName());
        assertEquals(0, tag.intent.getIntExtra(article.getString(R.string.ListEntry), -1));

        shadowOf(article).clickMenuItem(R.id.menu_item_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tagArticleTagsWithANewTagThenOffersIt() throws Exception {
        TagArticleActivity tag = Robolectric.buildActivity(TagArticleActivity.class, tapRow(0).intent).setup().get();
        // Waits for the tag checkboxes built from the server's tags; only the existing Keep tag is
        // expected at first.
        idleUntil(() -> tag.mTagsLayout.getChildCount() > 0);
        assertEquals("A new phone every year", tag.mArticleTitleTextView.getText().toString());
        assertEquals(1, tag.mTagsLayout.getChildCount());
        assertEquals("Keep", ((CheckBox) tag.mTagsLayout.getChildAt(0)).getText().toString());
        // Pressing add with nothing checked and no new tag name typed is refused with a toast, and
        // the screen stays open.
        tag.mAddButton.performClick();
        assertEquals("Please select tags before adding.", ShadowToast.getTextOfLatestToast());

        // A typed new tag name is enough to add. The screen then finishes with result code 7 after
        // the request succeeds.
        tag.mNewTagEditText.setText("later");
        tag.mAddButton.performClick();
        idleUntil(tag::isFinishing);
        assertEquals(7, shadowOf(tag).getResultCode());

        TagArticleActivity second = Robolectric.buildActivity(TagArticleActivity.class, tapRow(1).intent).setup().get();
        // The second article's tag screen must list the new tag after Keep, which shows the tag
        // now exists on the server.
        idleUntil(() -> second.mTagsLayout.getChildCount() > 1);
        CheckBox later = (CheckBox) second.mTagsLayout.getChildAt(1);
        assertEquals("later", later.getText().toString());
        later.setChecked(true);
        second.mAddButton.performClick();
        idleUntil(second::isFinishing);
        // Both entries sit in the new tag's stream: the first add created the tag and the second
        // reused it.
        String tagged = StandInState.stream("user/c805fcbf-3acf-4302-a97e-d82f9d7c897f/tag/later");
        assertTrue(tagged.contains(main.getStreamContents().get(0).getId()));
        assertTrue(tagged.contains(main.getStreamContents().get(1).getId()));
    }

    @Test
    public void settingsChooseTheArticleViewAndThePageSize() throws Exception {
        PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Mobilized view starts checked; unchecking it makes the next article load its own URL
        // directly.
        CheckBoxPreference mobilized = (CheckBoxPreference) settings.findPreference("pref_show_article_in_mobilized_view");
        assertTrue(mobilized.isChecked());
        mobilized.setChecked(false);
        // The page size defaults to 30. Unread-only and oldest-first are switched on before the
        // refresh below.
        assertEquals("30", ((ListPreference) settings.findPreference("pref_article_count")).getValue());
        ((CheckBoxPreference) settings.findPreference("pref_unread_only")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("pref_ranked_oldest_first")).setChecked(true);

        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, tapRow(0).intent).setup().get();
        ListEntry entry = main.getStreamContents().get(0);
        assertEquals(entry.getUrl(), shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
        idleUntil(() -> !entry.isUnRead());

        // Refresh reloads with the changed settings. A successful reload replaces the stream
        // object, so the wait checks identity, not content.
        shadowOf(main).clickMenuItem(R.id.menu_item_refresh);
        Object asked = main.getStreamContents();
        idleUntil(() -> main.getStreamContents() != asked);
        assertEquals(7, main.getStreamContents().size());
        assertEquals("Deep sea life", main.getStreamContents().get(0).getTitle());
        for (ListEntry shown : main.getStreamContents()) {
            // The entry just read must be absent, since unread-only now excludes it.
            assertFalse(shown.getId().equals(entry.getId()));
        }
    }
}
