/*
 * The app's start here, where Robolectric is its host: starts the Feedly stand-in of stubs/,
 * launches MainActivity, does the WebView's part of the sign-in (Robolectric's WebView loads no
 * page: it follows the stand-in's sign-in redirect and hands the redirect URL to
 * AuthorizeActivity's WebViewClient), then prints what the main screen shows.
 * Run: mvn -q test -Dtest=Start (see README.md). The tests start the app the same way.
 */
package com.cylerel.abnews;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerel.abnews.activity.AuthorizeActivity;
import com.cylerel.abnews.activity.MainActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import feedlystub.FeedlyStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Prints the action bar title, then one line per adapter position: feed, time ago, title,
     * trimmed content, and the read state taken from the same position in getStreamContents. This
     * relies on adapter rows and stream entries lining up one to one.
     */
    @Test
    public void start() throws Exception {
        FeedlyStandIn standIn = startStandIn();
        try {
            MainActivity main = launch();
            System.out.println(main.getSupportActionBar().getTitle());
            ListView listView = (ListView) main.findViewById(R.id.streamContentsListView);
            ListAdapter adapter = listView.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing null as convertView makes the adapter build a fresh row for every
                // position, so no row view is reused between prints.
                android.view.View row = adapter.getView(i, null, listView);
                System.out.println("  " + text(row, R.id.feedIdView) + " | " + text(row, R.id.feedIdTimeAgoView)
                        + " | " + text(row, R.id.titleView) + " | " + text(row, R.id.contentView).toString().trim()
                        + (main.getStreamContents().get(i).isUnRead() ? " | unread" : " | read"));
            }
        } finally {
            // The server is stopped in finally, so a failed launch or print does not leave the
            // port bound for the next run.
            standIn.stop();
        }
    }

    private static CharSequence text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    public static FeedlyStandIn startStandIn() throws IOException {
        // The client id, secret and port are read from system properties, so the run must set
        // them.
        FeedlyStandIn standIn = new FeedlyStandIn(System.getProperty("feedly.client.id"), System.getProperty("feedly.client.secret"));
        standIn.start(Integer.getInteger("feedly.port"));
        return standIn;
    }

    /** Runs the main looper, where Volley delivers its answers, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round checks the condition, runs the queued main-looper tasks and then sleeps 10
        // ms. After 1000 rounds, about 10 seconds, it returns without failing, which leaves the
        // verdict to the caller's assertions.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle lets tasks posted by the step that made the condition true run before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches MainActivity and runs the AuthorizeActivity it starts until that hands back its result. */
    public static MainActivity launch() throws Exception {
        // Robolectric's clock starts near 1970; the host's clock is the machine's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // setup takes MainActivity through create, start and resume, during which it is expected
        // to start AuthorizeActivity for a result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult authorizeStart = shadowOf(main).getNextStartedActivityForResult();
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class, authorizeStart.intent).setup().get();
        // Waits until AuthorizeActivity either finishes on its own or has loaded a sign-in URL
        // into its WebView.
        idleUntil(() -> authorize.isFinishing() || shadowOf(authorize.webView).getLastLoadedUrl() != null);
        // Only an activity that is still open needs the sign-in redirect followed.
        if (!authorize.isFinishing()) {
            followSignInRedirect(authorize);
        }
        idleUntil(authorize::isFinishing);
        // Hands AuthorizeActivity's result code and intent back to MainActivity by hand, as the
        // system would on a device.
        shadowOf(main).receiveResult(authorizeStart.intent, shadowOf(authorize).getResultCode(), shadowOf(authorize).getResultIntent());
        // Returns once stream entries have arrived or MainActivity is finishing. Hitting the
        // wait's time limit returns too, with an empty stream.
        idleUntil(() -> !main.getStreamContents().isEmpty() || main.isFinishing());
        return main;
    }

    /** The WebView's part: opens the sign-in page and hands where it redirects to the WebViewClient. */
    public static void followSignInRedirect(AuthorizeActivity authorize) throws IOException {
        WebView webView = authorize.webView;
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the Location header of the sign-in response is read
        // rather than the page it points to.
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        connection.disconnect();
        // If the response sends no Location header, null is passed to the WebViewClient unchanged.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
    }
}
