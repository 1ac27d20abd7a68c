/*
 * Builds a vertical sheet from a builder: a title, then a grid whose list holds optional camera
 * and gallery entries followed by image uris from the media store. The list is filled once in the
 * constructor and read by both the adapter and the click handler, so a grid position is the index
 * of the choice reported to the listener. Image cells get their picture from the builder's image
 * provider, whose default decodes the whole file at a quarter of each side.
 */
package app.imagesheet;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.zenlavo.auto.glittereffect.pick.ImagePickerSheetImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A sheet to choose an image from: its title, a camera and a gallery choice where the builder
 * offers them, then the newest images of the media store. A tap reports the choice.
 */
public class ImageSheetView extends LinearLayout {
    public static final int COLUMNS = 3;
    public final ImageSheetBuilder builder;
    public final List<ImageSheetChoice> choices = new ArrayList<>();
    public final GridView grid;

    public ImageSheetView(ImageSheetBuilder builder) {
        super(builder.context);
        this.builder = builder;
        setOrientation(VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(builder.imageSheetTitle);
        title.setTextSize(18);
        int padding = AppUtils.dpToPx(getContext(), 12);
        title.setPadding(padding, padding, padding, padding);
        addView(title);
        if (builder.hasCamera) {
            // Camera and gallery go first, in that order, so they take the first cells before any
            // image.
            this.choices.add(new ImageSheetChoice(ImageSheetChoice.KIND_CAMERA, null));
        }
        if (builder.hasGallery) {
            this.choices.add(new ImageSheetChoice(ImageSheetChoice.KIND_GALLERY, null));
        }
        this.choices.addAll(newestImages(getContext(), builder.thumbnailSize));
        this.grid = new GridView(getContext());
        this.grid.setNumColumns(COLUMNS);
        this.grid.setAdapter(new ChoiceAdapter());
        this.grid.setOnItemClickListener((parent, view, position, id) -> {
            // The listener is read from the builder at tap time; when none is set, a tap does
            // nothing.
            if (builder.listener != null) {
                builder.listener.onChoiceSelected(this.choices.get(position));
            }
        });
        addView(this.grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Up to count of the media store's images, newest first. */
    public static List<ImageSheetChoice> newestImages(Context context, int count) {
        List<ImageSheetChoice> images = new ArrayList<>();
        Uri store = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(store, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // Stops after count images or at the end of the cursor; a count of zero or less, or a
            // null cursor, gives an empty list.
            while (cursor != null && images.size() < count && cursor.moveToNext()) {
                // Each content uri is built from the store uri and the row's _ID, the only column
                // queried.
                images.add(new ImageSheetChoice(ImageSheetChoice.KIND_IMAGE, ContentUris.withAppendedId(store, cursor.getLong(0))));
            }
        } catch (RuntimeException e) {
            // A failed query is logged, and the images found so far are returned.
            Log.w("ImageSheetView", "Could not list the media store's images", e);
        }
        return images;
    }

    public class ChoiceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return choices.size();
        }

        @Override
        public Object getItem(int position) {
            return choices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageSheetChoice choice = choices.get(position);
            // Each cell is a third of the grid's width once the grid has been measured, otherwise
            // dpToPx of 100.
            int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : AppUtils.dpToPx(getContext(), 100);
            // Camera and gallery cells are plain text; any kind other than image that is not
            // camera reads Gallery.
            if (choice.kind != ImageSheetChoice.KIND_IMAGE) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight(size);
                cell.setText(choice.isCamera() ? "Camera" : "Gallery");
                return cell;
            }
            // A new cell is made on every call; convertView is not reused.
            ImagePickerSheetImageView cell = new ImagePickerSheetImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            builder.imageProvider.onProvideImage(cell, choice.uri, size);
            return cell;
        }
    }

    public static class ImageSheetBuilder {
        public final Context context;
        /** How many of the newest images to offer. */
        public int thumbnailSize;
        public boolean hasCamera;
        public boolean hasGallery;
        public ImageProvider imageProvider;
        public ImageSheetListener listener;
        public String imageSheetTitle;

        public ImageSheetBuilder(Context context) {
            this.context = context;
        }
    }

    /** Loads an image's thumbnail into its cell. */
    public interface ImageProvider {
        default void onProvideImage(ImageView imageView, Uri imageUri, int size) {
            try (InputStream in = imageView.getContext().getContentResolver().openInputStream(imageUri)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 4 decodes every fourth pixel each way, so a 4000x3000 photo becomes
                // about 1000x750.
                options.inSampleSize = 4;
                Bitmap thumbnail = BitmapFactory.decodeStream(in, null, options);
                imageView.setImageBitmap(thumbnail);
            } catch (Exception e) {
                // Any exception while opening or decoding is logged and leaves the cell without a
                // picture.
                Log.w("ImageSheetView", "No thumbnail for " + imageUri, e);
            }
        }
    }

    public interface ImageSheetListener {
        void onChoiceSelected(ImageSheetChoice choice);
    }

    public static class ImageSheetChoice {
        public static final int KIND_IMAGE = 1;
        public static final int KIND_CAMERA = 2;
        public static final int KIND_GALLERY = 3;
        /**
         * One of the three KIND codes, compared by the adapter and by isCamera and isGallery; uri
         * is null for camera and gallery entries.
         */
        public final int kind;
        public final Uri uri;

        public ImageSheetChoice(int kind, Uri uri) {
            this.kind = kind;
            this.uri = uri;
        }

        public boolean isCamera() {
            return this.kind == KIND_CAMERA;
        }

        public boolean isGallery() {
            return this.kind == KIND_GALLERY;
        }
    }
}
