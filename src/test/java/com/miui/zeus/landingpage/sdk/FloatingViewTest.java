/*
 * Checks FloatingView's dragging by dispatching raw touch events and reading back the window
 * layout parameters it updates. A move shifts the position by how far the finger has travelled
 * since the down event. A release snaps the view to the nearer screen edge: left or right in
 * portrait, top or bottom in landscape.
 */
package com.miui.zeus.landingpage.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewTest {
    /**
     * Returns the view's layout params after the event; the cast needs FloatingView to hold
     * WindowManager.LayoutParams.
     */
    private static WindowManager.LayoutParams touch(FloatingView view, int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    private static DisplayMetrics screen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    @Test
    public void aDragMovesTheViewAndTheReleaseSnapsItToTheNearerEdge() {
        Activity portrait = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingView view = new FloatingView(portrait);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        WindowManager.LayoutParams params = touch(view, MotionEvent.ACTION_MOVE, 100, 200);
        // Travel from (10, 10) to (100, 200) moves the view from (0, 0) to (90, 190).
        assertEquals(90, params.x);
        assertEquals(190, params.y);
        int width = screen(portrait).widthPixels;
        // A release near the right side snaps x to the full width and leaves y as it was.
        params = touch(view, MotionEvent.ACTION_UP, width - 10, 200);
        assertEquals(width, params.x);
        assertEquals(190, params.y);
        // From x = width, travel from width - 10 to 10 gives x = 20, which is nearer the left
        // edge, so it snaps to 0.
        touch(view, MotionEvent.ACTION_DOWN, width - 10, 200);
        assertEquals(0, touch(view, MotionEvent.ACTION_UP, 10, 200).x);

        RuntimeEnvironment.setQualifiers("+land");
        Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingView sideways = new FloatingView(landscape);
        int height = screen(landscape).heightPixels;
        touch(sideways, MotionEvent.ACTION_DOWN, 10, 10);
        // In landscape, travel of height - 20 downward lands near the bottom, so y snaps to the
        // full height while x stays 0.
        params = touch(sideways, MotionEvent.ACTION_UP, 10, height - 10);
        assertEquals(height, params.y);
        assertEquals(0, params.x);
    }
}
