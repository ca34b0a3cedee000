/*
 * Covers sign-in across MainActivity, AuthorizeActivity and ApplicationController, against a
 * FeedlyStandIn started before each test and stopped after it. Start.launch signs in fully, after
 * which the tokens are held both by the controller and in shared preferences. The tests then
 * change the expiry or the refresh token in the controller and build a new AuthorizeActivity. That
 * activity ends with result 100 when a usable token is at hand and 1000 when sign-in cannot go on;
 * when the refresh token is refused, it stays open on the sign-in page.
 */
package com.cylerel.abnews;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.cylerel.abnews.activity.ApplicationController;
import com.cylerel.abnews.activity.AuthorizeActivity;
import com.cylerel.abnews.activity.MainActivity;
import com.cylerel.abnews.utils.Utils;

import feedlystub.FeedlyStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cylerel.abnews.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, and stay signed in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private FeedlyStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = Start.startStandIn();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    private static String stored(String name) {
        // The preference key is taken from the API resource string of that name rather than
        // written here.
        return Utils.getSharedPreferenceValue(ApplicationController.getInstance(), Utils.getApiResourceString(name));
    }

    @Test
    public void signInSavesTheTokenAndShowsTheReadingList() throws Exception {
        MainActivity main = Start.launch();

        AlertDialog instructions = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.login_to_service_message), shadowOf(instructions).getMessage().toString());
        String token = ApplicationController.getInstance().getTokenResponse().getAccess_token();
        assertFalse(token.isEmpty());
        assertEquals(token, stored("api_access_token"));
        assertFalse(stored("api_refresh_token").isEmpty());
        assertEquals("All", main.getSupportActionBar().getTitle());
        // The first stream shown after sign-in is the user's global.all category, titled All, with
        // 8 entries.
        assertEquals("user/c805fcbf-3acf-4302-a97e-d82f9d7c897f/category/global.all", main.getStreamContents().getStreamId());
        assertEquals(8, main.getStreamContents().size());
    }

    @Test
    public void signInPageIsBuiltFromTheResources() throws Exception {
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        String url = shadowOf(authorize.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(authorize.getString(R.string.feedly_api_url) + "/v3/auth/auth?response_type=code&client_id="
                + authorize.getString(R.string.feedly_client_id) + "&redirect_uri=http%3A%2F%2Flocalhost&scope="));
    }

    @Test
    public void failedCodeExchangeClosesTheApp() throws Exception {
        // With no stored tokens, MainActivity starts AuthorizeActivity for a result, and the same
        // intent is used so that the result can be returned to MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent authorizeIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class, authorizeIntent).setup().get();
        WebView webView = authorize.webView;

        // Only the redirect URI with a code is caught.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.org/?code=1"));
        // made-up is not a code the server issued, so the exchange that follows fails; the
        // activity finishes with 1000, and that makes MainActivity finish too.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost?code=made-up"));
        idleUntil(authorize::isFinishing);

        assertEquals("Did not login. TODO - Add retry", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, shadowOf(authorize).getResultCode());
        shadowOf(main).receiveResult(authorizeIntent, 1000, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void validStoredTokensEndSignInAtOnce() throws Exception {
        Start.launch();
        // What a new launch does: the token comes back from the preferences alone.
        String token = stored("api_access_token");
        // Clearing both fields leaves only the preferences; the assertion below shows that
        // saveSharedPreferencesToApplicationContext puts the stored access token back into the
        // controller.
        ApplicationController.getInstance().setTokenResponse(null);
        ApplicationController.getInstance().setExpiresAt(0);
        Utils.saveSharedPreferencesToApplicationContext(ApplicationController.getInstance());
        assertEquals(token, ApplicationController.getInstance().getTokenResponse().getAccess_token());

        AuthorizeActivity again = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        // With the restored token, AuthorizeActivity finishes during setup with 100 and never
        // loads the sign-in page, so the WebView's last URL stays null.
        assertTrue(again.isFinishing());
        assertEquals(100, shadowOf(again).getResultCode());
        assertEquals(null, shadowOf(again.webView).getLastLoadedUrl());
    }

    @Test
    public void expiredAccessTokenIsRefreshed() throws Exception {
        Start.launch();
        String oldToken = stored("api_access_token");
        // An expiry one millisecond in the past makes the next AuthorizeActivity refresh the token
        // before it finishes, so the test waits on isFinishing.
        ApplicationController.getInstance().setExpiresAt(System.currentTimeMillis() - 1);

        AuthorizeActivity again = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        idleUntil(again::isFinishing);

        assertEquals(100, shadowOf(again).getResultCode());
        String newToken = ApplicationController.getInstance().getTokenResponse().getAccess_token();
        assertNotEquals(oldToken, newToken);
        assertEquals(newToken, stored("api_access_token"));
        assertTrue(ApplicationController.getInstance().getExpiresAt() > System.currentTimeMillis());
    }

    @Test
    public void unknownRefreshTokenShowsTheSignInPageAgain() throws Exception {
        Start.launch();
        // The server answers a refresh token it does not know with the bad refresh_token error,
        // and the activity goes back to the sign-in page instead of finishing.
        ApplicationController.getInstance().getTokenResponse().setRefresh_token("revoked");
        ApplicationController.getInstance().setExpiresAt(System.currentTimeMillis() - 1);

        AuthorizeActivity again = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        idleUntil(() -> shadowOf(again.webView).getLastLoadedUrl() != null);

        assertFalse(again.isFinishing());
        assertTrue(shadowOf(again.webView).getLastLoadedUrl().contains("/v3/auth/auth?"));
    }

    /** A new launch whose access token has expired: the result its AuthorizeActivity ends with. */
    private static int relaunchWithAnExpiredToken() throws InterruptedException {
        ApplicationController.getInstance().setExpiresAt(System.currentTimeMillis() - 1);
        AuthorizeActivity again = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        idleUntil(again::isFinishing);
        return shadowOf(again).getResultCode();
    }

    @Test
    public void refreshWithNoAnswerOrAnotherErrorEndsSignIn() throws Exception {
        Start.launch();
        // With the server stopped, the refresh gets no answer at all, and sign-in ends with 1000.
        standIn.stop();
        assertEquals(1000, relaunchWithAnExpiredToken());

        // The service answers, but with another error than "bad refresh_token:".
        standIn = new FeedlyStandIn(System.getProperty("feedly.client.id"), "another-secret");
        // The second server has a different client secret, so it answers the refresh with another
        // error. It listens on the same port so that the app reaches it, and it is kept in the
        // field so that the After method stops it.
        standIn.start(Integer.getInteger("feedly.port"));
        assertEquals(1000, relaunchWithAnExpiredToken());
    }

    @Test
    public void controllerRefreshesAndForgetsARevokedRefreshToken() throws Exception {
        Start.launch();
        ApplicationController controller = ApplicationController.getInstance();
        String oldToken = controller.getTokenResponse().getAccess_token();
        // The timer fires a minute before expiry, inside the two minutes that ask for a refresh.
        controller.setExpiresAt(System.currentTimeMillis() + 61000);
        // Starts the controller's timer; the wait ends once the timer's refresh has replaced the
        // access token.
        controller.setUpAccessTokenRefresh();
        idleUntil(() -> !oldToken.equals(controller.getTokenResponse().getAccess_token()));
        assertEquals(controller.getTokenResponse().getAccess_token(), stored("api_access_token"));
        assertFalse(controller.shouldRefreshAccessToken());

        controller.getTokenResponse().setRefresh_token("revoked");
        controller.refreshAccessToken();
        // A refused refresh token is dropped: expiresAt becomes 0, which is what the wait watches,
        // and the refresh token is emptied in both the controller and the preferences.
        idleUntil(() -> controller.getExpiresAt() == 0);
        assertEquals("", controller.getTokenResponse().getRefresh_token());
        assertEquals("", stored("api_refresh_token"));
    }
}
