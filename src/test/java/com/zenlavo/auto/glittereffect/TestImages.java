package com.zenlavo.auto.glittereffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Image files, a media store and waiting for screens, for the tests. */
public final class TestImages {
    private TestImages() {
    }

    /** Writes a JPEG of one colour, with the EXIF orientation when it is above 0. */
    public static File writeJpeg(File file, int width, int height, int color, int orientation) throws IOException {
        // Creates any missing folders; when that fails, the stream below fails to open.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy at 95, so pixels come back close to the colour, not equal to it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Orientation 0 or below writes no tag, as in an untagged photo.
        if (orientation > 0) {
            // Written after compress, which writes no EXIF; saveAttributes rewrites the file in
            // place.
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    /** Lets background tasks and the main looper run until the activity starts another screen. */
    public static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // At most 200 rounds of 20ms looper time plus a 20ms sleep, about 4 seconds; null if
        // nothing started.
        for (int i = 0; i < 200; i++) {
            // idleFor advances the looper clock so delayed posts fire, while the sleep lets real
            // background threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Lets background tasks, the main looper and its frames run for a while. */
    public static void settle() throws InterruptedException {
        // 20 rounds: 400ms of looper time and about 400ms of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * FileProvider keeps its roots for the life of the process; each test here gets a new external
     * storage folder, so the roots are read again.
     */
    public static void resetFileProviderRoots() throws ReflectiveOperationException {
        // Read by reflection because the field is private; if it is renamed, this throws
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Draws the window frame by frame: views animate only as they are drawn. */
    public static void drawFrames(Activity activity) {
        // An off-screen target only; its pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 60 frames of 16ms, about one second of animation.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Saves a working image of one colour, as the screen before the editors does. */
    public static void saveWorkingImage(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Goes through AppUtils.saveBitmap, so it lands in the same file the editors load.
        AppUtils.saveBitmap(RuntimeEnvironment.getApplication(), bitmap);
    }

    /** The dialog shown last, with its button clicked and the click's message handled. */
    public static void clickLatestDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The button click posts its message to the main looper; idle runs it before the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The media store's images: the files listed, newest first; id n is the file at index n. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so its files outlive a test unless a test clears them.
         */
        public static final List<File> FILES = new ArrayList<>();

        /**
         * The index is the id path segment: uri(2) ends in images/media/2.
         */
        public static Uri uri(int index) {
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(index));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the requested columns, in the caller's order.
            MatrixCursor cursor = new MatrixCursor(projection);
            String last = uri.getLastPathSegment();
            for (int i = 0; i < FILES.size(); i++) {
                // A numeric last segment picks that one row; any other URI, such as the
                // collection, lists every file.
                if (!last.matches("\\d+") || Integer.parseInt(last) == i) {
                    List<Object> row = new ArrayList<>();
                    for (String column : projection) {
                        // DATA gives the path and ORIENTATION null, so no rotation comes from the
                        // store; every other column, _ID included, gives the index.
                        row.add(column.equals(MediaStore.MediaColumns.DATA) ? FILES.get(i).getAbsolutePath()
                                : column.equals(MediaStore.Images.ImageColumns.ORIENTATION) ? null : i);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Read-only, on the file at the id; a non-numeric segment throws
            // NumberFormatException, and an id past the end IndexOutOfBoundsException.
            return ParcelFileDescriptor.open(FILES.get(Integer.parseInt(uri.getLastPathSegment())), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every item claims JPEG, whatever the file holds.
            return "image/jpeg";
        }

        /**
         * Writes are ignored: insert returns null and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
