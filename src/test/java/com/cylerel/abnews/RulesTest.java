/*
 * Checks three rules that need no server: how SwipeDetector turns a drag into a direction and
 * whether it consumes the touch, the natural order of Category, and the short form of
 * Utils.getTimeAgo. Robolectric runs the tests so that MotionEvent and SystemClock work off a
 * device.
 */
package com.cylerel.abnews;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.cylerel.abnews.utils.Category;
import com.cylerel.abnews.utils.Constants;
import com.cylerel.abnews.utils.Utils;
import com.cylerel.abnews.view.SwipeDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the lists rest on: swipes, the by-category order, and the time shown. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Each call starts a new gesture with a down at (300, 300) followed by one move, so the
     * direction depends only on the move's offset; the down's return value is dropped and the
     * move's is returned.
     */
    private static boolean move(SwipeDetector detector, float toX, float toY) {
        detector.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        return detector.onTouch(null, MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    @Test
    public void swipeDetectorTellsDirectionsAndConsumesOnlySideways() {
        SwipeDetector detector = new SwipeDetector();
        assertTrue(move(detector, 450, 300));
        assertEquals(SwipeDetector.Action.LR, detector.getAction());
        assertTrue(move(detector, 150, 320));
        assertEquals(SwipeDetector.Action.RL, detector.getAction());
        // Vertical moves return false so the touch is left to the list for scrolling: (300, 450)
        // is 150 down, and (310, 150) is 150 up with a 10-pixel sideways drift.
        assertFalse(move(detector, 300, 450));
        assertEquals(SwipeDetector.Action.TB, detector.getAction());
        assertFalse(move(detector, 310, 150));
        assertEquals(SwipeDetector.Action.BT, detector.getAction());
        // A 50-pixel move on both axes is still consumed yet counts as no swipe, so callers must
        // check swipeDetected rather than the return value.
        assertTrue(move(detector, 350, 350));
        assertFalse(detector.swipeDetected());
    }

    @Test
    public void categoriesSortBeforeTagsThenByLabel() {
        List<Category> rows = new ArrayList<>(Arrays.asList(
                new Category(Constants.CATEGORY_TYPE_TAG, "t/b", "Bookmarks"),
                new Category(Constants.CATEGORY_TYPE_CATEGORY, "c/t", "Tech"),
                new Category(Constants.CATEGORY_TYPE_TAG, "t/a", "Archive"),
                new Category(Constants.CATEGORY_TYPE_CATEGORY, "c/s", "Science")));
        // Every CATEGORY_TYPE_CATEGORY row comes before every TAG row, then labels decide: Science
        // before Tech, and Archive after Tech even though it is first alphabetically.
        Collections.sort(rows);
        List<String> labels = new ArrayList<>();
        for (Category row : rows) {
            labels.add(row.getLabel());
        }
        assertEquals(Arrays.asList("Science", "Tech", "Archive", "Bookmarks"), labels);
    }

    @Test
    public void timeAgoIsShortened() {
        long now = System.currentTimeMillis();
        // Puts Robolectric's SystemClock at the same instant as now, so the offsets below are
        // exact whichever clock getTimeAgo reads; 300000 ms gives 5mins, 7200000 ms gives 2hr and
        // 259200000 ms gives 3days.
        SystemClock.setCurrentTimeMillis(now);
        assertEquals("5mins", Utils.getTimeAgo(now - 5 * 60000L));
        assertEquals("2hr", Utils.getTimeAgo(now - 2 * 3600000L));
        assertEquals("3days", Utils.getTimeAgo(now - 3 * 86400000L));
    }
}
