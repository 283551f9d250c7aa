/*
 * Tests the country list that PassportActivity shows for each photo kind, the crop request a
 * tapped row starts, and the testActivity preview. countryList builds the list with the kind in
 * the "id" extra, tap clicks a laid-out row and returns the request it started for a result, and
 * row binds a separate holder to read any row's "name size" text. The longest test runs the real
 * CropImageActivity on a generated 600x800 PNG. It then hands the cropper's result back to the
 * list, which must save "myImagepassport" and open the preview.
 */
package com.MelreRo.PassportPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** The country list, the crop to the country's size, and the preview screen. */
@RunWith(RobolectricTestRunner.class)
public class PassportTest {
    private PassportActivity countryList(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassportActivity.class).putExtra("id", type);
        PassportActivity list = Robolectric.buildActivity(PassportActivity.class, intent).setup().get();
        // Lets the first layout pass and anything else posted on create run, since tap needs view
        // holders that are already laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows on
     * screen can be tapped; the returned request is removed from the shadow's queue.
     */
    private static ShadowActivity.IntentForResult tap(PassportActivity list, int position) {
        ((RecyclerView) list.findViewById(R.id.recylerview)).findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(list).getNextStartedActivityForResult();
    }

    /**
     * Binds a fresh holder outside the RecyclerView's layout, so rows far off screen, such as 57
     * or 77, can still be read; view type 0 assumes the adapter has one row type.
     */
    private static String row(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.name)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.size)).getText();
    }

    @Test
    public void tappedCountryIsCroppedAtItsProportionsTenPixelsAMillimetreIntoTheWorkingPhoto() throws Exception {
        PassportActivity list = countryList(1);
        RecyclerView rows = list.findViewById(R.id.recylerview);
        assertEquals(list.countries.size(), rows.getAdapter().getItemCount());
        assertEquals("Australia 35x45 mm", row(rows, 6));

        ShadowActivity.IntentForResult started = tap(list, 6);
        assertEquals(203, started.requestCode);
        Intent crop = started.intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Bundle extras = crop.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        CropImageOptions options = extras.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        assertEquals(CropImageView.Guidelines.ON, options.guidelines);
        assertTrue(options.fixAspectRatio);
        assertEquals(35, options.aspectRatioX);
        assertEquals(45, options.aspectRatioY);
        // Together with fixAspectRatio and 35:45, this asks for an output of exactly the requested
        // size rather than one that only fits within it.
        assertEquals(CropImageView.RequestSizeOptions.RESIZE_EXACT, options.outputRequestSizeOptions);

        // The user's pick, then the cropper itself run to its result.
        File picked = new File(list.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 600x800 picture is 3:4, close to 35:45, so the fixed crop window fits inside it.
            TestSupport.quadrants(600, 800).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The source goes into the same bundle the list built, so the cropper started from crop
        // below reads it.
        extras.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, Uri.fromFile(picked));
        Field maxTextureSize = Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize");
        maxTextureSize.setAccessible(true);
        // Sets the cropper's private static texture limit to 4096 pixels, well above the 600x800
        // pick, before the cropper starts.
        maxTextureSize.setInt(null, 4096);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        CropImageView cropView = cropper.findViewById(com.canhub.cropper.R.id.cropImageView);
        // The cropper loads the image off the main thread, so this waits up to 200 rounds of 20 ms
        // of real time, draining the looper each round, until the image rectangle exists.
        for (int i = 0; i < 200 && cropView.getWholeImageRect() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        cropper.cropImage();
        // Cropping also finishes asynchronously, so the same polling runs until the cropper closes
        // itself.
        for (int i = 0; i < 200 && !cropper.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        Uri cropped = ((CropImage.ActivityResult) result.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT)).getUriContent();
        Bitmap exact = BitmapFactory.decodeStream(list.getContentResolver().openInputStream(cropped));
        // 35x45 mm at ten pixels a millimetre gives exactly 350x450.
        assertEquals(350, exact.getWidth());
        assertEquals(450, exact.getHeight());

        // Robolectric's MediaStore hands back a stand-in bitmap for the URI; the save is what counts.
        list.deleteFile("myImagepassport");
        // Passing the original crop intent lets Robolectric match the request code the list used,
        // and deleting the file beforehand means the check below passes only if this result writes
        // it again.
        shadowOf(list).receiveResult(crop, Activity.RESULT_OK, result);
        assertTrue(BitmapFactory.decodeStream(list.openFileInput("myImagepassport")).getWidth() > 0);
        assertEquals(testActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsShowTheSizeOfTheChosenKindOfPhoto() {
        // The same countries show each kind's own size: row 57 under kind 2 and row 77 under kind
        // 3.
        assertEquals("Japan 45x45 mm", row(countryList(2).findViewById(R.id.recylerview), 57));
        assertEquals("Nepal 25x30 mm", row(countryList(3).findViewById(R.id.recylerview), 77));
    }

    @Test
    public void cropErrorShowsAToastAndACancelledCropDoesNothing() {
        PassportActivity list = countryList(1);
        CropImage.ActivityResult failed = new CropImage.ActivityResult(null, null, new Exception("unreadable"), new float[0], null, 0, null, 0);
        // A result that carries only an error is expected to produce a toast of "error" followed
        // by the exception's message.
        shadowOf(list).receiveResult(tap(list, 0).intent, 204, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, failed));
        assertEquals("errorunreadable", ShadowToast.getTextOfLatestToast());

        Intent crop = tap(list, 0).intent;
        // Clearing the queue makes the null check below see only starts caused by the cancelled
        // result.
        shadowOf(list).clearNextStartedActivities();
        shadowOf(list).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // The count is still the one error toast from above, so cancelling shows none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void previewShowsTheCroppedPhotoAndLeadsOn() throws Exception {
        // The 350x450 photo is written first, because the preview reads it when it is created.
        TestSupport.savePhoto(RuntimeEnvironment.getApplication(), TestSupport.quadrants(350, 450));
        testActivity preview = Robolectric.buildActivity(testActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.photo)).getDrawable()).getBitmap();
        assertEquals(350, shown.getWidth());
        String[] buttons = {"Dress in a Suit", "Erase Background", "Side by Side"};
        Class<?>[] next = {CropingActivity.class, CropingActivity.class, CollageActivity.class};
        for (int i = 0; i < 3; i++) {
            TestSupport.click(preview.getWindow().getDecorView(), buttons[i]);
            Intent started = shadowOf(preview).getNextStartedActivity();
            assertEquals(next[i].getName(), started.getComponent().getClassName());
            // The default is the opposite of the expected value (i = 0 expects true with default
            // false; i = 1 expects false with default true), so a missing "issuit" extra fails.
            if (i < 2) assertEquals(i == 0, started.getBooleanExtra("issuit", i != 0));
        }
    }
}
