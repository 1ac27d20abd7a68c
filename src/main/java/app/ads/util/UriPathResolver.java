package app.ads.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;

/**
 * Asks for the permissions the pickers need and turns picked uris into file paths and rotations.
 */
public class UriPathResolver {
    public static final int STORAGE_REQUEST = 102;
    public static final int MEDIA_REQUEST = 104;
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One shared instance, so a filePath set before a camera shot can be read back when the result
     * arrives.
     */
    private static final UriPathResolver INSTANCE = new UriPathResolver();

    /** The path of the last file handed to a camera. */
    public String filePath;

    public static UriPathResolver getInstance() {
        return INSTANCE;
    }

    /** True when storage permission is held; else asks for it (code 102) and returns false. */
    public boolean requestStoragePermission(Activity activity) {
        return request(activity, STORAGE, STORAGE_REQUEST);
    }

    /** True when camera and storage permission are held; else asks for both (code 104). */
    public boolean requestMediaPermissions(Activity activity) {
        return request(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MEDIA_REQUEST);
    }

    private static boolean request(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the whole set, granted ones included, as soon as one is missing. The
                // answer comes back later under requestCode.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        // Reached only when every permission is granted. An empty array also gives true.
        return true;
    }

    /** The file path of a file: uri or of a content: uri's data column; null when there is none. */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // A content uri without a data column, or one the query rejects, gives null.
            return queryString(context, uri, MediaStore.MediaColumns.DATA);
        }
        return null;
    }

    /** The media store's orientation of the image, 0 when it has none. */
    public int getImageOrientation(Context context, Uri uri) {
        String orientation = queryString(context, uri, MediaStore.Images.ImageColumns.ORIENTATION);
        try {
            // A value that is not an integer also counts as 0.
            return orientation == null ? 0 : Integer.parseInt(orientation);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String queryString(Context context, Uri uri, String column) {
        // Try-with-resources closes the cursor on every return. A null or empty cursor falls
        // through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // Query failures are logged and turned into null, so callers never see the exception.
            Log.w("UriPathResolver", "Could not read " + column + " of " + uri, e);
        }
        return null;
    }

    /** The rotation in degrees that the file's EXIF orientation asks for; 0 when none. */
    public int getExifRotation(String path) {
        try {
            // A file without the tag reads as normal, which maps to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Mirrored and transposed orientations also give 0. Only plain rotations are
                    // reported.
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            // A missing path or an unreadable file gives 0 instead of an exception.
            return 0;
        }
    }
}
