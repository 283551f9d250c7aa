/*
 * Static helpers the screen tests share. quadrants makes a four-colour bitmap whose halves show
 * where a crop landed, and savePhoto stores it under the file name the screens read. click finds a
 * view by its text. touch builds multi-pointer MotionEvents, and stroke sends a one-finger gesture
 * through them. Nothing here keeps state between calls.
 */
package com.MelreRo.PassportPhoto;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;

/** What the screens' tests share: a made photo, a tap on a labelled button, and touches. */
final class TestSupport {
    /** Quadrants, read from the top left clockwise: red, green, yellow, blue. */
    static Bitmap quadrants(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        // Drawn in order top left, top right, bottom left, bottom right; e.g. i = 3 at 600x800
        // gives left 300, top 400. With an odd size the halves round down: at width 5 the right
        // quadrant covers columns 2 and 3, and column 4 stays transparent.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            int left = i % 2 * width / 2, top = i / 2 * height / 2;
            canvas.drawRect(left, top, left + width / 2, top + height / 2, paint);
        }
        return photo;
    }

    /** Writes the working photo "myImagepassport" as the app's screens read it. */
    static void savePhoto(Context context, Bitmap photo) throws Exception {
        // MODE_PRIVATE replaces any photo already saved under this name.
        try (FileOutputStream out = context.openFileOutput("myImagepassport", Context.MODE_PRIVATE)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Matching is by substring, ignoring case, so the first matching view in tree order is
     * clicked; the assertion names the missing label.
     */
    static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no " + text, found.isEmpty());
        found.get(0).performClick();
    }

    /** A touch event with one pointer per (x, y) pair; pointer index 1 for POINTER_DOWN/UP. */
    static MotionEvent touch(int action, float... xy) {
        // An odd number of values drops the last one.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // Marks the second pointer (index 1) as the one going down or up, so these actions
            // need at least two (x, y) pairs.
            action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        // Every event is stamped at time 0, with precision 1 and no meta state, device or flags.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** One finger down at the first point, moved through the rest, and lifted. */
    static void stroke(View view, float... xy) {
        // Needs at least one (x, y) pair; with exactly one, no MOVE is sent and the UP lands at
        // the same point.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
    }
}
