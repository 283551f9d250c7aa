/*
 * Checks CropingActivity and SuitSetting against a 400x600 photo that the @Before method saves
 * fresh for every test. The adjust test runs rotate and both flips, then save, then Next in suit
 * mode and eraser mode. The suit tests cover picking from the strip, the suit's drag, pinch and
 * turn, the toggle that moves the photo instead, and flattening both layers into the private file.
 * assertSavedToGallery expects exactly one insert into the external images collection and the
 * latest dialog still showing.
 */
package com.MelreRo.PassportPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The adjust screen and the suit screen. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {
    @Before
    public void photo() throws Exception {
        // Runs before each test, so every screen starts from the same unedited photo even if an
        // earlier test overwrote the file.
        TestSupport.savePhoto(RuntimeEnvironment.getApplication(), TestSupport.quadrants(400, 600));
    }

    private static void assertSavedToGallery() {
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count());
        Dialog saved = ShadowDialog.getLatestDialog();
        assertTrue(saved.isShowing());
    }

    @Test
    public void adjustRotatesFlipsSavesAndCropsOnToTheSuitOrTheEraser() throws Exception {
        CropingActivity adjust = Robolectric.buildActivity(CropingActivity.class).setup().get();
        View root = adjust.getWindow().getDecorView();
        TestSupport.click(root, "Rotate");
        // Rotate swaps the sides of the stored bitmap, so the turn is in the pixels, not in the
        // view.
        assertEquals(600, adjust.bitmap.getWidth());
        assertEquals(400, adjust.bitmap.getHeight());
        // The pixel at (5, 5) is followed through rotate, Flip H and Flip V. Each step must bring
        // a different corner's colour there, which fixes the direction of the turn and the axis of
        // each flip.
        assertEquals(Color.BLUE, adjust.bitmap.getPixel(5, 5));
        TestSupport.click(root, "Flip H");
        assertEquals(Color.RED, adjust.bitmap.getPixel(5, 5));
        TestSupport.click(root, "Flip V");
        assertEquals(Color.GREEN, adjust.bitmap.getPixel(5, 5));

        TestSupport.click(root, "Save");
        assertSavedToGallery();

        adjust.deleteFile("myImagepassport");
        // The file was deleted first, so the image read back was written by this click, and it
        // must be no wider than the rotated 600.
        adjust.findViewById(R.id.next).performClick();
        Bitmap cropped = BitmapFactory.decodeStream(adjust.openFileInput("myImagepassport"));
        assertTrue(cropped.getWidth() > 0 && cropped.getWidth() <= 600);
        // This screen was built with no "issuit" extra, and Next still leads to SuitSetting, so
        // suit mode is the default.
        assertEquals(SuitSetting.class.getName(), shadowOf(adjust).getNextStartedActivity().getComponent().getClassName());

        Intent erase = new Intent(adjust, CropingActivity.class).putExtra("issuit", false);
        // A second screen built with "issuit" false must send Next to EraserAcitivity instead.
        CropingActivity toEraser = Robolectric.buildActivity(CropingActivity.class, erase).setup().get();
        toEraser.findViewById(R.id.next).performClick();
        assertEquals(EraserAcitivity.class.getName(), shadowOf(toEraser).getNextStartedActivity().getComponent().getClassName());
        toEraser.onBackPressed();
        // Back finishes the adjust screen straight away.
        assertTrue(toEraser.isFinishing());
    }

    private static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void suitIsChosenFromTheStripThenMovedScaledAndTurnedOverThePhoto() {
        SuitSetting suits = Robolectric.buildActivity(SuitSetting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView strip = suits.findViewById(R.id.recylerview);
        // The strip must hold 25 suits, and position 2 must show suit12.
        assertEquals(25, strip.getAdapter().getItemCount());
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        ImageView suit = suits.findViewById(R.id.imge);
        assertEquals(R.drawable.suit12, shadowOf(suit.getDrawable()).getCreatedFromResId());

        // A one-finger drag from (50, 50) to (80, 90) must move the suit by exactly (30, 40).
        TestSupport.stroke(suit, 50, 50, 80, 90);
        assertEquals(30f, values(suit)[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, values(suit)[Matrix.MTRANS_Y], 0.01f);
        suit.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN, 100, 100));
        suit.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 200, 100));
        // Fingers 100 px apart spread to 200 px about the same midpoint, so the scale must double.
        suit.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals(2f, values(suit)[Matrix.MSCALE_X], 0.01f);
        // This move is measured against the gesture's start, not the previous move. A vertical
        // pair 100 px apart, against the starting horizontal pair also 100 px apart, is a quarter
        // turn at scale 1, so the skew term must reach 1 in size.
        suit.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 150, 50, 150, 150));
        assertEquals(1f, Math.abs(values(suit)[Matrix.MSKEW_X]), 0.01f);
        suit.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_POINTER_UP, 150, 50, 150, 150));
    }

    @Test
    public void switchMovesThePhotoInsteadAndTheScreenFlattensPhotoAndSuit() throws Exception {
        SuitSetting suits = Robolectric.buildActivity(SuitSetting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = suits.getWindow().getDecorView();
        ImageView suit = suits.findViewById(R.id.imge);
        ImageView photo = suits.findViewById(R.id.imageView3);
        ((RecyclerView) suits.findViewById(R.id.recylerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        View layers = suits.findViewById(R.id.rl1);
        TextView label = suits.findViewById(R.id.txttogal);
        ImageView icon = suits.findViewById(R.id.imgtogal);
        assertEquals(R.drawable.usericontouch, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The click goes to the label's parent, so the enclosing view, not the text, handles the
        // toggle.
        View toggle = (View) label.getParent();
        toggle.performClick();
        assertEquals("Suit", label.getText().toString());
        assertEquals(R.drawable.suiticontouch, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // After one toggle, a 20 px drag on the rl1 layer must move only the photo and leave the
        // suit's translation at 0.
        TestSupport.stroke(layers, 50, 50, 70, 50);
        assertEquals(20f, values(photo)[Matrix.MTRANS_X], 0.01f);
        assertEquals(0f, values(suit)[Matrix.MTRANS_X], 0.01f);
        toggle.performClick();
        assertEquals("Background", label.getText().toString());
        // A second toggle returns the drags to the suit: a 10 px drag on the suit view moves it
        // 10.
        TestSupport.stroke(suit, 50, 50, 60, 50);
        assertEquals(10f, values(suit)[Matrix.MTRANS_X], 0.01f);

        TestSupport.click(root, "Flip");
        // Flip must change the photo's own bitmap, read through photoBitmap, bringing another
        // corner's colour to (5, 5).
        assertEquals(Color.GREEN, suits.photoBitmap.getPixel(5, 5));

        TestSupport.click(root, "Save");
        assertSavedToGallery();

        suits.deleteFile("myImagepassport");
        // Next must write both layers flattened at rl1's exact size to the private file, then open
        // EraserAcitivity.
        TestSupport.click(root, "Next");
        Bitmap flat = BitmapFactory.decodeStream(suits.openFileInput("myImagepassport"));
        assertEquals(layers.getWidth(), flat.getWidth());
        assertEquals(layers.getHeight(), flat.getHeight());
        assertEquals(EraserAcitivity.class.getName(), shadowOf(suits).getNextStartedActivity().getComponent().getClassName());

        TestSupport.click(root, "Close");
        // Close finishes the suit screen.
        assertTrue(suits.isFinishing());
    }
}
