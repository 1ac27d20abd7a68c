/*
 * Lets the user choose an image from a thumbnail sheet, the gallery or the camera, then passes the
 * chosen file's path and its EXIF rotation to CropActivity. showImageSheet builds the sheet, and
 * its listener sends camera and gallery choices through permission requests that
 * onRequestPermissionsResult resumes. Camera and gallery results come back to onActivityResult
 * under request codes 1 and 2, and both end in startCrop. launchCamera keeps the output URI and
 * path in fields so that onActivityResult can read them back for code 1. The shared banner AdView
 * is loaded in onCreate and paused, resumed and destroyed along with the activity.
 */
package com.zenlavo.auto.glittereffect.pick;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.ads.util.AdBannerManager;
import app.ads.util.AdManager;
import app.ads.util.UriPathResolver;
import app.imagesheet.ImageSheetView;
import com.google.android.gms.ads.AdView;
import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.crop.CropActivity;

import java.io.File;
import java.util.List;

public class PickerImageActivity extends AppCompatActivity {
    /**
     * Set by launchCamera to the FileProvider URI the camera writes to, and read back in
     * onActivityResult for request code 1. It is null if the photo folder could not be created.
     */
    public Uri imageUri = null;
    /**
     * Absolute path of the camera output file, paired with imageUri; startCrop needs a path both
     * to read EXIF and to fill the IMAGES extra.
     */
    public String  imagePath;

    /**
     * Read from the HAND extra, false when absent, and passed unchanged to CropActivity.
     */
    public boolean handMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_image);

        // The sheet is built before handMode is read, which is fine because handMode is only used
        // later, once the user has chosen an image.
        showImageSheet();


        handMode = getIntent().getBooleanExtra("HAND",false);

       AdBannerManager.getInstance().loadBanner(this);

    }


    /**
     * create gallery intent
     */
    public final Intent createGalleryIntent() {

        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Returns null when no installed app handles ACTION_PICK on external images;
        // showImageSheet uses this to decide whether to offer a gallery entry.
        if (galleryIntent.resolveActivity(getPackageManager()) != null) {
            return galleryIntent;
        } else {
            return null;
        }
    }

    /**
     * Uses the same resolve check as the gallery intent; launchCamera does nothing when this
     * returns null.
     */
    public final Intent createCameraIntent() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            return cameraIntent;
        } else {
            return null;
        }
    }

    public final void showImageSheet() {
        int thumbnailSize = 30;

        // Show a sheet of images that has a thumbnail, that when selected returns a local URI to the image in the callback
        ImageSheetView.ImageSheetBuilder builder = new ImageSheetView.ImageSheetBuilder(this);
        builder.thumbnailSize = thumbnailSize;
        // Camera and gallery entries are offered only if a handler app exists, and this is checked
        // once, when the sheet is built.
        builder.hasCamera = createCameraIntent() != null;
        boolean hasGallery = createGalleryIntent() != null;
        final RelativeLayout sheetContainer=findViewById(R.id.mainsheetcontiner);
        builder.hasGallery = hasGallery;
        builder.imageProvider = new ImageSheetView.ImageProvider() {};
        builder.listener = new ImageSheetView.ImageSheetListener() {

                    @Override
                    public void onChoiceSelected(ImageSheetView.ImageSheetChoice choice) {
                        //Handle callback when an item is selected
                        if (choice.isCamera()) {

                            // If permission must still be asked, nothing starts here;
                            // onRequestPermissionsResult with MEDIA_REQUEST launches the camera once
                            // both grants arrive.
                            if (UriPathResolver.getInstance().requestMediaPermissions(PickerImageActivity.this)) {
                                takePhotoFrom(PickerImageActivity.this);

                            }

                        } else if (choice.isGallery()) {


                            // When storage permission is pending, STORAGE_REQUEST in
                            // onRequestPermissionsResult opens the gallery instead.
                            if (UriPathResolver.getInstance().requestStoragePermission(PickerImageActivity.this)) {
                                if (createGalleryIntentFrom(PickerImageActivity.this) != null) {
                                    startActivityForResult(
                                            createGalleryIntent(),
                                            2);
                                }
                            }

                        } else {

                            // KIND_IMAGE marks a thumbnail chosen from the sheet; any other kind shows
                            // the generic error toast.
                            boolean imageProvided = choice.kind == ImageSheetView.ImageSheetChoice.KIND_IMAGE;

                            if (imageProvided) {
                                // The thumbnail's content URI is turned into a file path because
                                // startCrop reads EXIF from a file and passes the path to
                                // CropActivity.
                                String path = UriPathResolver.getInstance().getPath(PickerImageActivity.this, choice.uri);
                                startCropFrom(PickerImageActivity.this,choice.uri,path);

                            } else {
                                showErrorFrom(PickerImageActivity.this);
                            }
                        }
                    }
                };
        builder.imageSheetTitle = "Choose an image...";
        if (builder.imageProvider == null) {
            throw new IllegalStateException("Must provide an ImageProvider!");
        }
        ImageSheetView imageSheetView = new ImageSheetView(builder);
        // Each call adds a new sheet view into the layout container, including the call made again
        // after a request code 0 grant.
        sheetContainer.addView(imageSheetView);
    }


    /**
     * These static forwarders let the anonymous listener reach instance methods through an
     * explicit activity reference.
     */
    public static void takePhotoFrom(PickerImageActivity imageActivity) {
        imageActivity.launchCamera();
    }

    public final void launchCamera() {

        Intent cameraIntent = createCameraIntent();
        if (cameraIntent != null) {

            File mediaFile;
            // Photos are stored in a folder named after the app at the external storage root, and
            // each file is named by the current time in milliseconds with a .jpg suffix.
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            Uri uri;
            // Create a directory if one does not exist and save the image in this directory
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdir()) {
                uri = null;
            } else {
                mediaFile = new File(mediaStorageDir, System.currentTimeMillis() + ".jpg");
                imagePath = mediaFile.getAbsolutePath();
                // The file is exposed through the app's FileProvider authority so that an outside
                // camera app can write to it.
                uri = FileProvider.getUriForFile(this, getString(R.string.file_provider), mediaFile);
            }
            imageUri = uri;

            if (imageUri == null) {
                return;
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Every activity that can handle the capture intent gets read and write access to the
            // URI, because the system may hand the intent to any of them.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                PickerImageActivity.this.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Request code 1 marks a camera result in onActivityResult.
            startActivityForResult(cameraIntent, 1);
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // MEDIA_REQUEST needs two grants, both checked by index after the length check;
        // STORAGE_REQUEST and 0 need only the first.
        if (requestCode == UriPathResolver.MEDIA_REQUEST && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else if (requestCode == UriPathResolver.STORAGE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(
                    createGalleryIntent(),
                    2);
        } else if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Request code 0 builds the sheet again once the first permission is granted.
            showImageSheet();

        }
    }

    public final void showError() {
        Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
    }

    public static void showErrorFrom(PickerImageActivity activity) {
        activity.showError();
    }

    public static Intent createGalleryIntentFrom(PickerImageActivity activity) {
        return activity.createGalleryIntent();
    }

    public static void startCropFrom(PickerImageActivity activity, Uri selectedSourceUri,String selectedSourcePath) {
        activity.startCrop(selectedSourceUri, selectedSourcePath);
    }

    public final void startCrop(Uri selectedSourceUri,String selectedSourcePath){
        int rotation=0;

        // rotation is 0, 90, 180 or 270 degrees and reaches CropActivity as the ORIENTS extra,
        // alongside the path in IMAGES.
        rotation=readExifRotation(getApplicationContext(),selectedSourceUri,selectedSourcePath);
        final Intent cropIntent = new Intent(getApplicationContext(),CropActivity.class);
        cropIntent.putExtra("IMAGES",selectedSourcePath);
        cropIntent.putExtra("ORIENTS",rotation);
        cropIntent.putExtra("HAND", handMode);
        // CropActivity is started only from the ad callback. finish() follows right after it, so
        // this activity does not stay in the back stack once cropping begins.
        AdManager.getInstance().show(PickerImageActivity.this, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                startActivityForResult(cropIntent,300);
                finish();
            }
        });
    }

    /**
     * Reads the EXIF Orientation tag of the file at filePath, with 1 as the default when the tag
     * is absent, and maps it to degrees: 3 gives 180, 6 gives 90 and 8 gives 270. Mirrored values
     * 2, 4, 5 and 7, any unknown value, and any exception (for example a null or missing path) all
     * give 0.
     */
    public int readExifRotation(Context ctx, Uri uri, String filePath) {
        try {
            ctx.getContentResolver().notifyChange(uri, null);
            File file = new File(filePath);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());

            int orientation = exif.getAttributeInt("Orientation", 1);
            int rotateValue = 0;

            switch(orientation) {
                case 1:
                    rotateValue = 0;
                    break;
                case 2:
                case 4:
                case 5:
                case 7:
                default:
                    rotateValue = 0;
                    break;
                case 3:
                    rotateValue = 180;
                    break;
                case 6:
                    rotateValue = 90;
                    break;
                case 8:
                    rotateValue = 270;
            }

            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotateValue);
            return rotateValue;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored with no message; only RESULT_OK goes on.
        if (resultCode == Activity.RESULT_OK) {

            Uri selectedSourceUri = null;
            String selectedSourcePath = null;

            // A gallery pick returns a content URI in data, and its file path is looked up because
            // startCrop needs a path.
            if (requestCode == 2 && data != null) {

                selectedSourceUri = data.getData();
                if (selectedSourceUri == null) {
                    showError();
                    return;
                }
                selectedSourcePath = UriPathResolver.getInstance().getPath(this, selectedSourceUri);
            } else if (requestCode == 1) {

                selectedSourceUri = imageUri;
                selectedSourcePath = imagePath;
            }

            // Both a URI and a non-empty path are required. For example, a gallery item whose path
            // lookup returns null ends in the error toast instead of cropping.
            if (selectedSourceUri != null && !TextUtils.isEmpty(selectedSourcePath)) {
                startCrop(selectedSourceUri, selectedSourcePath);
            } else {
                showError();
            }
        }
    }

    @Override
    public void onPause() {
        // The banner AdView comes from the AdBannerManager singleton and follows this activity's
        // lifecycle: it is paused before super.onPause, resumed after super.onResume and destroyed
        // before super.onDestroy.
        AdView adView = AdBannerManager.getInstance().adView;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        AdView adView = AdBannerManager.getInstance().adView;
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {

        AdView adView = AdBannerManager.getInstance().adView;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

}
