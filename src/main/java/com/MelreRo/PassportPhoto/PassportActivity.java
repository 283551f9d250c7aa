/*
 * Lists countries with their passport photo sizes and turns a tapped row into a fixed-ratio crop.
 * onCreate fills the countries list, hands it to a CountryAdapter along with the "id" extra, and
 * on a row tap parses that country's size text into width and height for startCrop. startCrop
 * opens the crop screen under request code 203. onActivityResult takes that result, decodes the
 * cropped image, saves it through saveBitmap to one app-private file, and starts testActivity only
 * when the save succeeded. The footer ad view is paused, resumed and destroyed along with the
 * activity.
 */
package com.MelreRo.PassportPhoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PassportActivity extends AppCompatActivity
{
    /**
     * Filled once in onCreate and passed to the adapter; the click listener looks rows up here by
     * position, so the positions it receives must index this same list in this order.
     */
    ArrayList<Country> countries = new ArrayList();
    RecyclerView recyclerView;
    CountryAdapter adapter;
    /**
     * Read from the "id" intent extra in onCreate, with 1 when the extra is missing; the click
     * listener switches on it.
     */
    int photoType;
    /**
     * Found in the layout in onCreate; it stays null if the layout has no footerAdView, which is
     * why each lifecycle method checks it before use.
     */
    private AdView adView;

    /**
     * Takes the size text's height first and its width second. For "35x45 mm" the call is
     * startCrop(45, 35), which gives an aspect ratio of 35:45 and an output of 350x450 pixels.
     */
    private void startCrop(int height, int width)
    {
        // Aspect ratio and output size come from the same two numbers, so the requested output has
        // the crop box's shape; a 58x58 mm entry gives a 1:1 box and a 580x580 image.
        CropImageOptions options = new CropImageOptions();
        options.guidelines = CropImageView.Guidelines.ON;
        options.fixAspectRatio = true;
        options.aspectRatioX = width;
        options.aspectRatioY = height;
        options.outputRequestWidth = width*10;
        options.outputRequestHeight = height*10;
        // RESIZE_EXACT has the library scale the cropped area to exactly the requested pixel size,
        // whatever the size of the area the user selected.
        options.outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_EXACT;
        // No source: the crop screen offers the gallery or the camera itself.
        startActivityForResult(new CropImageContract().createIntent(this, new CropImageContractOptions(null, options)), 203);
    }




    /**
     * Encodes the bitmap as JPEG into memory, writes those bytes to the app's private file
     * "myImagepassport", and returns that name, or null if any step throws. MODE_PRIVATE without
     * append replaces the file's contents, so each new crop overwrites the last one.
     */
    public String saveBitmap(Bitmap bitmapImage) {
        String fileName = "myImagepassport";//no .png or .jpg needed
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting, so the least detail is lost in compression.
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // try-with-resources closes the stream even when write throws; the exception then
            // reaches the outer catch and the method returns null.
            try (FileOutputStream fo = openFileOutput(fileName, Context.MODE_PRIVATE)) {
                fo.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null return is the failure signal that onActivityResult turns into an error toast
            // instead of opening the next screen.
            fileName = null;
        }
        return fileName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the crop screen started in startCrop
        if (requestCode == 203) {
            // Parsed once, ahead of the resultCode checks, because both the success branch and the
            // error branch read from this result.
            CropImageView.CropResult result = new CropImageContract().parseResult(resultCode, data);
            // Any other code, such as a cancelled crop, matches neither branch, so nothing happens
            // and the country list stays on screen.
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUriContent();
                    Bitmap bitmap = null;
                    try {
                        // Decodes the cropped content URI into a full Bitmap through the content
                        // resolver; a URI that cannot be opened or read throws IOException into
                        // the catch below.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        // The file is written before startActivity is called, so it is in place
                        // when testActivity starts; a failed write stays here.
                        if (saveBitmap(bitmap) == null) {
                            // Turning the null into an IOException reuses the catch below, so a
                            // failed save shows the same kind of toast as a failed decode, reading
                            // "error Image not saved".
                            throw new IOException("Image not saved");
                        }
                        // The Intent carries no extras, so nothing about the image travels with
                        // it.
                        startActivity(new Intent(this, testActivity.class));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The toast text is "error " followed by the exception message, e.g.
                        // "error Image not saved".
                        Toast.makeText(this, "error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
             else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The library reports its own crop failures with this result code and attaches the
                // exception to the parsed result.
                Exception error = result.getError();
                Toast.makeText(this, "error"+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport);

        adView = findViewById(R.id.footerAdView);
        // Applies only above API 8. The built policy permits every operation on the main thread,
        // so StrictMode does not flag the image decode and file write that onActivityResult runs
        // there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        recyclerView = findViewById(R.id.recylerview);


        // The adapter below reads the same extra with the same default, so the adapter and the
        // click listener see the same value.
        photoType=getIntent().getIntExtra("id",1);

        // Each entry is a two-letter code, a name and three size texts. The size read through
        // getSize() must have the form "WxH" with an optional "mm", width first, because the
        // listener splits it on "x". Extra spaces, as in "35x45  mm" here, are removed by trim.
        countries.add(new Country("AF","Afghanistan","40x45 mm","35x45  mm","30x40 mm"));
        countries.add(new Country("AL","Albania","36x47 mm","36x47 mm","36x47 mm"));
        countries.add(new Country("DZ","Algeria","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("AO","Angola","30x40 mm","30x40 mm","30x40 mm"));
        countries.add(new Country("AR","Argentina","40x40 mm","40x40 mm","40x40 mm"));
        countries.add(new Country("AM","Armenia","35x45 mm","35x45 mm","30x40 mm"));
        countries.add(new Country("AU","Australia","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("AT","Austria","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("AZ","Azerbaijan","30x40 mm","30x40 mm","30x40 mm"));
        countries.add(new Country("BH","Bahrain","40x60 mm","40x60 mm","40x60 mm"));
        countries.add(new Country("BD","Bangladesh","40x50 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("BB","Barbados","58x58 mm","58x58 mm","58x58 mm"));
        countries.add(new Country("BY","Belarus","40x50 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("BE","Belgium","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("BJ","Benin","40x52 mm","40x52 mm","40x52 mm"));
        countries.add(new Country("BG","Bulgaria","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("BF","Burkina Faso","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("KH","Cambodia","40x60 mm","58x58 mm","35x45 mm"));
        countries.add(new Country("CM","Cameroon","40x40 mm","40x40 mm","40x40 mm"));
        countries.add(new Country("CA","Canada","50x70 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("TD","Chad","58x58 mm","58x58 mm","58x58 mm"));
        countries.add(new Country("CL","Chile","20x30 mm","20x30 mm","20x30 mm"));
        countries.add(new Country("CN","China","33x48 mm","33x48 mm","33x48 mm"));
        countries.add(new Country("CO","Colombia","30x40 mm","30x40 mm","40x50 mm"));
        countries.add(new Country("KM","Comoros","58x58 mm","58x58 mm","58x58 mm"));
        // The doubled "mm" parses like the others, because replace drops every occurrence and trim
        // removes the spaces left behind.
        countries.add(new Country("CD","Congo (Republic)","35x45 mm mm","40x40 mm","35x45 mm"));
        countries.add(new Country("HR","Croatia","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("CY","Cyprus","40x50 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("CZ","Czech Republic","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("DK","Denmark","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("DJ","Djibouti","35x35 mm","58x58 mm","35x35 mm"));
        // Width is larger than height here, so parsing gives width 45 and height 38, a landscape
        // 45:38 crop box and a 450x380 output.
        countries.add(new Country("DM","Dominica","45x38 mm","45x38 mm","45x38 mm"));
        countries.add(new Country("EG","Egypt","40x60 mm","40x60 mm","40x60 mm"));
        countries.add(new Country("GQ","Equatorial Guinea","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("EE","Estonia","40x50 mm","40x50 mm","40x50 mm"));
        countries.add(new Country("ET","Ethiopia","30x40 mm","35x45 mm","30x40 mm"));
        countries.add(new Country("FJ","Fiji","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("FI","Finland","36x47 mm","36x47 mm","36x47 mm"));
        countries.add(new Country("FR","France","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("GA","Gabon","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("GE","Georgia","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("DE","Germany","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("GH","Ghana","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("GR","Greece","40x60 mm","35x45 mm","36x36 mm"));
        countries.add(new Country("GN","Guinea","35x50 mm","35x50 mm","35x50 mm"));
        countries.add(new Country("GW","Guinea-Bissau","30x40 mm","30x40 mm","30x40 mm"));
        countries.add(new Country("GY","Guyana","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("HK","Hong Kong","40x50 mm","40x50 mm","40x50 mm"));
        countries.add(new Country("HU","Hungary","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("IN","India","58x58 mm","58x58 mm","58x58 mm"));
        countries.add(new Country("ID","Indonesia","58x58 mm","35x45 mm","58x58 mm"));
        countries.add(new Country("IR","Iran","58x58 mm","58x58 mm","58x58 mm"));
        countries.add(new Country("IQ","Iraq","35x45 mm","58x58 mm","35x45 mm"));
        countries.add(new Country("IE","Ireland","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("IL","Israel","58x58 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("IT","Italy","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("JM","Jamaica","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("JP","Japan","35x45 mm","45x45 mm","35x45 mm"));
        countries.add(new Country("JO","Jordan","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("KZ","Kazakhstan","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("KE","Kenya","58x58 mm","58x58 mm","58x58 mm"));
        countries.add(new Country("KW","Kuwait","40x60 mm","58x58 mm","40x60 mm"));
        countries.add(new Country("KG","Kyrgyzstan","40x60 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("LS","Lesotho","40x60 mm","30x40 mm","30x40 mm"));
        countries.add(new Country("LB","Lebanon","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("LR","Liberia","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("LY","Libyan Arab Jamahiriya","40x60 mm","40x60 mm","40x60 mm"));
        countries.add(new Country("LT","Lithuania","40x60 mm","40x60 mm","40x60 mm"));
        countries.add(new Country("MO","Macao","35x45 mm","33x48 mm","35x45 mm"));
        countries.add(new Country("MG","Madagascar","58x58 mm","58x58 mm","58x58 mm"));
        countries.add(new Country("MW","Malawi","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("MY","Malaysia","35x50 mm","35x50 mm","35x50 mm"));
        countries.add(new Country("MD","Moldova","30x40 mm","30x40 mm","30x40 mm"));
        countries.add(new Country("MA","Morocco","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("MZ","Mozambique","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("MM","Myanmar","38x50 mm","38x48 mm","38x50 mm"));
        countries.add(new Country("NA","Namibia","58x58 mm","37x52 mm","37x52 mm"));
        countries.add(new Country("NP","Nepal","35x45 mm","35x45 mm","25x30 mm"));
        countries.add(new Country("NL","Netherlands","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("NZ","New Zealand","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("NE","Niger","58x58 mm","58x58 mm","58x58 mm"));
        countries.add(new Country("NG","Nigeria","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("NO","Norway","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("OM","Oman","40x60 mm","40x60 mm","40x60 mm"));
        countries.add(new Country("PK","Pakistan","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("PS","Palestinian Territory","35x45 mm","30x40 mm","35x45 mm"));
        countries.add(new Country("PG","Papua New Guinea","30x40 mm","30x40 mm","30x40 mm"));
        countries.add(new Country("PH","Philippines","35x45 mm","58x58 mm","25x25 mm"));
        countries.add(new Country("PL","Poland","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("PT","Portugal","35x45 mm","35x45 mm","32x32 mm"));
        countries.add(new Country("QA","Qatar","38x48 mm","38x48 mm","38x48 mm"));
        countries.add(new Country("RO","Romania","30x40 mm","30x40 mm","30x40 mm"));
        countries.add(new Country("RU","Russian Federation","35x45 mm","35x45 mm","30x40 mm"));
        countries.add(new Country("RW","RWANDA","58x58 mm","58x58 mm","58x58 mm"));
        countries.add(new Country("KN","Saint Kitts and Nevis","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("WS","Samoa","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("SA","Saudi Arabia","40x60 mm","58x58 mm","40x60 mm"));
        countries.add(new Country("CS","Serbia and Montenegro","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("SC","Seychelles","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("SL","Sierra Leone","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("SG","Singapore","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("SK","Slovakia","30x35 mm","30x35 mm","30x35 mm"));
        countries.add(new Country("SO","Somalia","35x45 mm","35x45 mm","40x60 mm"));
        countries.add(new Country("ZA","South Africa","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("ES","Spain","26x32 mm","26x32 mm","26x32 mm"));
        countries.add(new Country("LK","Sri Lanka","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("SD","Sudan","40x50 mm","40x50 mm","40x50 mm"));
        countries.add(new Country("SR","Suriname","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("SE","Sweden","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("CH","Switzerland","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("SY","Syria","58x58 mm","40x60 mm","40x60 mm"));
        countries.add(new Country("TW","Taiwan","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("TJ","Tajikistan","35x45 mm","50x60 mm","35x45 mm"));
        countries.add(new Country("TZ","Tanzania","40x45 mm","40x45 mm","40x45 mm"));
        countries.add(new Country("TH","Thailand","40x60 mm","40x60 mm","40x60 mm"));
        countries.add(new Country("TG","Togo","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("TN","Tunisia","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("TR","Turkey","50x60 mm","50x60 mm","50x60 mm"));
        countries.add(new Country("TM","Turkmenistan","50x60 mm","50x60 mm","50x60 mm"));
        countries.add(new Country("UG","Uganda","58x58 mm","58x58 mm","58x58 mm"));
        countries.add(new Country("UA","Ukraine","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("AE","United Arab Emirates","40x60 mm","40x60 mm","40x60 mm"));
        countries.add(new Country("GB","United Kingdom","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("US","United States","58x58 mm","58x58 mm","58x58 mm"));
        countries.add(new Country("UZ","Uzbekistan","35x45 mm","35x45 mm","35x45 mm"));
        countries.add(new Country("VN","Vietnam","58x58 mm","58x58 mm","30x40 mm"));
        countries.add(new Country("YE","Yemen","40x60 mm","40x60 mm","40x60 mm"));
        countries.add(new Country("ZM","Zambia","38x50 mm","58x58 mm","35x45 mm"));
        countries.add(new Country("ZW","Zimbabwe","35x45 mm","35x45 mm","35x45 mm"));


        // Vertical, not reversed: the first entry, Afghanistan, is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list reference and the raw "id" extra; the positions it passes
        // to onCountryClick are used as indexes into countries.
        adapter = new CountryAdapter(countries, this, getIntent().getIntExtra("id", 1));
        adapter.setOnCountryClickListener(new CountryAdapter.OnCountryClickListener() {
            @Override
            public void onCountryClick(int position) {

                // size text looks like "35x45 mm"
                int width, height;
                // Both branches parse the same way, so every photoType gives the same width and
                // height. For "40x45 mm": replace gives "40x45 ", trim gives "40x45", split gives
                // ["40","45"], so width is 40 and height is 45, and the call below is
                // startCrop(45, 40).
                switch (photoType) {
                    case 1:
                       // A size text with no "x" has no index 1 after split and throws
                       // ArrayIndexOutOfBoundsException. A part that is not a whole number, such
                       // as "35.5", throws NumberFormatException. Neither exception is caught in
                       // this listener.
                       width = Integer.parseInt(countries.get(position).getSize().replace("mm", "").trim().split("x")[0]);
                       height = Integer.parseInt(countries.get(position).getSize().replace("mm", "").trim().split("x")[1]);
                        break;
                    default:
                       width = Integer.parseInt(countries.get(position).getSize().replace("mm", "").trim().split("x")[0]);
                       height = Integer.parseInt(countries.get(position).getSize().replace("mm", "").trim().split("x")[1]);
                }

                // Height goes first, as startCrop takes it.
                startCrop(height, width);


            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view's resources when the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            // Stops the ad view's activity while this screen is not in the foreground; onResume
            // restarts it.
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // Pairs with the pause in onPause so the ad view resumes when the screen comes back.
            adView.resume();
        }
    }

}
