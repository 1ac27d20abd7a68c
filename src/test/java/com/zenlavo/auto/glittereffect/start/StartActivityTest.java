/*
 * Robolectric tests for the start screen's drawer, its buttons, storage-permission gating and
 * back-press flow. Each test gets a freshly set-up StartActivity. The select helper opens the
 * drawer, fires one menu item and hands back the activity that item started, or null. Started
 * intents are read through shadowOf(activity).getNextStartedActivity(), which removes each intent
 * it returns, so successive calls walk the intents in launch order.
 */
package com.zenlavo.auto.glittereffect.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.TestImages;
import com.zenlavo.auto.glittereffect.collection.CollectionActivity;
import com.zenlavo.auto.glittereffect.pick.PickerImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Both storage permissions: one test grants them up front, and another passes them back as the
     * request result.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private StartActivity activity;

    @Before
    public void start() {
        // setup() runs the full create, start and resume, so the views and drawerLayout exist
        // before each test.
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Asserts that the item is handled and that the drawer is closed afterwards, then returns the
     * next started intent; null means the item launched nothing.
     */
    private Intent select(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Opened without animation, so the drawer is already open when the item is chosen.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(activity.onNavigationItemSelected(nav.getMenu().findItem(itemId)));
        TestImages.drawFrames(activity);
        assertFalse(activity.drawerLayout.isDrawerVisible(GravityCompat.START));
        return shadowOf(activity).getNextStartedActivity();
    }


    private static AlertDialog latestDialog() {
        // Returns the last dialog shown in the test; the cast assumes it is an androidx
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void homeImageOpensTheDrawer() {
        activity.homeImage.performClick();
        TestImages.drawFrames(activity);
        assertTrue(activity.drawerLayout.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void drawerItemsDoTheirActionAndCloseTheDrawer() {
        // Rate opens a dialog instead of an activity and creates the rating bar that the
        // back-press test later sets.
        assertNull(select(R.id.nav_rate));
        assertTrue(latestDialog().isShowing());
        assertNotNull(activity.ratingBar);

        Intent chooser = select(R.id.nav_share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text, read from the intent wrapped inside the chooser, ends with the package
        // name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));

        Intent mail = select(R.id.nav_contact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("1.2.3"));

        assertEquals("https", select(R.id.nav_policy).getData().getScheme());
        assertEquals("market://search?q=pub:Sample.Apps", select(R.id.nav_other).getDataString());
    }

    @Test
    public void contactOfflineShowsTheNetworkToast() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports no connection when the active network is null.
        shadowOf(manager).setActiveNetworkInfo(null);
        // Offline, contact starts no mail app and shows the network toast instead.
        assertNull(select(R.id.nav_contact));
        assertEquals(activity.getString(R.string.network_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brushFrameAndCollectionOpenTheirScreensWithPermission() {
        // Granted up front, so each click below opens its screen with no permission request in
        // between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.brushButton.performClick();
        Intent brush = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickerImageActivity.class.getName(), brush.getComponent().getClassName());
        // With a default of false, this passes only if HAND is present and true; frame clears it
        // below.
        assertTrue(brush.getBooleanExtra("HAND", false));

        activity.frameButton.performClick();
        // With a default of true, the extra must be present and false.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("HAND", true));

        activity.collectionButton.performClick();
        assertEquals(CollectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.moreButton.performClick();
        assertEquals("market://search?q=pub:Sample.Apps", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutPermissionTheScreenWaitsForTheGrant() {
        // No permission is granted in this test, so the click asks for storage with request code
        // 102 instead of opening the picker.
        activity.frameButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        // The first call takes the platform permission-request intent; the second returning null
        // shows that no picker has started yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(102, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // On a grant for code 102 the picker opens, with HAND false, as the frame button sets it.
        activity.onRequestPermissionsResult(102, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickerImageActivity.class.getName(), picker.getComponent().getClassName());
        assertFalse(picker.getBooleanExtra("HAND", true));
    }

    @Test
    public void backAsksForARatingUntilRatedThenAsksToExit() {
        // With no rating stored, the first back press asks for a rating instead of confirming
        // exit.
        activity.onBackPressed();
        AlertDialog rating = latestDialog();
        assertEquals(activity.getString(R.string.please_set_rating), message(rating));

        // no stars: the dialog comes back with the prompt
        TestImages.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = latestDialog();
        assertEquals(activity.getString(R.string.please_select_rating), message(again));
        assertFalse(activity.isFinishing());

        // five stars: the store opens, the user is marked as rated and the screen finishes
        activity.ratingBar.setRating(5);
        TestImages.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // hasRated in the AutoRemoveBG preferences is what switches later back presses to the exit
        // prompt.
        assertTrue(activity.getSharedPreferences("AutoRemoveBG", Context.MODE_PRIVATE).getBoolean("hasRated", false));
        assertTrue(activity.isFinishing());

        // A second activity in the same test shares the application's preferences, so it sees
        // hasRated and shows the exit confirmation.
        StartActivity rated = Robolectric.buildActivity(StartActivity.class).setup().get();
        rated.onBackPressed();
        AlertDialog exit = latestDialog();
        assertEquals(rated.getString(R.string.exit_confirm), message(exit));
        TestImages.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(rated.isFinishing());
    }
}
