/*
 * Runs CropActivity end to end in one Robolectric test on a saved 200x300 photo. It covers the
 * default and thumbnail backgrounds, the gallery and camera results, rotation, drag and pinch on
 * the photo, saving with its dialog, handing the flattened layout on, and back. The steps share
 * one activity, so each check sees the state the earlier steps left.
 */
package com.MelreRo.PassportPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The background screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private static Bitmap shown(ImageView view) {
        // Throws ClassCastException unless the view holds a BitmapDrawable, so each call also
        // checks the kind of drawable shown.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void photoGoesOverAChosenBackgroundAndTheLayoutIsSavedOrHandedOn() throws Exception {
        TestSupport.savePhoto(RuntimeEnvironment.getApplication(), TestSupport.quadrants(200, 300));
        CropActivity screen = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Idling the main looper for 100 ms lets work the screen posted during creation run before
        // any view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = screen.getWindow().getDecorView();
        ImageView background = screen.findViewById(R.id.backimg);
        ImageView photo = screen.findViewById(R.id.ourimageview);
        assertEquals(200, shown(photo).getWidth());
        assertEquals(R.drawable.pass1, shadowOf(background.getBackground()).getCreatedFromResId());
        int[] thumbs = {R.id.pass1, R.id.pass2, R.id.pass3, R.id.pass4, R.id.pass5, R.id.pass6, R.id.pass7,
                R.id.pass8, R.id.pass9, R.id.pass10, R.id.pass11};
        int[] backgrounds = {R.drawable.pass1, R.drawable.pass2, R.drawable.pass3, R.drawable.pass4, R.drawable.pass5,
                R.drawable.pass6, R.drawable.pic1_10, R.drawable.pic2_3, R.drawable.pic3_7, R.drawable.pic4_2, R.drawable.pic5_2};
        // Clicking from the last thumbnail back to the first makes every check see a change, and
        // the loop ends on pass1, the starting background.
        for (int i = thumbs.length - 1; i >= 0; i--) {
            screen.findViewById(thumbs[i]).performClick();
            assertEquals(backgrounds[i], shadowOf(background.getBackground()).getCreatedFromResId());
        }

        TestSupport.click(root, "Gallery");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            TestSupport.quadrants(120, 90).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result points at a 120x90 PNG file, and the background must then be 120 wide,
        // so the screen decodes the picked picture itself.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(120, shown(background).getWidth());
        TestSupport.click(root, "Camera");
        ShadowActivity.IntentForResult take = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        Bitmap taken = TestSupport.quadrants(64, 48);
        // The camera bitmap arrives in the "data" extra, and assertSame requires the screen to
        // show that very object, not a copy.
        shadowOf(screen).receiveResult(take.intent, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertSame(taken, shown(background));

        TestSupport.click(root, "Rotate");
        TestSupport.click(root, "Rotate");
        // After two clicks, the view's own rotation must read 180 degrees.
        assertEquals(180f, background.getRotation(), 0f);

        float[] values = new float[9];
        TestSupport.stroke(photo, 50, 50, 80, 70);
        photo.getImageMatrix().getValues(values);
        // A one-finger stroke from (50, 50) to (80, 70) must move the photo's matrix 30 px right.
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        photo.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 200, 100));
        // The fingers start 100 px apart on a horizontal line and end 150 px apart on a vertical
        // one. That is scale 1.5 with a quarter turn, so the scale shows up as the length of the
        // first column and as the size of the skew term, while MSCALE_X itself is near 0.
        photo.dispatchTouchEvent(TestSupport.touch(MotionEvent.ACTION_MOVE, 100, 50, 100, 200));
        photo.getImageMatrix().getValues(values);
        assertEquals(1.5f, (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]), 0.01f);
        assertEquals(1.5f, Math.abs(values[Matrix.MSKEW_X]), 0.01f);

        TestSupport.click(root, "Save");
        // The first file in DCIM/Camera must be as wide as the rl layout, so Save renders the
        // whole layout, not just the photo.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        View layout = screen.findViewById(R.id.rl);
        assertEquals(layout.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Open Gallery To View", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Clearing the earlier intents makes the next read return the one the negative button
        // starts.
        shadowOf(screen).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(Gepics.class.getName(), home.getComponent().getClassName());
        // Home is restarted with NEW_TASK and CLEAR_TASK, which drops the editing screens from the
        // back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        // The file is deleted first, so the file read back was written by Next, and its height
        // must equal the layout's.
        screen.deleteFile("myImagepassport");
        TestSupport.click(root, "Next");
        assertEquals(layout.getHeight(), BitmapFactory.decodeStream(screen.openFileInput("myImagepassport")).getHeight());
        assertEquals(PointsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.onBackPressed();
        // Back finishes this screen at once.
        assertTrue(screen.isFinishing());
    }
}
