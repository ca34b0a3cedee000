/*
 * Touch listener that classifies a drag as a horizontal or vertical swipe once the finger has
 * moved more than MIN_DISTANCE pixels from where it went down. Callers read swipeDetected() or
 * getAction() later in the gesture, typically from a click handler. The result stays set until the
 * next ACTION_DOWN resets it.
 */
package com.cylerel.abnews.view;

import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {

    public static enum Action {
        LR, // Left to Right
        RL, // Right to Left
        TB, // Top to bottom
        BT, // Bottom to Top
        None // when no action was detected
    }

    private static final String TAG = "SwipeDetector";
    private static final int MIN_DISTANCE = 100;
    private float downX, downY, upX, upY;
    private Action mSwipeDetected = Action.None;

    public boolean swipeDetected() {
        return mSwipeDetected != Action.None;
    }

    public Action getAction() {
        return mSwipeDetected;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;
        // ACTION_DOWN and actions not listed here return false, so the view's own touch handling
        // still runs for them.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                mSwipeDetected = Action.None;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                upX = event.getX();
                upY = event.getY();

                // The deltas are start minus current. A finger moving from x=50 to x=200 gives
                // -150, which is past the threshold and negative, so the result is LR.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // horizontal swipe detection
                if (Math.abs(deltaX) > MIN_DISTANCE){
                    // left or right
                    if (deltaX < 0) {
                        this.mSwipeDetected = Action.LR;
                        consume = true;
                        break;
                    }
                    if (deltaX > 0) {
                        this.mSwipeDetected = Action.RL;
                        consume = true;
                        break;
                    }
                } else
                    // vertical swipe detection; vertical swipes are not consumed
                    if (Math.abs(deltaY) > MIN_DISTANCE){
                        // top or down
                        if (deltaY < 0) {
                            this.mSwipeDetected = Action.TB;
                            break;
                        }
                        if (deltaY > 0) {
                            this.mSwipeDetected = Action.BT;
                            break;
                        }
                    }
                // This line is reached only when both distances are within the threshold. The
                // small move is consumed, and any swipe already detected earlier in the gesture is
                // kept.
                consume = true;
                break;
            }
        }
        return consume;
    }
}
