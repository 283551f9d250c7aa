/*
 * Covers three screens: PointsActivity choosing a layout, Collage1Activity filling a sheet of 4,
 * 6, 8 or 10 cells, and CollageActivity showing the photo twice. The photo is saved to the private
 * file before a screen is built. sheet builds Collage1Activity with an optional "id" extra and
 * idles the main looper briefly so posted work has run.
 */
package com.MelreRo.PassportPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The collage chooser, the collage sheet and the two-photo collage. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    private static Collage1Activity sheet(Integer id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Collage1Activity.class);
        // A null id leaves the extra out, which tests the screen's default layout.
        if (id != null) intent.putExtra("id", id);
        Collage1Activity sheet = Robolectric.buildActivity(Collage1Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return sheet;
    }

    @Test
    public void chooserOpensTheSheetWithEachButtonsLayout() {
        PointsActivity chooser = Robolectric.buildActivity(PointsActivity.class).setup().get();
        String[] buttons = {"6 Photos", "4 Photos", "10 Photos", "8 Photos"};
        // The buttons are clicked out of id order, so each pairing is checked on its own: 4, 6, 8
        // and 10 photos map to ids 1, 2, 3 and 4.
        int[] ids = {2, 1, 4, 3};
        for (int i = 0; i < 4; i++) {
            TestSupport.click(chooser.getWindow().getDecorView(), buttons[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // its own click started.
            Intent next = shadowOf(chooser).getNextStartedActivity();
            assertEquals(Collage1Activity.class.getName(), next.getComponent().getClassName());
            assertEquals(ids[i], next.getIntExtra("id", 0));
        }
    }

    @Test
    public void sheetShowsThePhotoInEveryCellAndSavesTheGrid() throws Exception {
        TestSupport.savePhoto(RuntimeEnvironment.getApplication(), TestSupport.quadrants(350, 450));
        Collage1Activity sheet = sheet(3);
        LinearLayout cells = sheet.findViewById(R.id.collge3);
        // With id 3 only the eight-cell container shows, and the first container is GONE.
        assertEquals(View.GONE, sheet.findViewById(R.id.collge1).getVisibility());
        assertTrue(cells.isShown());
        assertEquals(8, cells.getChildCount());
        for (int i = 0; i < 8; i++) {
            assertNotNull(((ImageView) cells.getChildAt(i)).getDrawable());
        }
        RecyclerView grid = sheet.findViewById(R.id.recylerview);
        // For layout 3 the recycler grid must lay out exactly 4 children.
        assertEquals(4, grid.getChildCount());

        TestSupport.click(sheet.getWindow().getDecorView(), "Save");
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        // The saved picture must be as wide as the grid. Afterwards img1 must hold a drawable as
        // tall as the grid.
        assertEquals(grid.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        ImageView first = sheet.findViewById(R.id.img1);
        assertEquals(grid.getHeight(), first.getDrawable().getIntrinsicHeight());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        // The positive button must open a view intent on the external images collection.
        assertEquals("content://media/external/images/media", gallery.getDataString());
    }

    @Test
    public void eachLayoutFillsItsOwnCellsAndAMissingPhotoIsReported() throws Exception {
        int[] containers = {R.id.collge1, R.id.collge2, R.id.collge3, R.id.collge4};
        int[] counts = {4, 6, 8, 10};
        TestSupport.savePhoto(RuntimeEnvironment.getApplication(), TestSupport.quadrants(350, 450));
        // id 0 stands for no extra. Math.max(id, 1) - 1 sends it to the first container, so the
        // default must be the 4-cell layout, while ids 1 to 4 select 4, 6, 8 and 10 cells.
        for (int id = 0; id <= 4; id++) {
            Collage1Activity sheet = sheet(id == 0 ? null : id);
            LinearLayout cells = sheet.findViewById(containers[Math.max(id, 1) - 1]);
            assertTrue(cells.isShown());
            assertEquals(counts[Math.max(id, 1) - 1], cells.getChildCount());
            // Checking the last child shows the photo reached the end of the container, not only
            // the first cell.
            assertNotNull(((ImageView) cells.getChildAt(cells.getChildCount() - 1)).getDrawable());
        }

        // With the photo file gone, the sheet must show a toast starting "error " and leave img1
        // with a BitmapDrawable whose bitmap is null, instead of crashing.
        RuntimeEnvironment.getApplication().deleteFile("myImagepassport");
        Collage1Activity empty = sheet(1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error "));
        assertNull(((BitmapDrawable) ((ImageView) empty.findViewById(R.id.img1)).getDrawable()).getBitmap());
    }

    @Test
    public void pairShowsThePhotoTwiceAndSavesBothAsOnePicture() throws Exception {
        TestSupport.savePhoto(RuntimeEnvironment.getApplication(), TestSupport.quadrants(350, 450));
        CollageActivity pair = Robolectric.buildActivity(CollageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(((ImageView) pair.findViewById(R.id.image1)).getDrawable());
        assertNotNull(((ImageView) pair.findViewById(R.id.image2)).getDrawable());

        TestSupport.click(pair.getWindow().getDecorView(), "Save");
        // Exactly one insert into the external images collection is expected, so the pair is
        // stored as a single picture, not two.
        assertEquals(1, shadowOf(pair.getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count());
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
    }
}
