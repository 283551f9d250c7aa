/*
 * Shows one stored passport photo repeated as a collage and saves a snapshot of it as a picture.
 * onCreate reads the photo from the app's private file "myImagepassport". It puts the photo into a
 * two-column RecyclerView through PhotoGridAdapter, and into one of four collage layouts chosen by
 * the "id" intent extra. saveimage captures the RecyclerView as a bitmap and writes it as a PNG
 * under DCIM/Camera with createImageFile and saveBitmap. It then asks the media scanner to index
 * the file and offers to open the gallery or return to Gepics. The footer ad follows the
 * activity's pause, resume and destroy calls.
 */
package com.MelreRo.PassportPhoto;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class Collage1Activity extends AppCompatActivity {
    LinearLayout collageLayout1;
    LinearLayout collageLayout2;
    LinearLayout collageLayout3;
    LinearLayout collageLayout4;
    AdView footerAdView;
    /**
     * Null when the private file cannot be read or decoded; the null is still passed on, which
     * leaves the image views empty.
     */
    Bitmap photoBitmap;
    RecyclerView recyclerView;
    LinearLayout mainLayout;
    /**
     * Grouped by collage layout: views 1 to 4 serve id 1, 5 to 10 id 2, 11 to 18 id 3 and 19 to 28
     * id 4.
     */
    ImageView firstImage,secondImage,thirdImage,fourthImage,fifthImage,sixthImage,seventhImage,eighthImage,ninthImage,tenthImage,eleventhImage,twelfthImage,thirteenthImage,
    fourteenthImage,fifteenthImage,sixteenthImage,seventeenthImage,eighteenthImage,nineteenthImage,twentiethImage,twentyFirstImage,twentySecondImage,twentyThirdImage,
    twentyFourthImage,twentyFifthImage,twentySixthImage,twentySeventhImage,twentyEighthImage;
    public static File createImageFile() throws IOException {
        // The pattern always gives a 15-character prefix, above the three characters
        // createTempFile needs; the temp-file call then adds generated characters, so two saves in
        // the same second still get distinct names.
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());
        final File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/");
        // mkdirs also creates any missing parent folders.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        return File.createTempFile(timeStamp, ".png", mediaStorageDir);
    }


    /**
     * The broadcast asks the media scanner to index the new file, so it shows up in gallery apps.
     */
    private void scanMediaFile(File file) {
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    /**
     * Usable from other activities because it reads only the view passed in; the view must already
     * be laid out to have a cache to copy.
     */
    public static Bitmap viewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        // The copy is needed because turning the cache off on the next line releases the cached
        // bitmap; the returned snapshot outlives it.
        Bitmap snapshot = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return snapshot;
    }

    /**
     * Shown only after a successful save; each button leaves this screen for another activity.
     */
    private void showSavedDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Image Saved " );
        builder.setMessage("Image Saved Successfully " );
        builder.setPositiveButton("Open Gallery To View", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens a gallery view of the external media images collection, where DCIM is.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media"));
                Collage1Activity.this.startActivity(intent);
            }
        });
        builder.setNegativeButton("Edit More", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The existing back stack is cleared, so Back from Gepics does not return here.
                Collage1Activity.this.startActivity(new Intent(Collage1Activity.this, Gepics.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
        builder.create().show();
    }
    /**
     * Must run after setContentView, since findViewById searches the layout set there, and before
     * the switch in onCreate uses these fields.
     */
    public void bindViews(){
        firstImage=findViewById(R.id.img1);
        secondImage=findViewById(R.id.img2);
        thirdImage=findViewById(R.id.img3);
        fourthImage=findViewById(R.id.img4);
        fifthImage=findViewById(R.id.img5);
        sixthImage=findViewById(R.id.img6);
        seventhImage=findViewById(R.id.img7);
        eighthImage=findViewById(R.id.img8);
        ninthImage=findViewById(R.id.img9);
        tenthImage=findViewById(R.id.img10);
        eleventhImage=findViewById(R.id.img11);
        twelfthImage=findViewById(R.id.img12);
        thirteenthImage=findViewById(R.id.img13);
        fourteenthImage=findViewById(R.id.img14);
        fifteenthImage=findViewById(R.id.img15);
        sixteenthImage=findViewById(R.id.img16);
        seventeenthImage=findViewById(R.id.img17);
        eighteenthImage=findViewById(R.id.img18);
        nineteenthImage=findViewById(R.id.img19);
        twentiethImage=findViewById(R.id.img20);
        twentyFirstImage=findViewById(R.id.img21);
        twentySecondImage=findViewById(R.id.img22);
        twentyThirdImage=findViewById(R.id.img23);
        twentyFourthImage=findViewById(R.id.img24);
        twentyFifthImage=findViewById(R.id.img25);
        twentySixthImage=findViewById(R.id.img26);
        twentySeventhImage=findViewById(R.id.img27);
        twentyEighthImage=findViewById(R.id.img28);
        collageLayout1=findViewById(R.id.collge1);
        collageLayout2=findViewById(R.id.collge2);
        collageLayout3=findViewById(R.id.collge3);
        collageLayout4=findViewById(R.id.collge4);
        mainLayout=findViewById(R.id.lrnmain);
    }

    /**
     * PNG is lossless, so the quality value 90 has no effect. A failed write is printed and thrown
     * on, so the caller reports it instead of a save.
     */
    public void saveBitmap(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // compress reports a failed encode by returning false rather than throwing, so it is
            // turned into an IOException here.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)) {
                throw new IOException("Image not written");
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage1);
        recyclerView = findViewById(R.id.recylerview);
        footerAdView = findViewById(R.id.footerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        footerAdView.loadAd(adRequest);
        bindViews();
        // Defaults to 1 when the extra is absent. A value outside 1 to 4 matches no case, so no
        // collage view gets the photo and no layout visibility changes.
        int layoutId=getIntent().getIntExtra("id",1);
        // openFileInput reads from the app's private files folder, and try-with-resources closes
        // the stream; decodeStream gives null for data it cannot decode.
        try (FileInputStream in = openFileInput("myImagepassport")) {
            photoBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // The grid gets the same bitmap as the collage views, so it is what saveimage captures.
        PhotoGridAdapter adapter=new PhotoGridAdapter(this,photoBitmap,4);
        // Span count 2 lays the grid out in two columns.
        GridLayoutManager layoutManager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        switch (layoutId){
            case 1:
                firstImage.setImageBitmap(photoBitmap);
                secondImage.setImageBitmap(photoBitmap);
                thirdImage.setImageBitmap(photoBitmap);
                fourthImage.setImageBitmap(photoBitmap);
                break;
            // Cases 2 to 4 each show their own layout and hide collageLayout1; case 1 leaves the
            // visibility as the layout file sets it.
            case 2:
                fifthImage.setImageBitmap(photoBitmap);
                sixthImage.setImageBitmap(photoBitmap);
                seventhImage.setImageBitmap(photoBitmap);
                eighthImage.setImageBitmap(photoBitmap);
                ninthImage.setImageBitmap(photoBitmap);
                tenthImage.setImageBitmap(photoBitmap);
                collageLayout2.setVisibility(View.VISIBLE);
                collageLayout1.setVisibility(View.GONE);
                break;
            case 3:
                collageLayout3.setVisibility(View.VISIBLE);
                collageLayout1.setVisibility(View.GONE);
                eleventhImage.setImageBitmap(photoBitmap);
                twelfthImage.setImageBitmap(photoBitmap);
                thirteenthImage.setImageBitmap(photoBitmap);
                fourteenthImage.setImageBitmap(photoBitmap);
                fifteenthImage.setImageBitmap(photoBitmap);
                sixteenthImage.setImageBitmap(photoBitmap);
                seventeenthImage.setImageBitmap(photoBitmap);
                eighteenthImage.setImageBitmap(photoBitmap);
                break;
            case 4:
                collageLayout4.setVisibility(View.VISIBLE);
                collageLayout1.setVisibility(View.GONE);
                nineteenthImage.setImageBitmap(photoBitmap);
                twentiethImage.setImageBitmap(photoBitmap);
                twentyFirstImage.setImageBitmap(photoBitmap);
                twentySecondImage.setImageBitmap(photoBitmap);
                twentyThirdImage.setImageBitmap(photoBitmap);
                twentyFourthImage.setImageBitmap(photoBitmap);
                twentyFifthImage.setImageBitmap(photoBitmap);
                twentySixthImage.setImageBitmap(photoBitmap);
                twentySeventhImage.setImageBitmap(photoBitmap);
                twentyEighthImage.setImageBitmap(photoBitmap);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks also cover a lifecycle call made before onCreate has assigned the ad
        // view.
        if (footerAdView != null) {
            // Destroying the ad view releases its resources once the activity ends.
            footerAdView.destroy();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (footerAdView != null) {
            // Pausing stops ad refresh while the activity is not in front; onResume restarts it.
            footerAdView.pause();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (footerAdView != null) {
            footerAdView.resume();
        }
    }
    public void saveimage(View view) {
        // The saved picture is the grid, not the collage layouts.
        final Bitmap viewToBitmap = viewToBitmap(recyclerView);
        // The first collage slot then shows this snapshot instead of the photo.
        firstImage.setImageBitmap(viewToBitmap);
        try {
            // A failure to create or write the file skips scanning and the dialog, and shows a
            // toast instead.
            final File imageFile = createImageFile();
            saveBitmap(imageFile, viewToBitmap);
            scanMediaFile(imageFile);
            showSavedDialog();
        } catch (Exception ex) {
            Toast.makeText(this, "Sorry Some problm"+ ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
