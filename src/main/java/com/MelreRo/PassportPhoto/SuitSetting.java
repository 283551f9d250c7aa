/*
 * Shows a photo read from an app-private file under a chosen overlay image, lets the user drag,
 * pinch-scale and twist either layer, and exports the combined picture. onCreate decodes the
 * stored photo and fills a horizontal list whose selection sets the overlay's drawable. It also
 * attaches two touch listeners that share the gesture fields (mode, start point, midpoint, start
 * distance, angles, saved matrix) but each write their own matrix. Rotright1 toggles whether the
 * overlay takes touches. The save and crop handlers flatten layout rl1 into a bitmap that goes to
 * the media store or back into the private file, and cropis loads a full-screen ad whose dismissal
 * closes the screen.
 */
package com.MelreRo.PassportPhoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SuitSetting extends AppCompatActivity {
    ImageView overlayView;
    /**
     * Kept in a field so Rotright1 can detach and later reattach this same listener instance.
     */
    View.OnTouchListener overlayTouchListener;
    private AdView adView;
    ImageView photoView;
    /**
     * Decoded from the private file in onCreate and replaced by a mirrored copy on each flipImage
     * call.
     */
    Bitmap photoBitmap;
    /**
     * Applied to photoView after every touch event on the photo; the overlay listener never writes
     * it.
     */
    Matrix photoMatrix = new Matrix();
    Matrix overlayMatrix = new Matrix();
    /**
     * Snapshot of the touched layer's matrix when a gesture starts; every move restarts from it,
     * so pan and scale are measured from the gesture start instead of piling up per event.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * Values used: 0 idle, 1 one-finger drag, 2 two-finger pinch and rotate.
     */
    int touchMode = 0; // Stores whether the user is scaling, panning, or doing nothing
    private float startAngle = 0; // For angle
    private float currentAngle = 0; // for angle
    /**
     * Only tested for null: filled when a second finger lands, cleared on first touch and on any
     * finger lift.
     */
    private float[] startPointers = null; // the coordinates of the first two fingers
    PointF startPoint = new PointF(); // Panning
    PointF midPoint = new PointF(); // Scaling
    /**
     * Denominator of the pinch scale; recomputed whenever another finger goes down.
     */
    float startDistance = 1f;//Scaling
    ArrayList<SuitItem> suitItems;
    TextView toggleLabel;
    ImageView toggleIcon;
    /**
     * True while the overlay listener is attached, matching the state onCreate leaves.
     */
    boolean suitMode = true;
    /**
     * Null until a load succeeds, and set back to null when loading fails or the ad has been
     * shown.
     */
    InterstitialAd interstitialAd;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;

    private void initState(){



    }



    /**
     * Requests an ad for the unit id in the string resource and shows it as soon as it arrives; on
     * failure it only logs and clears the field, so the screen stays open.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The callback parameter shadows the field, so the qualified name is
                        // needed to store it before showInterstitialAd reads the field.
                        SuitSetting.this.interstitialAd = interstitialAd;
                        showInterstitialAd();
                        Log.i("TAG", "onAdLoaded");
                    }
                });
    }

    /**
     * Loads asynchronously into the footer view; pause, resume and destroy are forwarded from the
     * activity lifecycle.
     */
    private void loadBannerAd(){
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Copies the cached rendering into a new bitmap, so the result stays usable after the drawing
     * cache is switched off on the next line; the bitmap has the view's laid-out size.
     */
    public static Bitmap captureView(View view){
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * List order is display order, and the adapter callback's position indexes this same list, so
     * adding or reordering entries keeps selection and overlay in step.
     */
    private void populateSuits() {
        suitItems = new ArrayList<>();
        suitItems.add(new SuitItem(R.drawable.suit1, R.drawable.b1));
        suitItems.add(new SuitItem(R.drawable.suit2, R.drawable.b2));
        suitItems.add(new SuitItem(R.drawable.suit12, R.drawable.btn12));
        suitItems.add(new SuitItem(R.drawable.suit3, R.drawable.b3));
        suitItems.add(new SuitItem(R.drawable.suit15, R.drawable.b15));
        suitItems.add(new SuitItem(R.drawable.suitfemale, R.drawable.b9));
        suitItems.add(new SuitItem(R.drawable.suit4, R.drawable.b4));
        suitItems.add(new SuitItem(R.drawable.suit5, R.drawable.b5));
        suitItems.add(new SuitItem(R.drawable.suit9, R.drawable.btn9));
        suitItems.add(new SuitItem(R.drawable.suit6, R.drawable.b6));
        suitItems.add(new SuitItem(R.drawable.suit7, R.drawable.b7));
        suitItems.add(new SuitItem(R.drawable.suit11, R.drawable.btn11));
        suitItems.add(new SuitItem(R.drawable.suit8, R.drawable.b8));
        suitItems.add(new SuitItem(R.drawable.suit19, R.drawable.b19));
        suitItems.add(new SuitItem(R.drawable.suit20, R.drawable.b20));
        suitItems.add(new SuitItem(R.drawable.suit21, R.drawable.b21));
        suitItems.add(new SuitItem(R.drawable.suit22, R.drawable.b22));
        suitItems.add(new SuitItem(R.drawable.suit23, R.drawable.b23));
        suitItems.add(new SuitItem(R.drawable.suit24, R.drawable.b24));
        suitItems.add(new SuitItem(R.drawable.suit25, R.drawable.b25));
        suitItems.add(new SuitItem(R.drawable.suit26, R.drawable.b26));
        suitItems.add(new SuitItem(R.drawable.suit27, R.drawable.b27));
        suitItems.add(new SuitItem(R.drawable.suit10, R.drawable.btn10));
        suitItems.add(new SuitItem(R.drawable.hijab1, R.drawable.hijabbtn1));
        suitItems.add(new SuitItem(R.drawable.hijab2, R.drawable.hijabbtn2));


        // Horizontal and not reversed, so the first entry sits at the start edge.
        RecyclerView recyclerView = findViewById(R.id.recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView its own size does not depend on the adapter's contents, so changes
        // there skip re-measuring it.
        recyclerView.setHasFixedSize(true);

        SuitAdapter myAdapter = new SuitAdapter(this, suitItems, new OnSuitSelectedListener() {
            @Override
            public void onSuitSelected(View v, int position) {
                // Only the drawable changes; overlayMatrix is left as is, so the current placement
                // carries over to the newly chosen overlay.
                overlayView.setImageResource(suitItems.get(position).suitResId);
            }
        });

        recyclerView.setAdapter(myAdapter);


    }

    /**
     * Back simply finishes the screen; no ad is involved on this path.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity(){
        this.finish();
    }

    /**
     * The one builder from onCreate is reused: title and message are set again and a fresh dialog
     * is created on each save.
     */
    private void showSaveDialog(){
        dialogBuilder.setTitle("Image Save");
        dialogBuilder.setMessage("Image Save Successfully.");
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Encodes as JPEG at quality 100 into memory, then writes the bytes in one go to the private
     * file, replacing any earlier one. Returns the name on success and null on any exception. The
     * literal passed to openFileOutput must stay equal to both this name and the one read in
     * onCreate.
     */
    public String saveBitmapToFile(Bitmap bm) {
        String filename = "myImagepassport";

        try{
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            // Try-with-resources closes the stream even if the write throws; that exception
            // reaches the outer catch.
            try (FileOutputStream fos = openFileOutput("myImagepassport", MODE_PRIVATE)) {
                fos.write(bitmapdata);
            }
        }catch(Exception e){
            e.printStackTrace();
            filename = null;
        }

        return filename;
    }

    /**
     * Mirrors left to right with an x-scale of -1 about the centre, whose coordinates use integer
     * halves, e.g. width 101 gives 50. The new bitmap replaces the field, so repeated calls
     * alternate, while photoMatrix is untouched and pan and zoom are kept.
     */
    public void flipImage(){
        Matrix matrix=new Matrix();
        matrix.postScale(-1f,1f,photoBitmap.getWidth()/2,photoBitmap.getHeight()/2);

        //flipping bitmap horizontally
        photoBitmap= Bitmap.createBitmap(photoBitmap,0, 0,photoBitmap.getWidth(),photoBitmap.getHeight(), matrix,true);
        photoView.setImageBitmap(photoBitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit_setting);

        dialogBuilder = new AlertDialog.Builder(this);

        // If the file is missing, the IOException is only printed and photoBitmap stays null;
        // decodeStream also yields null for undecodable data.
        try (FileInputStream in = openFileInput("myImagepassport")) {
            photoBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Initialize the views
        toggleIcon = findViewById(R.id.imgtogal);
        toggleLabel = findViewById(R.id.txttogal);
        overlayView = findViewById(R.id.imge);
        photoView = findViewById(R.id.imageView3);
        photoView.setImageBitmap(photoBitmap);
        initState();
        populateSuits();
        adView = findViewById(R.id.footerAdView);
        loadBannerAd();

        photoView.setOnTouchListener(new View.OnTouchListener() {
            /** Build a description of an event, for debugging */
            private void logEvent(MotionEvent event) {
                // Indexed by the masked action code, so the array covers codes 0 to 9.
                String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
                        "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
                StringBuilder sb = new StringBuilder();
                int action = event.getAction();
                int actionCode = action & MotionEvent.ACTION_MASK;
                sb.append("event ACTION_" ).append(names[actionCode]);

                if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                        || actionCode == MotionEvent.ACTION_POINTER_UP) {
                    // For pointer down and up events, shifting the action right by
                    // ACTION_POINTER_ID_SHIFT yields the index of the finger that changed.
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

            /** Determine the space between the first two fingers */
            private float distanceOf(MotionEvent event) {
                // Uses pointers 0 and 1 only, so it needs two fingers down; for (0,0) and (30,40)
                // it returns 50.
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float)Math.sqrt(x * x + y * y);
            }

            // For fingers at (100,200) and (300,400) it stores (200,300) in the given point; the
            // shared midpoint stays fixed for the rest of the pinch.
            private void midPointOf(PointF point, MotionEvent event){
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }

            /** Calculate the angle defined by the first two fingers */
            private float angleOf(MotionEvent event) {
                // atan2 gives -180 to 180 degrees; dx 10 and dy 10 give 45.
                double delta_x = (event.getX(0) - event.getX(1));
                double delta_y = (event.getY(0) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
            }
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Always moves photoView, whatever view the event came from.
                ImageView v = photoView;
                logEvent(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Snapshot and start point let each move translate by the offset from
                    // touch-down, e.g. down at (100,100) and now at (130,90) gives
                    // translate(30,-10) from the snapshot.
                    case MotionEvent.ACTION_DOWN:
                    /*
                     * Pressed first finger. Put the image into MOVE/DRAG mode
                     * by default
                     */

                        savedMatrix.set(photoMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    // Lifting any finger ends the gesture, so a remaining finger moves nothing
                    // until a fresh first touch.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    /*
                     * Finger is lifted
                     */
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                    /*
                     * Additional finger down, rotate the image and handle scaling
                     */
                        startDistance = distanceOf(event);
                        // Fingers closer than 10 pixels do not start a pinch, since a tiny start
                        // distance would make the ratio jump, e.g. 5 to 50 would be a tenfold
                        // zoom.
                        if (startDistance > 10f) {
                            savedMatrix.set(photoMatrix);
                            midPointOf(midPoint, event);
                            touchMode = 2;
                        }
                        // Stored even below the threshold; later code only checks that the array
                        // exists.
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        // Baseline for rotation; each move turns by the change from this angle.
                        startAngle = angleOf(event);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            photoMatrix.set(savedMatrix);
                            photoMatrix.postTranslate(
                                    event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (touchMode == 2) {
                            float newDistance = distanceOf(event);
                            if (newDistance > 10f) {
                                photoMatrix.set(savedMatrix);
                                // Fingers going from 100 to 150 pixels apart give scale 1.5 about
                                // the fixed midpoint.
                                float scale = newDistance / startDistance;
                                photoMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            // && binds tighter than ||, so rotation runs with two fingers and a
                            // recorded start, or with exactly three fingers down in any case.
                            if (startPointers != null && event.getPointerCount() == 2
                                    || event.getPointerCount() == 3) {
                                currentAngle = angleOf(event);
                                // A start of 30 degrees and a current 45 give a 15 degree turn.
                                float angle = currentAngle - startAngle;
                                float[] values = new float[9];
                                photoMatrix.getValues(values);
                                // Indexes 2 and 5 are the x and y translation of the 3x3 matrix.
                                float tranX = values[2];
                                float tranY = values[5];
                                // The pivot is the current translation plus half the view size;
                                // translation (20,40) in a 400x600 view pivots at (220,340),
                                // halves using integer division.
                                float px = tranX + (v.getWidth() / 2);
                                float py = tranY + (v.getHeight() / 2);
                                photoMatrix.postRotate(angle, px, py);

                            }
                        }
                        break;
                }

                // Applied after every event, including down and up, which leave the matrix
                // unchanged.
                v.setImageMatrix(photoMatrix);
                // Consuming the first touch keeps the rest of the gesture coming to this listener.
                return true; // indicate event was handled
            }
        });

        overlayTouchListener = new View.OnTouchListener() {
            /** Build a description of an event, for debugging */
            private void logEvent(MotionEvent event) {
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

            /** Determine the space between the first two fingers */
            private float distanceOf(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float)Math.sqrt(x * x + y * y);
            }

            private void midPointOf(PointF point, MotionEvent event){
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }

            /** Calculate the angle defined by the first two fingers */
            private float angleOf(MotionEvent event) {
                double delta_x = (event.getX(0) - event.getX(1));
                double delta_y = (event.getY(0) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
            }
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // This listener shares savedMatrix and all touch fields with the photo listener,
                // but moves the overlay by its own overlayMatrix.
                ImageView v = overlayView;
                logEvent(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                    /*
                     * Pressed first finger. Put the image into MOVE/DRAG mode
                     * by default
                     */

                        savedMatrix.set(overlayMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    /*
                     * Finger is lifted
                     */
                        touchMode = 0;
                        startPointers = null;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                    /*
                     * Additional finger down, rotate the image and handle scaling
                     */
                        startDistance = distanceOf(event);
                        if (startDistance > 10f) {
                            savedMatrix.set(overlayMatrix);
                            midPointOf(midPoint, event);
                            touchMode = 2;
                        }
                        startPointers = new float[4];
                        startPointers[0] = event.getX(0);
                        startPointers[1] = event.getX(1);
                        startPointers[2] = event.getY(0);
                        startPointers[3] = event.getY(1);
                        startAngle = angleOf(event);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            overlayMatrix.set(savedMatrix);
                            overlayMatrix.postTranslate(
                                    event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (touchMode == 2) {
                            float newDistance = distanceOf(event);
                            if (newDistance > 10f) {
                                overlayMatrix.set(savedMatrix);
                                float scale = newDistance / startDistance;
                                overlayMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            if (startPointers != null && event.getPointerCount() == 2
                                    || event.getPointerCount() == 3) {
                                currentAngle = angleOf(event);
                                float angle = currentAngle - startAngle;
                                float[] values = new float[9];
                                overlayMatrix.getValues(values);
                                float tranX = values[2];
                                float tranY = values[5];
                                float px = tranX + (v.getWidth() / 2);
                                float py = tranY + (v.getHeight() / 2);
                                overlayMatrix.postRotate(angle, px, py);

                            }
                        }
                        break;
                }

                v.setImageMatrix(overlayMatrix);
                return true; // indicate event was handled
            }
        };
        // Attached at start, which matches suitMode starting as true.
        overlayView.setOnTouchListener(overlayTouchListener);

        // mkdirs also creates missing parent folders and returns false, ignored here, when the
        // folder exists or cannot be made.
        final String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/picFolder/";
        File newdir = new File(dir);
        newdir.mkdirs();
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before the activity's own teardown runs.
        if (adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null){
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null){
            adView.resume();
        }
    }

    /**
     * Pairs an overlay drawable with a second resource for the list entry; only suitResId is read
     * in this class.
     */
    public class SuitItem{
        int suitResId;
        int buttonResId;
        public SuitItem(int suitResId, int buttonResId) {
            this.suitResId = suitResId;
            this.buttonResId = buttonResId;
        }
    }

    /**
     * Flattens rl1, shows that composite in the overlay view in place of the chosen drawable, and
     * inserts it into the media store. The title is prefixed text plus a weekday, date and
     * time-to-seconds stamp in the default locale.
     */
    public void saveimage(View view){
        RelativeLayout rl=findViewById(R.id.rl1);
        ImageView overlayImage = findViewById(R.id.imge);
        Bitmap b = captureView(rl);
        overlayImage.setImageBitmap(b);
        String timeStamp = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss").format(Calendar.getInstance().getTime());

        try {
            // Any exception while inserting into the media store, or a refusal (null), is shown as
            // a toast, and the success dialog is skipped.
            if (MediaStore.Images.Media.insertImage(
                    getContentResolver(),
                    b,
                    "passportImage"+timeStamp,
                    "image saved from"
            ) == null) {
                throw new IOException("Image not saved");
            }
            showSaveDialog();
        }catch (Exception e){
            Toast.makeText(this, "Soryy "+e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors the photo through flipImage; the overlay is not affected.
     */
    public void Rotright(View v){
        flipImage();
    }

    /**
     * Each call flips suitMode: with the overlay listener attached it is removed and the label
     * becomes "Suit", otherwise it is reattached and the label becomes "Background".
     */
    public void Rotright1(View v){
        if (suitMode){
            toggleLabel.setText("Suit");
            toggleIcon.setImageResource(R.drawable.suiticontouch);
            overlayView.setOnTouchListener(null);
            suitMode = false;

        } else {
            toggleLabel.setText("Background");
            toggleIcon.setImageResource(R.drawable.usericontouch);
            overlayView.setOnTouchListener(overlayTouchListener);
            suitMode = true;
        }
    }

    /**
     * The callback is set before show so every outcome is caught: shown clears the single-use ad,
     * dismissal finishes the screen, and a failure only logs, leaving the screen open.
     */
    public void showInterstitialAd(){
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                interstitialAd = null;
                Log.d("TAG", "The ad was shown.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                SuitSetting.this.finish();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("TAG", "The ad failed to show.");
            }
        });
        interstitialAd.show(this);
    }

    public void cropimg(View v){
        // Overwrites the same private file this screen's own photo was read from.
        Bitmap b = captureView(findViewById(R.id.rl1));
        Intent i = new Intent(this, EraserAcitivity.class);
        // The file is written synchronously, so it is complete before the next activity starts; a
        // failed write stays here.
        if (saveBitmapToFile(b) == null) {
            Toast.makeText(this, "Sorry, image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(i);
    }

    /**
     * Only starts loading; the showing and closing follow from the load and full-screen callbacks,
     * so the screen closes only after a loaded ad is dismissed.
     */
    public void cropis(View v){
        loadInterstitialAd();
    }
}
