/*
 * Robolectric tests of the saved-photo grid. They write JPEGs into the "Glitter Photo" folder
 * under external storage and start CollectionActivity. They then check the adapter's count and
 * order, whether the empty-state view shows, and that tapping a cell starts ShareImageActivity
 * with that file's path in the "IMAGES" extra.
 */
package com.zenlavo.auto.glittereffect.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.TestImages;
import com.zenlavo.auto.glittereffect.share.ShareImageActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    @Test
    public void listsTheSavedPhotosNewestFirstAndOpensOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Glitter Photo");
        File older = TestImages.writeJpeg(new File(folder, "20261201_080000.jpeg"), 20, 20, Color.RED, 0);
        File newer = TestImages.writeJpeg(new File(folder, "20261211_080000.jpeg"), 20, 20, Color.BLUE, 0);
        // The explicit modification times give newer (2,000,000 ms) a later time than older
        // (1,000,000 ms), which matches the date order of their names, so newest-first puts newer
        // at position 0.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        // A non-image file in the same folder: the expected count of 2 shows the grid leaves it
        // out.
        new File(folder, "notes.txt").createNewFile();

        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertEquals(2, activity.photoGrid.getAdapter().getCount());
        assertEquals(newer, activity.photoGrid.getAdapter().getItem(0));
        assertEquals(View.GONE, activity.findViewById(R.id.collection_empty).getVisibility());

        // Position 1 is the second cell, which under newest-first order is older. The null view is
        // handed straight to the grid's click listener, so only position and id matter.
        activity.photoGrid.performItemClick(null, 1, 1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), share.getStringExtra("IMAGES"));
    }

    @Test
    public void withNothingSavedItSaysSo() {
        // No photos are written here, so the folder is empty or absent when the activity loads.
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertEquals(0, activity.photoGrid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collection_empty).getVisibility());
    }
}
