/*
 * Shows the JPEG files from the Glitter Photo folder on external storage in a grid, newest first,
 * and shows the empty view only when there are none. Each cell decodes its file at a quarter of
 * its width and height. A tap sends the file's absolute path to ShareImageActivity as the IMAGES
 * extra.
 */
package com.zenlavo.auto.glittereffect.collection;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.pick.ImagePickerSheetImageView;
import com.zenlavo.auto.glittereffect.share.ShareImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photos the app saved, newest first; a tap opens one in the share screen. */
public class CollectionActivity extends AppCompatActivity {
    public GridView photoGrid;
    /**
     * Read once in onCreate. The adapter and the click listener both index into this same list, so
     * a grid position always names the same file.
     */
    public List<File> photos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        photos = savedPhotos();
        findViewById(R.id.collection_empty).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        photoGrid = findViewById(R.id.collection_grid);
        // The 0 layout resource is never inflated, because getView builds every cell itself.
        photoGrid.setAdapter(new ArrayAdapter<File>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImagePickerSheetImageView cell = new ImagePickerSheetImageView(CollectionActivity.this);
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 keeps every fourth pixel each way. For example, a 4000 by
                // 3000 photo decodes at 1000 by 750, a sixteenth of the pixels.
                options.inSampleSize = 4;
                cell.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getAbsolutePath(), options));
                return cell;
            }
        });
        photoGrid.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ShareImageActivity.class);
            intent.putExtra("IMAGES", photos.get(position).getAbsolutePath());
            startActivity(intent);
        });
    }

    /** The JPEGs in the folder AdjustActivity saves to, newest first. */
    public static List<File> savedPhotos() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Glitter Photo")
                .listFiles((dir, name) -> name.toLowerCase().endsWith(".jpeg") || name.toLowerCase().endsWith(".jpg"));
        // listFiles gives null when the folder is missing or can't be read, and that case becomes
        // an empty list.
        List<File> photos = new ArrayList<>(files == null ? new ArrayList<>() : Arrays.asList(files));
        // Comparing b against a puts larger modification times, so newer files, first.
        photos.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return photos;
    }
}
