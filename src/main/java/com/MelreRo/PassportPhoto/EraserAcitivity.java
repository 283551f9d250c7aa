/*
 * Lets the user erase parts of a stored photo with a finger, then writes the result back to the
 * app's private file and opens CropActivity, or saves a copy to the shared camera folder. onCreate
 * decodes the private file, measures the screen and binds views before setupCanvas, which needs
 * viewWidth, viewHeight and the image view. Touches become Paths in bitmap coordinates, drawn with
 * a transparent SRC paint onto canvasBitmap. Finished strokes go onto a bounded undo list whose
 * oldest entry is burned into baseBitmap, and redrawAll rebuilds canvasBitmap from baseBitmap plus
 * the strokes that remain.
 */
package com.MelreRo.PassportPhoto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;

public class EraserAcitivity extends AppCompatActivity {
    /**
     * Number of move points after which a stroke is counted as established; from then on, a second
     * finger no longer cancels the stroke or starts a zoom.
     */
    private int pointLimit = 20;
    /**
     * Screen pixels between the finger and the point actually erased; it is subtracted from the
     * touch y, so the erased spot sits above the finger. The offset seek bar sets it in the range
     * 0 to 350.
     */
    private int verticalOffset = 150;
    /**
     * Most strokes kept undoable; when the list is full, pushing another stroke first burns the
     * oldest one into baseBitmap.
     */
    private int undoLimit = 10;

    /**
     * Brush diameter in screen pixels; the width seek bar sets it to progress plus 20, giving 20
     * to 170.
     */
    private float brushSize = 80;

    private BrushImageView brushView;
    private TouchImageView drawingImageView;
    private Canvas drawCanvas;
    private Point screenSize;

    /**
     * Full-resolution photo decoded in onCreate; buildOutputBitmap uses it when the working copy
     * was scaled down.
     */
    private Bitmap photoBitmap;
    /**
     * Working copy with all committed strokes already erased; redrawAll starts every rebuild from
     * it.
     */
    private Bitmap baseBitmap;
    /**
     * Bitmap shown in the image view and drawn on through drawCanvas; it holds baseBitmap plus the
     * strokes on the undo list.
     */
    private Bitmap canvasBitmap;

    /**
     * True only when createScaledBitmap made a smaller copy, so the output must be mapped back to
     * the photo's size.
     */
    private boolean scaledToFit;

    private Bitmap scaledBitmap;
    private Bitmap resultBitmap;

    private int viewWidth;
    private int viewHeight;

    private RelativeLayout imageContainer;
    private ImageView undoButton;
    private ImageView redoButton;
    private SeekBar offsetSeekBar;
    private SeekBar widthSeekBar;
    private TextView doneButton;
    private LinearLayout topBar;

    /**
     * Set once a stroke reaches pointLimit points; while set, multi-touch no longer cancels the
     * stroke.
     */
    private boolean strokeLimitReached;
    /**
     * Becomes true when any point of the current stroke falls inside the bitmap; strokes that
     * never enter it are not pushed to undo.
     */
    private boolean touchedInside;
    private float touchX;
    private float touchY;

    private Path currentPath;

    /**
     * undoPaths and undoWidths are parallel: the width at index i belongs to the path at index i,
     * so every add or remove must touch both lists. The redo lists follow the same rule.
     */
    private ArrayList<Path> undoPaths = new ArrayList<>();
    private ArrayList<Path> redoPaths = new ArrayList<>();

    /* Stroke Width Vector base undo/redo */
    private Vector<Integer> undoWidths =  new Vector<Integer>();
    private Vector<Integer> redoWidths = new Vector<Integer>();
    /**
     * Stroke width in bitmap pixels for the current path, fixed when the path starts.
     */
    private int strokeWidth;

    /** Touch Event */
    private int touchState = 0;
    /**
     * Move points counted for the current stroke, capped at pointLimit.
     */
    private int pointCount;
    Bitmap savedBitmap;

    View guideView;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;



    private AdView adView;

    /**
     * Reads the same private file that saveOutputToFile writes, so this screen edits the image
     * left by the previous step. setupCanvas needs a decoded bitmap here; a read failure is only
     * printed and leaves savedBitmap null. The brush starts at the screen centre and the guide
     * dialog shows on every creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser_acitivity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        guideView = LayoutInflater.from(this).inflate(R.layout.guidlayout, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialog = dialogBuilder.create();


        adView = findViewById(R.id.footerAdView);
        loadAd();




        try (FileInputStream in = openFileInput("myImagepassport")) {
            savedBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }


        currentPath = new Path();

        /* Get the Screen Size */
        screenSize = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(screenSize);

        bindViews();
        photoBitmap=savedBitmap;
        setupCanvas();
        updateBrushPosition(screenSize.x / 2, screenSize.y / 2);

        showGuideDialog();
    }

    private void closeActivity() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        redrawAll();
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }

        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }

        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }

        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** initialize all views  */
    public void bindViews()   {

        // Must run after screenSize is filled, since the container height and viewWidth come from
        // it.
        drawingImageView = findViewById(R.id.drawingImageView);
        brushView = findViewById(R.id.brushContainingView);
        topBar = findViewById(R.id.ll_top_bar);
        imageContainer = findViewById(R.id.rl_image_view_container);
        undoButton = findViewById(R.id.iv_undo);
        redoButton = findViewById(R.id.iv_redo);
        doneButton = findViewById(R.id.iv_done);
        offsetSeekBar = findViewById(R.id.sb_offset);
        widthSeekBar = findViewById(R.id.sb_width);

        /* ----------------------------------------
         * Resize the image container to fill the
         * screen below the top bar
         * ---------------------------------------- */

        ViewGroup.LayoutParams containerParams = imageContainer.getLayoutParams();
        // The container takes the screen height minus the top bar's layout height, for example
        // 1920 - 120 = 1800, and that becomes viewHeight used to fit the photo.
        containerParams.height = screenSize.y - topBar.getLayoutParams().height;

        /* ----------------------------------------
         * Frequently used view dimensions
         * ---------------------------------------- */
        viewWidth = screenSize.x;
        viewHeight = imageContainer.getLayoutParams().height;


        /* ----------------------------------------
         * Listen for clicks on buttons
         * ---------------------------------------- */

        undoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                undo();
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                redo();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishEditing();
            }
        });

        /* ----------------------------------------
         * Set the touch listener on the top image
         * view, to allow for drawing and zooming
         * ---------------------------------------- */

        drawingImageView.setOnTouchListener(new DrawTouchListener());

        /* ----------------------------------------
         * Listen for seek bar changes, to obtain
         * user preferences
         * ---------------------------------------- */

        widthSeekBar.setMax(150);
        // Progress is stored as brush size minus 20, so the initial 80 gives progress 60 and the
        // maximum 150 gives a brush of 170.
        widthSeekBar.setProgress((int)(brushSize - 20));
        widthSeekBar.setOnSeekBarChangeListener(new WidthSeekListener());

        offsetSeekBar.setMax(350);
        offsetSeekBar.setProgress(verticalOffset);
        offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener());
    }


    /**
     * Saves a PNG copy into the shared DCIM/Camera folder, asks the media scanner to index it and
     * shows the saved dialog. An IOException from any step is printed and the dialog is skipped.
     */
    public void sb(View view) {
        try {
            File imgFile = createImageFile();
            buildOutputBitmap();
            saveBitmapToFile(imgFile, resultBitmap);
            scanFile(imgFile);
            showSavedDialog();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showSavedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Image Saved ");
        builder.setMessage("Image Saved Successfully ");

        builder.setPositiveButton("Open Gallery To View", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/images/media"));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Edit More", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Start the home screen in a fresh task
                Intent i = new Intent(EraserAcitivity.this, Gepics.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }


    /**
     * File.createTempFile adds generated characters between the timestamp prefix and the .png
     * suffix, so two saves in the same second still get different names. The Camera folder is
     * created if it does not exist.
     */
    public static File createImageFile() throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = sdf.format(System.currentTimeMillis());
        File file = new File("" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/");
        if (!file.exists()) {
            file.mkdirs();
        }

        File imageFile = File.createTempFile(timeStamp, ".png", file);
        return imageFile;
    }

    /** Draws the current path onto the canvas */
    private void drawCurrentPath() {
        // A transparent colour with SRC mode replaces pixels instead of blending, so the stroke
        // punches fully transparent holes in canvasBitmap. The whole path is redrawn on each move,
        // which redraws segments already drawn.
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        drawCanvas.drawPath(currentPath, paint);
        drawingImageView.invalidate();
    }

    private void scanFile(File f) {
        // update the media store to scan the file
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(Uri.fromFile(f));
        sendBroadcast(i);
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }





    /**
     * Asks for confirmation before leaving; only YES finishes the activity, so a stray back press
     * keeps the edits.
     */
    @Override
    public void onBackPressed() {

        /* Alert dialog to confirm if the user wishes to back from edit screen to the gallery */
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Discard");
        alertDialog.setMessage("Are you sure you want to discard changing and go back?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                closeActivity();
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }


    /** Touch Listener */
    private class DrawTouchListener implements View.OnTouchListener {
        /**
         * Routes multi-touch to the image view for zoom and pan, and single-finger gestures to
         * drawing. touchState is 0 when idle, 1 while drawing and 2 after a multi-touch, so later
         * moves of that gesture do not draw.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            int motionEventAction = motionEvent.getAction();


            // Before a stroke has pointLimit points, a second finger cancels it: redrawAll
            // rebuilds the canvas without the partial path, which is then reset. Once 20 points
            // have been drawn, multi-touch falls through to the single-finger branches and the
            // stroke continues.
            if (motionEvent.getPointerCount() != 1 && !strokeLimitReached) {
                if (pointCount > 0) {
                    redrawAll();
                    currentPath.reset();
                    pointCount = 0;
                }
                drawingImageView.onTouchEvent(motionEvent);
                touchState = 2;
            }

            /* Action Down */
            else if (motionEventAction == MotionEvent.ACTION_DOWN) {

                // Each new touch starts a fresh stroke and also passes the event to the image view
                // so it can track the gesture.
                touchedInside = false;
                drawingImageView.onTouchEvent(motionEvent);
                touchState = 1;
                pointCount = 0;
                strokeLimitReached = false;

                startPath(motionEvent.getX(), motionEvent.getY());
                updateBrushPosition(motionEvent.getX(),motionEvent.getY());
            }


            /* Action Move */
            else if(motionEventAction == MotionEvent.ACTION_MOVE) {

                    if (touchState == 1) {

                        touchX = motionEvent.getX();
                        touchY = motionEvent.getY();

                        updateBrushPosition(touchX, touchY);
                        extendPath(canvasBitmap, touchX, touchY);
                        drawCurrentPath();
                    }
            }


            /* Action Up and Action Pointer Up */
            else if(motionEventAction == MotionEvent.ACTION_UP || motionEventAction == MotionEvent.ACTION_POINTER_UP) {

                // Only strokes that entered the bitmap are kept; an outside stroke never becomes
                // an undo entry.
                if(touchState == 1 && touchedInside) {
                    pushUndo();
                }

                strokeLimitReached = false;
                pointCount = 0;

                touchState = 0;
            }

            // Resets the state even when an earlier branch, such as the multi-touch one, handled
            // the up event.
            if (motionEventAction == MotionEvent.ACTION_UP || motionEventAction == MotionEvent.ACTION_POINTER_UP) {
                touchState = 0;
            }

            return true;
        }
    }


    /** Slider Listeners */
    private class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps progress 0 to 150 onto a brush diameter of 20 to 170 screen pixels.
            brushSize = progress + 20;
            updateBrushSize();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    private class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is used directly as the offset in pixels, 0 to 350.
            verticalOffset = progress;
            updateBrushOffset();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }
    }




    /**
     * Converts the touch to bitmap coordinates by removing the offset, the view translation and
     * the zoom. For example, a touch at (500, 900) with offset 150, translation (100, 50) and zoom
     * 2 gives ((500-100)/2, (750-50)/2) = (200, 350). The width is scaled the same way, so an 80
     * pixel brush at zoom 2 erases 40 bitmap pixels. Starting a stroke drops any redo history.
     */
    private void startPath(float x, float y) {

        final float zoom = getCurrentZoom();
        float correctedY = y - verticalOffset;

        if(redoPaths.size() > 0)
            clearRedo();

        PointF translate = getTransform();
        int newX = (int) ((x - translate.x) / zoom);
        int newY = (int) ((correctedY - translate.y) / zoom);


        currentPath.moveTo(newX, newY);
        strokeWidth = (int) (brushSize / zoom);
    }

    /**
     *  private Function pushUndo
     *  --- Push Current Recent Path to the Undo Stack
     * */
    private void pushUndo() {
        /* ---------------------------------------------
         * Reached max undo stack length, commit the
         * oldest stroke to the image and drop it
         * --------------------------------------------- */
        if(undoPaths.size() >= undoLimit) {
            // Committing must happen before the removal, because commitFirstStroke reads index 0
            // of both lists.
            commitFirstStroke();
            undoPaths.remove(0);
            undoWidths.remove(0);
        }

        // The first stroke on an empty list enables undo; redo is already empty because startPath
        // cleared it.
        if(undoPaths.size() ==0) {
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        }

        undoWidths.add(strokeWidth);
        undoPaths.add(currentPath);

        // A new Path object is needed because the stored one is kept by reference; resetting it
        // would wipe the undo entry.
        currentPath = new Path();
    }


    /** Extends the current path to the touched point */
    private void extendPath(Bitmap canvasBitmap, float x, float y) {
        // Counts the point toward pointLimit, maps it to bitmap coordinates the same way as
        // startPath, and adds a line segment. The inside test uses strict bounds, so a point
        // exactly on column or row 0 does not count as inside.
        int procX;
        int procY;

        if(pointCount < pointLimit) {
            pointCount++;
            if (pointCount == pointLimit)
                strokeLimitReached = true;
        }

        final float zoom = getCurrentZoom();
        final float newY = y - verticalOffset;

        PointF translate = getTransform();


        procX = (int) ((x - translate.x) / zoom);
        procY = (int) ((newY - translate.y) / zoom);



        if(!touchedInside && procX > 0 && procX < canvasBitmap.getWidth() && procY > 0 && procY < canvasBitmap.getHeight()) {
            touchedInside = true;
        }

        currentPath.lineTo(procX, procY);
    }


    /** build Output Bitmap  */
    private void buildOutputBitmap() {
        // When the working copy was scaled down, the erased areas are carried to full size through
        // a mask. The mask is white across the photo, then DST_OUT with the stretched canvasBitmap
        // removes white wherever the canvas is still opaque, leaving white only where the user
        // erased. Drawing that mask onto the photo with DST_OUT then clears those same areas at
        // full resolution. For example, a 1080x810 canvas is stretched over a 4000x3000 photo.
        if(scaledToFit) {
            Bitmap tempBitmap = Bitmap.createBitmap(photoBitmap.getWidth(), photoBitmap.getHeight(), photoBitmap.getConfig());
            Canvas tempCanvas = new Canvas(tempBitmap);
            Paint tempPaint = new Paint();
            tempPaint.setColor(Color.WHITE); // The color you want to use for the brush
            Rect srcRect = new Rect(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());
            Rect dstRect = new Rect(0, 0, photoBitmap.getWidth(), photoBitmap.getHeight());

            tempCanvas.drawRect(dstRect, tempPaint);
            tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            tempCanvas.drawBitmap(canvasBitmap, srcRect, dstRect, tempPaint);

            resultBitmap = null;
            resultBitmap = Bitmap.createBitmap(photoBitmap.getWidth(),photoBitmap.getHeight(), photoBitmap.getConfig());
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(photoBitmap, 0, 0, null);

            final Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(tempBitmap, 0, 0, paint);

            if(tempBitmap!=null && !tempBitmap.isRecycled())
                tempBitmap.recycle();

        }
        else {
            resultBitmap = null;
            // Unscaled case: canvasBitmap already has the photo's size, so a mutable copy is the
            // output.
            resultBitmap = canvasBitmap.copy(canvasBitmap.getConfig(), true);
            return;
        }
    }




    /** private Function finishEditing
     * --- Main function called after done editing, this function calls another function saveOutputToFile()
     * and then opens the crop screen
     * */
    private void finishEditing() {
        // Writes the output to the private file that CropActivity's screen presumably reads next,
        // and opens CropActivity only after the write succeeds.
        buildOutputBitmap();
        // A failed write stays on this screen instead of opening the crop screen.
        if (saveOutputToFile() == null) {
            Toast.makeText(this, "Sorry, image not saved", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent resultIntent = new Intent(this, CropActivity.class);
        startActivity(resultIntent);
    }


    /** Update the Brush Position */
    public void updateBrushPosition(float newX, float newY) {
        // The brush view receives the raw touch point and the current offset; the radius is half
        // the diameter, so a brush of 80 gives a radius of 40.
        brushView.offset = verticalOffset;
        brushView.centerX = newX;
        brushView.centerY = newY;
        brushView.radius = brushSize / 2f;

        brushView.invalidate();
    }

    /** Update the Brush Offset */
    public void updateBrushOffset() {
        // Moves the drawn brush by the change in offset so it stays over the erase point. For
        // example, going from 150 to 200 moves centerY down by 50.
        float newPos = verticalOffset - brushView.offset;
        brushView.centerY += newPos;
        brushView.offset = verticalOffset;
        brushView.invalidate();
    }

    /** Update the Brush size */
    public void updateBrushSize() {
        brushView.radius = brushSize / 2f;
        brushView.invalidate();
    }


    /** Undo the last stroke */
    public void undo() {
        // Moves the newest stroke to the redo lists and rebuilds the canvas. Because strokes only
        // erase, leaving one out of redrawAll restores its pixels from baseBitmap. Undo is
        // disabled when the last entry leaves.
        int currentSize = undoPaths.size();
        if(currentSize != 0) {
            if(currentSize == 1)
                undoButton.setEnabled(false);

            currentSize--;
            redoPaths.add(undoPaths.remove(currentSize));
            redoWidths.add(undoWidths.remove(currentSize));

            if(!redoButton.isEnabled())
                redoButton.setEnabled(true);

            redrawAll();
        }
    }

    /** Redo the last undone stroke */
    public void redo() {
        // Mirror of undo: the most recently undone stroke returns to the end of the undo lists and
        // the canvas is rebuilt with it.
        int currentSize = redoPaths.size();
        if(currentSize != 0) {
            if (currentSize == 1)
                redoButton.setEnabled(false);

            currentSize--;
            undoPaths.add(redoPaths.remove(currentSize));
            undoWidths.add(redoWidths.remove(currentSize));

            if (!undoButton.isEnabled())
                undoButton.setEnabled(true);

            redrawAll();
        }
    }

    /** Clear the Undo and Redo Stacks */
    public void clearHistory() {

        undoButton.setEnabled(false);
        redoButton.setEnabled(false);

        undoPaths.clear();
        undoWidths.clear();
        redoPaths.clear();
        redoWidths.clear();
    }

    /** Clear the Redo Stack */
    public void clearRedo() {
        redoButton.setEnabled(false);
        redoPaths.clear();
        redoWidths.clear();
    }




    /** create Scaled BitMap */
    public Bitmap createScaledBitmap() {
        // Fits the photo to the view: a landscape photo takes the view width and a portrait or
        // square photo takes the view height. For example, 4000x3000 in a 1080 wide view becomes
        // 1080x810, and 3000x4000 in an 1800 high view becomes 1350x1800. If either target side
        // would exceed the photo, the photo itself is returned and scaledToFit stays false.
        float photoWidth = photoBitmap.getWidth();
        float photoHeight = photoBitmap.getHeight();

        /* -------------------------------------------------
         * photo is horizontal,
         * width should match view width,
         * height keeps the aspect ratio
         *
         * photo is vertical,
         * height should match view height,
         * width keeps the aspect ratio
         * ------------------------------------------------- */

        float scaledWidth;
        float scaledHeight;

        if (photoWidth > photoHeight) {
            scaledWidth = viewWidth;
            scaledHeight = (viewWidth * photoHeight) / photoWidth;
        }
        else {
            scaledHeight = viewHeight;
            scaledWidth = (viewHeight * photoWidth) / photoHeight;
        }

        // only do this scaling if we're decreasing the size, not increasing
        if(scaledWidth > photoWidth || scaledHeight > photoHeight) {
            // will simply maintain the same height and width as the original image
            return photoBitmap;
        }
        else {
            // create bitmap with dimensions to fill up view while maintaining aspect ratio
            Bitmap scale = Bitmap.createBitmap((int)scaledWidth, (int)scaledHeight, Bitmap.Config.ARGB_8888);
            // The scale factor is the width ratio, for example 1080/4000 = 0.27. heightDelta is
            // the spare height left after scaling, which is used to centre the image vertically;
            // it is near 0 when the aspect ratio is kept.
            Canvas scaleCanv = new Canvas(scale);
            final float widthRatio = scaledWidth/photoWidth;
            final float heightDelta = scaledHeight - (photoHeight * widthRatio);
            Matrix matrix = new Matrix();
            matrix.postTranslate(0, heightDelta / 2);
            matrix.preScale(widthRatio, widthRatio);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            scaleCanv.drawBitmap(photoBitmap, matrix, paint);
            scaledToFit = true;
            return scale;
        }
    }
    /**
     * ========================================
     * ----------------------------------------
     * public Function saveBitmapToFile
     *  -- Saves the Final Output Image
     * ----------------------------------------
     * ======================================== */
    public void saveBitmapToFile(File imgFile, Bitmap bitmap) throws IOException {
        // Any failure, including compress returning false, is printed and rethrown so the caller
        // can react. PNG is lossless, so the quality argument of 90 has no effect.
        try (FileOutputStream fos = new FileOutputStream(imgFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                throw new IOException("Image not written");
            }
            fos.flush();
        }
        catch(Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * ========================================
     * ----------------------------------------
     * public Function setupCanvas
     *  -- Create the Canvas where the image is drawn.
     * ----------------------------------------
     * ======================================== */
    public void setupCanvas() {

        // Rebuilds the whole working set from photoBitmap: scaled copy, base copy and drawing
        // canvas. It also clears both history stacks, since the old strokes no longer match the
        // new bitmaps.
        scaledToFit = false;
        if(scaledBitmap!=null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        if(canvasBitmap!=null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }

        drawCanvas = null;

        scaledBitmap = createScaledBitmap();
        // baseBitmap must be a mutable copy, because commitFirstStroke draws into it.
        baseBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvasBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
        drawCanvas.drawBitmap(baseBitmap, 0, 0, null);
        drawingImageView.setImageBitmap(canvasBitmap);
        clearHistory();
        drawingImageView.setPan(false);
        brushView.invalidate();
    }

    /**
     * ========================================
     * ----------------------------------------
     * public Function commitFirstStroke
     *  -- Burns the oldest stroke into the base bitmap
     * ----------------------------------------
     * ======================================== */

    public void commitFirstStroke() {
        // Burns the stroke at index 0 into baseBitmap with the same eraser paint used on screen,
        // so it stays erased after later rebuilds even though pushUndo then drops it from the
        // list. The loop covers exactly one stroke.
        Canvas commitCanvas = new Canvas(baseBitmap);
        for (int i = 0; i < 1; i++) {
            int commitStrokeWidth = undoWidths.get(i);

            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setStrokeWidth(commitStrokeWidth);

            commitCanvas.drawPath(undoPaths.get(i), paint);
        }
    }
    /** ----------------------------------------
     *  public Function downloadnew
     *  -- Opens the publisher's page on the Play Store
     *  --------------------------------------*/
    public void downloadnew(View view) {
        // Opens a fixed web address with ACTION_VIEW for the system to handle.
        Intent ratePackageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher"));
        startActivity(ratePackageIntent);
    }
    /**
     * guideView is inflated once in onCreate and reused, so it has to be detached from any
     * previous dialog's parent before a new dialog can adopt it. The dialog field is replaced, and
     * the close button dismisses the newest dialog.
     */
    public void showGuideDialog() {
        // Create an instance of the alert dialog builder with the view
        dialogBuilder = new AlertDialog.Builder(this);
        ImageView closeButton = guideView.findViewById(R.id.imgclosedailog);

        // Set the view to the dialogBuilder
        dialogBuilder.setView(guideView);

        // But first, check to see if the view we're attaching already has a parent, if it does detach it first
        if (guideView != null) {
            ViewGroup parentViewGroup = (ViewGroup) guideView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(guideView);
            }
        }

        // Create the AlertDialog and show it
        dialog = dialogBuilder.create();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /** ----------------------------------------
     *  public Function saveOutputToFile
     *  -- Function that saves the Final Output Image
     *  --------------------------------------*/
    public String saveOutputToFile() {
        // Encodes the result to PNG in memory, then writes it to the app's private file, replacing
        // the one onCreate read. It returns the file name on success and null on any exception.
        String filename = "myImagepassport";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            try (FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE)) {
                fos.write(baos.toByteArray());
            }
        }catch(Exception e) {
            filename = null;
            e.printStackTrace();
        }
        return filename;
    }
    /**
     * ========================================
     * ----------------------------------------
     * public Function getTransform
     *  -- Obtain the translation from Touch Image View
     * ----------------------------------------
     * ======================================== */
    public PointF getTransform() {
        return drawingImageView.getTransForm();
    }

    /**
     * ========================================
     * ----------------------------------------
     * public Function getCurrentZoom
     *  -- Obtain the Zoom from Touch Image View
     * ----------------------------------------
     * ======================================== */
    public float getCurrentZoom() {
        return drawingImageView.getCurrentZoom();
    }
    /**
     * ========================================
     * ----------------------------------------
     * public Function redrawAll
     *  -- Redraw path stored in the memory
     * ----------------------------------------
     * ======================================== */
    public void redrawAll() {
        // Clears the canvas to transparent, draws baseBitmap, then replays each stroke on the undo
        // list in order with its own width. The current unfinished path is not replayed, which is
        // how a cancelled stroke disappears.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawCanvas.drawBitmap(baseBitmap, 0, 0, null);
        for(int i = 0; i < undoPaths.size(); i++) {

            final int width = undoWidths.get(i);

            final Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setStrokeWidth(width);

            drawCanvas.drawPath(undoPaths.get(i), paint);
        }

        drawingImageView.invalidate();
    }

}
