/*
 * Robolectric tests of the share screen. Each test writes a 60x40 JPEG under "Glitter Photo" and
 * starts ShareImageActivity with its path in "IMAGES". Tests cover the preview and media-scanner
 * broadcast, sharing through a FileProvider URI inside a chooser, and the home, back and more
 * buttons. They also cover the three rating tabs and the feedback flow, which stores flags in two
 * preference files. Once the store returns, the flow swaps the feedback block for the more-apps
 * block, also on later launches.
 */
package com.zenlavo.auto.glittereffect.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.TestImages;
import com.zenlavo.auto.glittereffect.start.StartActivity;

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
public class ShareImageActivityTest {
    private File photo;
    private ShareImageActivity activity;

    @Before
    public void open() throws Exception {
        // Clears the cached FileProvider roots so the shared URI resolves against this test's
        // storage paths.
        TestImages.resetFileProviderRoots();
        photo = TestImages.writeJpeg(new File(Environment.getExternalStorageDirectory(), "Glitter Photo/20261212_101010.jpeg"), 60, 40, Color.GREEN, 0);
        activity = start();
    }

    private ShareImageActivity start() {
        return Robolectric.buildActivity(ShareImageActivity.class, new Intent().putExtra("IMAGES", photo.getAbsolutePath())).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private SharedPreferences prefs() {
        // "feedBack" lives in the default preferences, apart from the file read by rated().
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private boolean rated() {
        // Reads "hasRated" from the private "AutoRemoveBG" preferences, with false when it was
        // never written.
        return activity.getSharedPreferences("AutoRemoveBG", Context.MODE_PRIVATE).getBoolean("hasRated", false);
    }

    @Test
    public void opensWithThePreviewAndAsksTheScannerToIndexIt() {
        assertNotNull(activity.previewImage.getDrawable());
        // Index 0 requires the scan request to be the first broadcast sent in this test.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(photo.getAbsolutePath(), scan.getData().getPath());
    }

    @Test
    public void shareSendsTheImageThroughTheFileProvider() throws Exception {
        click(R.id.btn_share);
        Intent chooser = TestImages.waitForNextActivity(activity);
        // Share wraps ACTION_SEND in a chooser, so the real intent sits in the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getString(R.string.file_provider), uri.getAuthority());
        // Querying through the content resolver proves the URI maps back to the photo: the display
        // name and byte size must match the file.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(photo.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void homeBackAndMoreLeaveTheScreen() {
        click(R.id.btn_more);
        // More opens a store search URI. Home must start StartActivity with CLEAR_TOP and finish
        // this screen.
        assertEquals("market://search?q=pub:Example.Publisher", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.btn_home);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        // A fresh activity is needed for back because the first one is already finishing.
        ShareImageActivity other = start();
        other.findViewById(R.id.btn_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void eachRatingSelectsItsIconLabelAndPanel() {
        // The three arrays line up by index: tab i, the drawable its icon shows when selected, and
        // the panel it reveals.
        int[] tabs = {R.id.lay_bad, R.id.lay_good_Hide, R.id.lay_excellent};
        int[] selected = {R.drawable.bad_2, R.drawable.good_2, R.drawable.excellent_2};
        int[] panels = {R.id.lay_UseBad, R.id.lay_UseGood, R.id.lay_UseExcellent};
        for (int i = 0; i < 3; i++) {
            click(tabs[i]);
            assertEquals(View.GONE, activity.instructionsLayout.getVisibility());
            for (int j = 0; j < 3; j++) {
                boolean chosen = i == j;
                // Selection is read from the resource id each icon's background was created from,
                // so only the chosen icon may use its selected drawable.
                assertEquals(chosen, shadowOf(activity.ratingIcons[j].getBackground()).getCreatedFromResId() == selected[j]);
                // The chosen label turns green1 and the others black1.
                assertEquals(ContextCompat.getColor(activity, chosen ? R.color.green1 : R.color.black1), activity.ratingLabels[j].getCurrentTextColor());
                assertEquals(chosen ? View.VISIBLE : View.GONE, activity.findViewById(panels[j]).getVisibility());
            }
        }
    }

    @Test
    public void feedbackStoresTheFlagsAndSendsTheMail() {
        // lay_good selects the rating and lay_TabGood sends it. That must start a mailto
        // ACTION_SENDTO for result with code 2299 and set both flags.
        click(R.id.lay_good);
        click(R.id.lay_TabGood);
        ShadowActivity.IntentForResult mail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SENDTO, mail.intent.getAction());
        assertEquals("mailto", mail.intent.getData().getScheme());
        assertEquals(2299, mail.requestCode);
        assertTrue(prefs().getBoolean("feedBack", false));
        assertTrue(rated());
    }

    @Test
    public void offlineFeedbackShowsTheNetworkToast() {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.lay_bad);
        click(R.id.lay_TabBad);
        assertEquals(activity.getString(R.string.network_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Even offline the tap stores feedBack, although only the network toast appears and
        // nothing starts.
        assertTrue(prefs().getBoolean("feedBack", false));
    }

    @Test
    public void excellentOpensTheStoreAndTheMoreAppsBlockReplacesTheFeedback() {
        click(R.id.lay_excellent_Hide);
        click(R.id.lay_TabExcelent);
        // Excellent opens the store listing for this package for a result, again with code 2299.
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2299, store.requestCode);
        assertTrue(store.intent.getDataString().endsWith("details?id=" + activity.getPackageName()));
        assertTrue(rated());

        // The store result must hide the feedback block and show the more-apps block.
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, activity.helpFeedbackLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreAppAd_rel).getVisibility());

        // A later launch must read the stored flags and show more-apps from the start.
        ShareImageActivity later = start();
        assertEquals(View.GONE, later.helpFeedbackLayout.getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.moreAppAd_rel).getVisibility());
    }
}
