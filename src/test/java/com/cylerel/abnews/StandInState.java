/*
 * Lets tests check what the server holds for a stream, apart from what the app shows, by calling
 * the stream-contents endpoint with the app's current access token.
 */
package com.cylerel.abnews;

import com.cylerel.abnews.activity.ApplicationController;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Reads the stand-in's state through the API, with the app's token. */
class StandInState {

    /** What the stand-in holds for a stream, asked with the app's token. */
    static String stream(String streamId) {
        try {
            // The stream id is URL-encoded because ids contain slashes and colons.
            HttpURLConnection connection = (HttpURLConnection) new URL(ApplicationController.getInstance().getString(R.string.feedly_api_url)
                    + "/v3/streams/contents?streamId=" + URLEncoder.encode(streamId, "UTF-8")).openConnection();
            connection.setRequestProperty("Authorization", "OAuth " + ApplicationController.getInstance().getTokenResponse().getAccess_token());
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter matches only at the start of the input, so next() returns the
                // whole body.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            // Rethrown unchecked so that callers need not declare IOException; an HTTP error
            // status also ends here, because getInputStream throws on it.
            throw new UncheckedIOException(e);
        }
    }
}
