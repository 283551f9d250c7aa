/*
 * Drives EraserAcitivity through its TouchImageView under Robolectric. open saves a generated
 * photo of the given size, builds the screen and keeps the drawing view. alphaAt reads a pixel's
 * alpha from the bitmap that view shows. The tests pin down the erase point above the finger, both
 * sliders, how a second finger affects a stroke, undo and redo, and full-size erasing of a photo
 * larger than the screen. Each test opens its own screen, so no state carries between tests.
 */
package com.MelreRo.PassportPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The eraser, and the rules its strokes rest on. */
@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    private EraserAcitivity eraser;
    private TouchImageView drawing;

    private void open(int width, int height) throws Exception {
        TestSupport.savePhoto(RuntimeEnvironment.getApplication(), TestSupport.quadrants(width, height));
        eraser = Robolectric.buildActivity(EraserAcitivity.class).setup().get();
        drawing = eraser.findViewById(R.id.drawingImageView);
    }

    private int alphaAt(int x, int y) {
        // Reads the bitmap the view shows, which can be a scaled-down copy of the photo, so these
        // coordinates are in that copy's pixels.
        return Color.alpha(((BitmapDrawable) drawing.getDrawable()).getBitmap().getPixel(x, y));
    }

    @Test
    public void erasesUnderTheBrushAboveTheFingerAndSavesAndHandsOnTheResult() throws Exception {
        open(200, 300);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.imgclosedailog).performClick();
        // A guide dialog shows on start and closes from its own close image.
        assertFalse(guide.isShowing());

        // The erase point sits 150 px (the offset slider's start) above the finger, 80 px wide.
        TestSupport.stroke(drawing, 100, 250, 100, 255, 100, 260);
        BrushImageView brush = eraser.findViewById(R.id.brushContainingView);
        assertEquals(150f, brush.offset, 0f);
        assertEquals(260f, brush.centerY, 0f);
        // Pixels on row 105 within the 40 px radius turn transparent, such as x 135, which is 35
        // px from the centre. x 150 is 50 px away and stays opaque, and so does (100, 170), which
        // lies below the brush.
        assertEquals(0, alphaAt(100, 105));
        assertEquals(0, alphaAt(135, 105));
        assertEquals(255, alphaAt(100, 170));
        assertEquals(255, alphaAt(150, 105));

        View root = eraser.getWindow().getDecorView();
        TestSupport.click(root, "Save");
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        // Save writes one PNG to DCIM/Camera. PNG keeps the alpha channel, so the erased pixel
        // reads back with alpha 0.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals(0, Color.alpha(BitmapFactory.decodeFile(saved[0].getPath()).getPixel(100, 105)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TestSupport.click(root, "More Apps");
        Intent store = shadowOf(eraser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // More Apps must start an ACTION_VIEW intent for a store web page.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer"));

        // Done must write the result to the private file at the photo's own width, with erased
        // pixels clear and untouched pixels keeping their colour, and then open CropActivity.
        eraser.findViewById(R.id.iv_done).performClick();
        Bitmap result = BitmapFactory.decodeStream(eraser.openFileInput("myImagepassport"));
        assertEquals(200, result.getWidth());
        assertEquals(0, Color.alpha(result.getPixel(100, 105)));
        assertEquals(Color.RED, result.getPixel(10, 10));
        assertEquals(CropActivity.class.getName(), shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());

        eraser.onBackPressed();
        // Back asks first, and only the dialog's positive button, once its click has run on the
        // main looper, finishes the screen.
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(eraser.isFinishing());
    }

    @Test
    public void slidersSetTheOffsetAndTheWidth() throws Exception {
        open(200, 300);
        ((SeekBar) eraser.findViewById(R.id.sb_offset)).setProgress(0);
        ((SeekBar) eraser.findViewById(R.id.sb_width)).setProgress(0);
        TestSupport.stroke(drawing, 50, 100, 50, 110);
        assertEquals(0, alphaAt(50, 105));
        assertEquals(0, alphaAt(58, 105));
        assertEquals(255, alphaAt(65, 105));
    }

    @Test
    public void secondFingerEarlyCancelsTheStrokeAndZoomsButLateItKeepsErasing() throws Exception {
        open(200, 300);
        drawing.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN, 100, 250));
        drawing.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 100, 260));
        // The second finger joins after a single move. The stroke is dropped, nothing stays erased
        // and undo remains disabled. The fingers zoom instead, and 100 px apart spreading to 200
        // px gives zoom 2.
        drawing.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_POINTER_DOWN, 100, 260, 200, 260));
        drawing.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 50, 260, 250, 260));
        drawing.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_POINTER_UP, 50, 260, 250, 260));
        drawing.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_UP, 50, 260));
        assertEquals(255, alphaAt(100, 105));
        assertFalse(eraser.findViewById(R.id.iv_undo).isEnabled());
        assertEquals(2f, drawing.getCurrentZoom(), 0.001f);

        // Zoomed 2x about (150, 260): the finger at (200, 450) erases bitmap pixel (175, 280).
        TestSupport.stroke(drawing, 200, 450, 200, 452);
        assertEquals(0, alphaAt(175, 280));

        drawing.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN, 200, 400));
        // Twenty moves come before the second finger this time, so it joins a stroke already under
        // way. The zoom must stay at 2 and erasing must go on: the finger at y 420, less the 150
        // offset, is screen y 270, which maps to bitmap y (270 + 260) / 2 = 265.
        for (int i = 0; i < 20; i++) {
            drawing.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 200, 400));
        }
        drawing.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_POINTER_DOWN, 200, 400, 300, 400));
        drawing.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 200, 420, 300, 420));
        assertEquals(2f, drawing.getCurrentZoom(), 0.001f);
        assertEquals(0, alphaAt(175, 265));
    }

    @Test
    public void undoAndRedoStepThroughTheLastTenStrokesAndTheOldestIsBurnedIn() throws Exception {
        open(200, 300);
        ((SeekBar) eraser.findViewById(R.id.sb_width)).setProgress(0);
        // Eleven 30 px strokes, 18 px apart at x 10, 28, 46 and so on, each erase rows 100 to 130
        // around y 115. The narrowest brush keeps neighbouring strokes apart.
        for (int i = 0; i < 11; i++) {
            TestSupport.stroke(drawing, 10 + 18 * i, 250, 10 + 18 * i, 280);
        }
        View undo = eraser.findViewById(R.id.iv_undo);
        View redo = eraser.findViewById(R.id.iv_redo);
        for (int i = 0; i < 10; i++) {
            undo.performClick();
        }
        // Ten undos empty the history and disable undo, yet the first stroke at x 10 stays erased
        // because only the last ten strokes can be undone.
        assertFalse(undo.isEnabled());
        assertEquals(0, alphaAt(10, 115));
        assertEquals(255, alphaAt(28, 115));
        // One redo restores the stroke at x 28 but not the one at x 46, and undo is enabled again.
        redo.performClick();
        assertEquals(0, alphaAt(28, 115));
        assertEquals(255, alphaAt(46, 115));
        assertTrue(undo.isEnabled());
    }

    @Test
    public void aPhotoLargerThanTheScreenIsErasedAtItsFullSize() throws Exception {
        open(800, 1200);
        Bitmap shown = ((BitmapDrawable) drawing.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() < 800);
        // The photo on screen is a copy narrower than 800, and scale converts its pixels back to
        // the full photo's. A shown width of 400, for example, gives a scale of 2.
        float scale = 800f / shown.getWidth();
        TestSupport.stroke(drawing, 100, 250, 100, 260);
        eraser.findViewById(R.id.iv_done).performClick();
        Bitmap result = BitmapFactory.decodeStream(eraser.openFileInput("myImagepassport"));
        assertEquals(800, result.getWidth());
        assertEquals(1200, result.getHeight());
        // The stroke's erase point must land on the full-size result through scale, while a
        // distant pixel stays opaque.
        assertEquals(0, Color.alpha(result.getPixel((int) (100 * scale), (int) (105 * scale))));
        assertEquals(255, Color.alpha(result.getPixel(700, 1100)));
    }
}
