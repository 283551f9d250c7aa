/*
 * Composes a passport-style photo: the image left in the app-private file "myImagepassport" is
 * shown in a touch-driven view over a selectable background, and that background view can also
 * show a gallery or camera image. One-finger drags move the image, and two-finger gestures scale
 * and rotate it through a matrix rebuilt at each move from a copy taken when the gesture started.
 * Saving captures the whole layout as one bitmap and either writes it as a PNG under DCIM/Camera
 * and has the media scanner index it, or overwrites the private file and opens PointsActivity.
 * Banner ads follow the activity lifecycle, and the interstitial loaded in onCreate is shown only
 * on back press.
 */
package com.MelreRo.PassportPhoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class CropActivity extends AppCompatActivity {

    /**
     * Hold the most recent save dialog; each successful saveimage call replaces both.
     */
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    /**
     * Set when an interstitial finishes loading and cleared once it shows or fails to show;
     * showInterstitialOrFinish tests it for null to choose between showing the ad and finishing.
     */
    InterstitialAd interstitialAd;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 22;
    public static final int PICK_IMAGE_REQUEST = 11;
    ImageView cropView, backImage;
    Bitmap bitmap;
    private AdView mAdView, mAdView1;
    /**
     * imageMatrix is what cropView draws with, and savedMatrix is its copy from the start of the
     * current gesture, so each move rebuilds the transform from that copy instead of adding to the
     * previous move.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * One of NONE, DRAG or ZOOM; set by the down and up events and read only when a MOVE arrives.
     */
    int touchMode = 0;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Angles between the first two fingers in degrees, in the range -180 to 180, taken at
     * second-finger-down and at the latest move.
     */
    private float startAngle = 0f;
    private float currentAngle = 0f;
    /**
     * The two fingers' x values then y values at second-finger-down; set to null when a gesture
     * starts or ends, and read only as a null check before rotating.
     */
    private float[] pointerCoords = null;

    /**
     * startPoint is the first finger at ACTION_DOWN, midPoint is the zoom pivot, and startSpacing
     * is the finger distance at second-finger-down that later spacings are divided by.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float startSpacing = 1f;


    /**
     * Next rotation for the background view, growing by 90 on each Rotright call.
     */
    int deg = 90;

    public static File createImageFile() throws IOException {

        // createTempFile appends random characters to this timestamp prefix, so two saves in the
        // same second still get separate files.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());
        File storageDir = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)) + "/Camera/");

        if (!storageDir.exists())
            storageDir.mkdirs();

        // Throws IOException if the directory could not be created or written; saveimage turns
        // that into a toast.
        return File.createTempFile(timeStamp, ".png", storageDir);
    }

    /**
     * Returns null when the URI cannot be opened or its content cannot be decoded as an image.
     */
    private Bitmap loadBitmapFromUri(Uri uri) {

        Bitmap bitmap = null;

        try {
            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");


            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);


            // Closed only after decoding has read the whole image through the descriptor.
            parcelFileDescriptor.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * Broadcasts the file URI so the media scanner indexes the new PNG and gallery apps can list
     * it.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        CropActivity.this.sendBroadcast(mediaScanIntent);
    }

    /**
     * On success the ad is stored and showInterstitialAd attaches its callbacks without displaying
     * it; display waits for a back press. On failure the field stays null, so back simply
     * finishes.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interstitial_full_screen),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.i("TAG", adError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        showInterstitialAd();
                        Log.i("TAG", "onAdLoaded");
                    }

                });
    }

    private void loadBannerAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
    }

    /**
     * Captures the view as currently drawn, children included, by reading its drawing cache, which
     * is switched on only for the capture.
     */
    public static Bitmap getViewBitmap(View view) {
        // Enable the drawing cache for the view
        view.setDrawingCacheEnabled(true);

        // Create a bitmap from the drawing cache
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        // Disable the drawing cache again
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * A non-null field means an ad was loaded and has not yet been cleared by its callbacks. In
     * that case finishing is left to the ad's dismissal or failure callback.
     */
    private void showInterstitialOrFinish() {
        if (interstitialAd != null) {
            interstitialAd.show(CropActivity.this);
        } else {
            // If the interstitial ad isn't loaded yet, just finish the activity
            finish();
        }
    }

    private void openPointsAfterSave() {
        openPointsActivity();
    }

    /**
     * The positive button opens the media store's image list; the negative button starts Gepics
     * with NEW_TASK and CLEAR_TASK, which removes this activity from the task so back cannot
     * return here.
     */
    private void showSaveDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        // Set the title and message
        dialogBuilder.setTitle("Image Saved ");
        dialogBuilder.setMessage("Image Saved Successfully ");

        // Set the positive button
        dialogBuilder.setPositiveButton("Open Gallery To View", (dialog, which) -> {
            // Create an intent to open the media store
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media"));
            // Start the intent to open the media store
            startActivity(intent);

        });
        // Set the negative button
        dialogBuilder.setNegativeButton("Edit More", (dialog, which) -> {
            // Go back to the editor as a fresh task
            Intent intent = new Intent(this, Gepics.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        // Create the dialog
         dialog = dialogBuilder.create();

        // Show the dialog
        dialog.show();
    }

    /**
     * Encodes as JPEG at quality 100 into memory, then writes it to the private file
     * "myImagepassport", replacing earlier contents; onCreate here and CropingActivity read that
     * same name. Returns the name, or null after any exception.
     */
    public String saveBitmapToInternal(Bitmap bitmapImage) {
        String imgName = "myImagepassport";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            try (FileOutputStream fos = openFileOutput(imgName, Context.MODE_PRIVATE)) {
                fos.write(stream.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            imgName = null;
        }
        return imgName;
    }


    /**
     * setRotation takes an absolute angle, so presses give 90, 180, 270, 360 and so on; deg keeps
     * growing, and 360 looks the same as 0.
     */
    public void Rotright(View view) {

        ImageView background = findViewById(R.id.backimg);
        background.setRotation(deg);
        deg += 90;
    }

    /**
     * Requires interstitialAd to be non-null. Dismissal or a failure to show finishes the
     * activity, and the callback logged as "shown" clears the field.
     */
    public void showInterstitialAd() {
        // Only registers callbacks; the ad is put on screen by show in showInterstitialOrFinish.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // When the fullscreen content is dismissed, finish the activity
                finish();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("TAG", "The ad failed to show.");
                interstitialAd = null;
                finish();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                interstitialAd = null;
                Log.d("TAG", "The ad was shown.");
            }

        });
    }

    /**
     * PNG is lossless, so the quality value 90 has no effect. Errors are printed and thrown on, so
     * the caller reports them instead of a save.
     */
    public void saveBitmapAsPng(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // compress reports a failed encode by returning false rather than throwing, so that
            // case is turned into an IOException here.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)) {
                throw new IOException("Image not written");
            }
            outputStream.flush();
        } catch ( Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void openPointsActivity() {
        Intent intent = new Intent(this, PointsActivity.class);
        startActivity(intent);
    }


    /**
     * No output file is passed, so the camera returns only a small thumbnail bitmap under the
     * "data" extra.
     */
    public void cam(View view) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

    }

    public void gallry(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }


    /**
     * Maps each picker view id to its background drawable; an unlisted id falls back to pass1, the
     * same default onCreate sets. A picked gallery or camera image is drawn over this background.
     */
    public void imgclik(View v) {
        if (v.getId() == R.id.pass1) {
            backImage.setBackgroundResource(R.drawable.pass1);
        } else if (v.getId() == R.id.pass2) {
            backImage.setBackgroundResource(R.drawable.pass2);
        } else if (v.getId() == R.id.pass3) {
            backImage.setBackgroundResource(R.drawable.pass3);
        } else if (v.getId() == R.id.pass4) {
            backImage.setBackgroundResource(R.drawable.pass4);
        } else if (v.getId() == R.id.pass5) {
            backImage.setBackgroundResource(R.drawable.pass5);
        } else if (v.getId() == R.id.pass6) {
            backImage.setBackgroundResource(R.drawable.pass6);
        } else if (v.getId() == R.id.pass7) {

            backImage.setBackgroundResource(R.drawable.pic1_10);
        } else if (v.getId() == R.id.pass8) {
            backImage.setBackgroundResource(R.drawable.pic2_3);
        } else if (v.getId() == R.id.pass9) {
            backImage.setBackgroundResource(R.drawable.pic3_7);
        } else if (v.getId() == R.id.pass10) {
            backImage.setBackgroundResource(R.drawable.pic4_2);
        } else if (v.getId() == R.id.pass11) {
            backImage.setBackgroundResource(R.drawable.pic5_2);
        } else {
            backImage.setBackgroundResource(R.drawable.pass1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing result data leaves the current image unchanged.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            // Get the URI of the selected image
            Uri selectedImageUri = data.getData();
            // A decode failure yields null, which clears the image shown in backImage.
            Bitmap selectedImageBitmap = loadBitmapFromUri(selectedImageUri);

            backImage.setImageBitmap(selectedImageBitmap);

        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null) {


            backImage.setImageBitmap((Bitmap) data.getExtras().get("data"));

        }
    }

    @Override
    public void onBackPressed() {
        // Shows a loaded interstitial, whose dismissal or show failure then finishes; otherwise
        // finishes at once.
        showInterstitialOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        mAdView = findViewById(R.id.footerAdView);
        mAdView1 = findViewById(R.id.footerAdView1);
        loadBannerAds();

        backImage = findViewById(R.id.backimg);
        backImage.setBackgroundResource(R.drawable.pass1);

        // Reads the image left by saveBitmapToInternal; if the file is missing the error is
        // toasted and bitmap stays null, leaving cropView empty.
        try (FileInputStream fis = openFileInput("myImagepassport")) {

            bitmap = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();

            Toast.makeText(CropActivity.this, "error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        cropView = findViewById(R.id.ourimageview);
        cropView.setImageBitmap(bitmap);
        cropView.setOnTouchListener(new View.OnTouchListener() {

            private void logTouchEvent(MotionEvent event) {

                String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
                        "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
                StringBuilder sb = new StringBuilder();
                int action = event.getAction();
                int actionCode = action & MotionEvent.ACTION_MASK;
                sb.append("event ACTION_" ).append(names[actionCode]);
                if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                        || actionCode == MotionEvent.ACTION_POINTER_UP) {
                    sb.append("(pid " ).append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                    sb.append(")" );
                }
                sb.append("[" );
                for (int i = 0; i < event.getPointerCount(); i++) {
                    sb.append("#" ).append(i);
                    sb.append("(pid " ).append(event.getPointerId(i));
                    sb.append(")=" ).append((int) event.getX(i));
                    sb.append("," ).append((int) event.getY(i));
                    if (i + 1 < event.getPointerCount())
                        sb.append(";" );
                }
                sb.append("]" );
            }

            // Average of the first two pointers, e.g. (100,100) and (300,200) give (200,150);
            // needs at least two pointers in the event.
            private void computeMidPoint(PointF point, MotionEvent event){

                float x = event.getX(0) + event.getX(1);
                float y=event.getY(0) + event.getY(1);
                point.set(x/2, y/2);
            }


            // atan2 of pointer 0 minus pointer 1 in degrees, e.g. a difference of (10,10) gives
            // 45.
            private float computeAngle(MotionEvent event) {

                double delta_x = (event.getX(0 ) - event.getX(1));
                double delta_y = (event.getY(0 ) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians );
            }

            // Straight-line distance between the first two pointers, e.g. (0,0) and (30,40) give
            // 50.
            private float computeSpacing(MotionEvent event){

                float x = event.getX(0)-event.getX(1);
                float y=event.getY(0)-event.getY(1);
                return (float) Math.sqrt(x*x+y*y);

            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ImageView view = cropView;
                logTouchEvent(event);

                // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match
                // whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Start gesture
                    case MotionEvent.ACTION_DOWN:
                        // Anchors the drag: later moves measure from startPoint and start again
                        // from savedMatrix.
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode= DRAG;
                        pointerCoords=null;
                        break;
                    // Second finger down
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing=computeSpacing(event);
                        // Zoom is entered only when the fingers start more than 10 px apart, which
                        // also keeps startSpacing, the divisor in the ZOOM branch, above 10;
                        // otherwise the mode stays DRAG.
                        if (startSpacing > 10f){
                            savedMatrix.set(imageMatrix);
                            computeMidPoint(midPoint, event);
                            touchMode= ZOOM;
                        }

                        pointerCoords = new float[4];
                        pointerCoords [0] = event.getX(0 ) ;
                        pointerCoords[1] = event.getX(1 ) ;
                        pointerCoords [2] = event.getY(0 ) ;
                        pointerCoords [3] = event.getY(1 ) ;

                        // Recorded even when zoom was not entered, as the zero point for rotation.
                        startAngle = computeAngle(event);

                        break;
                    // End gestures
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger ends the gesture; moves of a remaining finger change
                        // nothing, because NONE has no MOVE case, until a new ACTION_DOWN.
                        touchMode= NONE;
                        pointerCoords=null;
                        break;
                    // Drag / Translate
                    case MotionEvent.ACTION_MOVE:
                        switch (touchMode) {
                            case DRAG:

                                imageMatrix.set(savedMatrix);
                                // Offset from the gesture start, not from the previous move: down
                                // at (100,200) then a move to (130,180) translates the saved
                                // matrix by (30,-20).
                                imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                                break;
                            case ZOOM:
                                float spacing=computeSpacing(event);
                                if (spacing > 10f) {

                                    imageMatrix.set(savedMatrix);
                                    // Ratio of current to starting spacing, e.g. 200 px growing to
                                    // 300 px scales by 1.5 about the fixed midPoint.
                                    float scale = spacing / (startSpacing);
                                    imageMatrix.postScale(scale, scale,  midPoint.x, midPoint.y);  // builds the zoom here
                                }

                                if (pointerCoords != null && event.getPointerCount() == 2 ||
                                        event.getPointerCount() == 3) {
                                    currentAngle = computeAngle(event);
                                    // Total turn since the second finger went down, e.g. a start
                                    // of 30 and now 45 rotates by 15 degrees.
                                    float deltaAngle = currentAngle - startAngle;

                                    float[] matrixValues = new float[9];
                                    imageMatrix.getValues(matrixValues);

                                    float x = matrixValues[Matrix.MTRANS_X];    // get translation x
                                    float y = matrixValues[Matrix.MTRANS_Y];    // get translation y

                                    // Pivot is half the view size, truncated to an int, shifted by
                                    // the matrix's current translation.
                                    float centerX = (int) (view.getWidth () / 2  ) + x;
                                    float centerY = (int) (view.getHeight () / 2 ) + y;

                                    imageMatrix.postRotate(deltaAngle, centerX,centerY);
                                }
                                break;
                        }
                        break;
                }

                // Applied after every event, so down and up events just reapply the unchanged
                // matrix.
                view.setImageMatrix(imageMatrix);

                // Consuming ACTION_DOWN is what makes the view receive the following MOVE and UP
                // events.
                return true;
            }
        });

        // Loaded after the views are set up; the ad is displayed only on a later back press.
        loadInterstitialAd();
    }


    /**
     * Called when leaving the activity
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
        if (mAdView1 != null) {
            mAdView1.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        if (mAdView1 != null) {
            mAdView1.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mAdView1 != null) {
            mAdView1.destroy();
        }
        super.onDestroy();
    }


    public void saveimage(View view) {


        // rl is captured as a whole, so the saved image is the layout as shown on screen, with the
        // positioned photo over the chosen background.
        RelativeLayout relative = findViewById(R.id.rl);
        ImageView image = findViewById(R.id.backimg);

        Bitmap bitmap = getViewBitmap(relative);
        // The capture becomes backimg's image, so the screen keeps showing the saved composite.
        image.setImageBitmap(bitmap);

        try {

            // Create a file to save the screenshot


            File screenshotFile = createImageFile();


            saveBitmapAsPng(screenshotFile, bitmap);
            scanMediaFile(screenshotFile);


            // Reached only when file creation and the PNG write both succeeded; any exception
            // before it is shown as a toast instead.
            showSaveDialog();
        } catch (Exception e) {

            Toast.makeText(CropActivity.this, "Sorry Some problm" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    public void saveimage1(View view) {


        RelativeLayout relative = findViewById(R.id.rl);

        // Same whole-layout capture as saveimage, but handed on through the private file instead
        // of the gallery.
        Bitmap bitmap = getViewBitmap(relative);
        // A failed write stays on this screen instead of opening PointsActivity.
        if (saveBitmapToInternal(bitmap) == null) {
            Toast.makeText(CropActivity.this, "Sorry, image not saved", Toast.LENGTH_SHORT).show();
            return;
        }


        openPointsAfterSave();
    }

}
