/*
 * Robolectric tests of the image picker sheet. Setup writes two JPEGs into external Pictures and
 * registers TestImages.MediaProvider under the MediaStore authority to list them. It also gives
 * the camera and gallery intents a resolvable handler. The sheet offers camera and gallery ahead
 * of the listed images. A tapped thumbnail, a camera result and a gallery pick must each reach
 * CropActivity with the file path, rotation and HAND flag. Camera and gallery first request
 * permissions, with codes 104 and 102.
 */
package com.zenlavo.auto.glittereffect.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import app.imagesheet.ImageSheetView;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.TestImages;
import com.zenlavo.auto.glittereffect.crop.CropActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerImageActivityTest {
    private static final Intent CAMERA = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    private static final Intent GALLERY = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    private File older;
    private File newer;

    @Before
    public void mediaStore() throws Exception {
        // Clears the cached FileProvider roots so that URIs resolve against this test's storage
        // paths.
        TestImages.resetFileProviderRoots();
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // Only the last argument differs between the two files. The one written with 6 must reach
        // crop with ORIENTS 90, and the one written with 0 with ORIENTS 0.
        newer = TestImages.writeJpeg(new File(pictures, "newer.jpg"), 40, 20, Color.RED, 6);
        older = TestImages.writeJpeg(new File(pictures, "older.jpg"), 40, 20, Color.BLUE, 0);
        // FILES is static, so it is emptied before refilling. Its order (newer, then older) is the
        // order uri(0) and uri(1) refer to.
        TestImages.MediaProvider.FILES.clear();
        TestImages.MediaProvider.FILES.add(newer);
        TestImages.MediaProvider.FILES.add(older);
        Robolectric.setupContentProvider(TestImages.MediaProvider.class, MediaStore.AUTHORITY);
        for (Intent intent : new Intent[]{CAMERA, GALLERY}) {
            // A resolve entry makes the package manager report a handler for each intent, so the
            // activity can launch it.
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "org.example.media";
            info.activityInfo.name = "org.example.media.Handler";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
        }
    }

    private PickerImageActivity start(boolean hand) {
        return Robolectric.buildActivity(PickerImageActivity.class, new Intent().putExtra("HAND", hand)).setup().get();
    }

    private static ImageSheetView sheet(PickerImageActivity activity) {
        // The sheet is expected to be the first child of the mainsheetcontiner layout.
        return (ImageSheetView) ((RelativeLayout) activity.findViewById(R.id.mainsheetcontiner)).getChildAt(0);
    }

    private static void tap(ImageSheetView sheet, int position) {
        // The null view goes straight to the grid's item-click listener; only position and id
        // matter.
        sheet.grid.performItemClick(null, position, position);
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void sheetOffersCameraGalleryThenTheNewestImages() {
        ImageSheetView sheet = sheet(start(true));
        // Four choices: camera, gallery and the two listed images.
        assertEquals(4, sheet.choices.size());
        assertTrue(sheet.choices.get(0).isCamera());
        assertTrue(sheet.choices.get(1).isGallery());
        assertEquals(TestImages.MediaProvider.uri(0), sheet.choices.get(2).uri);
        assertEquals(1, sheet.choices.get(3).kind);
    }

    @Test
    public void thumbnailGoesToCropWithItsPathAndExifRotation() throws Exception {
        PickerImageActivity activity = start(true);
        // Position 2 is the first listed image, newer.
        tap(sheet(activity), 2);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), crop.getStringExtra("IMAGES"));
        assertEquals(90, crop.getIntExtra("ORIENTS", -1));
        assertTrue(crop.getBooleanExtra("HAND", false));
        // The picker finishes once it has handed the image on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraAsksForPermissionsThenWritesToAFileProviderUri() throws Exception {
        PickerImageActivity activity = start(false);
        tap(sheet(activity), 0);
        // Without permissions the camera tap only requests them. Robolectric records the request
        // as a started ACTION_REQUEST_PERMISSIONS intent, which is consumed here, so the null
        // check proves no capture intent was sent yet.
        assertEquals(104, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The callback is invoked directly after granting, as the platform would after the dialog.
        activity.onRequestPermissionsResult(104, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a FileProvider URI under R.string.file_provider, for a file in a
        // folder named after R.string.app_name on external storage.
        assertEquals(activity.getString(R.string.file_provider), output.getAuthority());
        File photo = new File(activity.imagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)), photo.getParentFile());

        // Rebuilding the URI from imagePath must give the same one, so the activity keeps the
        // exact file it gave the camera.
        assertEquals(output, FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider), photo));

        // The photo the camera would produce is written before RESULT_OK is delivered.
        TestImages.writeJpeg(photo, 30, 30, Color.GREEN, 0);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("IMAGES"));
        // HAND false from the launch intent must pass through to crop.
        assertFalse(crop.getBooleanExtra("HAND", true));
    }

    @Test
    public void galleryAsksForStorageThenPicksAnImage() {
        PickerImageActivity activity = start(true);
        tap(sheet(activity), 1);
        // Storage permission is requested with code 102, and the recorded permission intent is
        // discarded.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity();

        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once granted, a second tap starts the pick for a result with request code 2.
        tap(sheet(activity), 1);
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        Intent pick = forResult.intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(2, forResult.requestCode);

        // The returned provider URI for the second file must be resolved back to its path, with
        // rotation 0.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestImages.MediaProvider.uri(1)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(older.getAbsolutePath(), crop.getStringExtra("IMAGES"));
        assertEquals(0, crop.getIntExtra("ORIENTS", -1));
    }

    @Test
    public void anEmptyResultShowsTheError() {
        // Granting before start lets the first tap go straight to picking.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PickerImageActivity activity = start(true);
        tap(sheet(activity), 1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // RESULT_OK with no data must show the error toast and start nothing.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
