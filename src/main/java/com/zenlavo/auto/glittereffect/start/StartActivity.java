/*
 * Home screen with a navigation drawer and four action tiles. The brush, frame and collection
 * tiles record `pendingAction` and ask UriPathResolver for storage permission. When that call
 * returns true, they show an ad and then open the image picker (with HAND true or false) or the
 * collection screen. Otherwise a later permission grant is routed through
 * onRequestPermissionsResult, which uses `pendingAction` to open the same screen without an ad.
 * Picked or captured images returned under request codes 100 and 101 are resolved to a path and
 * rotation and sent to CropActivity. Pressing back shows an ad, then either a rating dialog or an
 * exit confirmation, depending on the "hasRated" preference.
 */
package com.zenlavo.auto.glittereffect.start;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ads.util.AdManager;
import app.ads.util.RewardAdManager;
import app.ads.util.UriPathResolver;
import app.util.AppUtils;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.collection.CollectionActivity;
import com.zenlavo.auto.glittereffect.crop.CropActivity;
import com.zenlavo.auto.glittereffect.pick.PickerImageActivity;
import com.google.android.material.navigation.NavigationView;

public class StartActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    public DrawerLayout drawerLayout;
    public ImageView homeImage;
    public LinearLayout brushButton, frameButton, collectionButton, moreButton;
    /**
     * Records which tile was tapped (1 brush, 2 frame, 3 collection) so the permission callback
     * can resume that action. Any other value does nothing.
     */
    public int pendingAction;
    /**
     * Set only when a rating dialog is actually shown, and replaced by each new dialog. Until then
     * it is null.
     */
    public RatingBar ratingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        drawerLayout = findViewById(R.id.my_drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        homeImage = findViewById(R.id.imgHome);
        brushButton = findViewById(R.id.llBrush);
        frameButton = findViewById(R.id.llFrame);
        collectionButton = findViewById(R.id.llCollection);
        moreButton = findViewById(R.id.llMore);

        homeImage.setOnClickListener(this);
        brushButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        RewardAdManager.getInstance().loadAd(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every menu branch falls through to closing the drawer and returns true, which marks the
        // item as handled.
        switch (item.getItemId()) {
            case R.id.nav_rate:
                showRatingDialog(getString(R.string.rating_dialog_experience),false);
                break;
            case R.id.nav_share_app:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.nav_menu_share_app));
                // The shared text is the share_message string with the package name appended
                // directly after it.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message) + getPackageName());
                startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
                break;
            case R.id.nav_contact:
                // Contact requires a network connection. Without one, the user only sees a toast.
                if(!AppUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, getString(R.string.network_message), Toast.LENGTH_SHORT).show();
                } else {
                    String recipient = getString(R.string.email_address);
                    String subject = getString(R.string.email_subject);
                    // The email_content format string receives two arguments: the OS release and a
                    // fixed version string.
                    String message = getString(R.string.email_content, android.os.Build.VERSION.RELEASE, "1.2.3");
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipient));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                    // If no app can handle mailto, the failure is only logged and nothing is shown
                    // to the user.
                    try {
                        startActivity(emailIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("error", "cannot send email");
                    }
                }
                break;
            case R.id.nav_policy:
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("https://privacy-policy.example/"));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e("activity not found", "no browser");
                }
                break;
            case R.id.nav_other:
                openPublisherPage();
                break;
            default:
                break;
        }
        drawerLayout.closeDrawers();

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgHome:
                // Open the navigation drawer when the home icon is clicked.
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.llBrush:
                // `pendingAction` is set before the permission request so that a grant arriving
                // later still knows which screen to open. The frame and collection branches follow
                // the same pattern.
                pendingAction = 1;
                if(UriPathResolver.getInstance().requestStoragePermission(this))
                {
                    AdManager.getInstance().showAd(this, new AdManager.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            Intent intent = new Intent(StartActivity.this, PickerImageActivity.class);
                            intent.putExtra("HAND", true);
                            startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.llFrame:
                pendingAction = 2;
                if(UriPathResolver.getInstance().requestStoragePermission(this))
                {
                    AdManager.getInstance().showAd(this, new AdManager.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            Intent intent = new Intent(StartActivity.this, PickerImageActivity.class);
                            intent.putExtra("HAND", false);
                            startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.llCollection:
                pendingAction = 3;
                if(UriPathResolver.getInstance().requestStoragePermission(this))
                {
                    AdManager.getInstance().showAd(this, new AdManager.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            startActivity(new Intent(StartActivity.this, CollectionActivity.class));
                        }
                    });
                }
                break;
            case R.id.llMore:
                openPublisherPage();
                break;
        }
    }

    /**
     * Tries the store app's market scheme first and falls back to the web store page when no app
     * handles it.
     */
    public final void openMarketPage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Same market-then-web fallback as openMarketPage, but it opens a publisher search instead of
     * this app's listing.
     */
    public final void openPublisherPage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:Sample.Apps")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:Sample.Apps")));
        }
    }

    /**
     * CropActivity receives the image path under "IMAGES" and the rotation under "ORIENTS".
     */
    public void openCropActivity(String path, int rotation)
    {
        Intent intent = new Intent(StartActivity.this, CropActivity.class);
        intent.putExtra("IMAGES", path);
        intent.putExtra("ORIENTS", rotation);
        startActivity(intent);
    }

    public final void showExitDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle(getResources().getString(R.string.exit));
        alertDialog.setIcon(R.mipmap.ic_launcher);
        String message = getResources().getString(R.string.exit_confirm);
        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // The dialog is shown only while the activity is alive. isDestroyed exists only from API
        // 17, so older devices check only isFinishing.
        if (!isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()) {
                    alertDialog.show();
                }
            } else {
                alertDialog.show();
            }
        }
    }

    /**
     * `finishOnClose` is false from the drawer and true from the back-press path, where any
     * completed rating or a cancel also closes the activity.
     */
    public final void showRatingDialog(String message, final boolean finishOnClose) {
        Activity context = StartActivity.this;
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_set_rating, null);

        alert.setView(dialogLayout);
        final AlertDialog alertDialog = alert.create();

        alertDialog.setTitle(getResources().getString(R.string.set_rating));
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.rating), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A rating above 4 (for example 4.5 or 5) opens the store listing and
                        // marks the app rated. Any rating above 0 just marks it rated and thanks
                        // the user. A rating of 0 re-opens the dialog with a prompt and the same
                        // `finishOnClose`.
                        if (ratingBar.getRating() > 4) {
                            openMarketPage();
                            AppUtils.setRated(StartActivity.this);

                            if (finishOnClose)
                                finish();
                        }
                        else if(ratingBar.getRating() > 0) {
                            AppUtils.setRated(StartActivity.this);

                            //toast message
                            Toast.makeText(StartActivity.this, getString(R.string.thanks), Toast.LENGTH_SHORT).show();
                            if (finishOnClose)
                                finish();
                        }
                        else
                            showRatingDialog(getString(R.string.please_select_rating), finishOnClose);
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.cancel_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishOnClose)
                            finish();
                    }
                });

        // These early returns also skip the `ratingBar` assignment below, leaving any previous
        // value in place.
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        alertDialog.show();

        // Assigned after show, so the positive button always reads the bar belonging to the dialog
        // currently on screen.
        ratingBar = dialogLayout.findViewById(R.id.ratingBar);
    }

    @Override
    public void onBackPressed() {
        AdManager adManager = AdManager.getInstance();

        adManager.showAd(this, new AdManager.AdCallback() {
            @Override
            public void onAdFinished() {
                // The "hasRated" flag in the "AutoRemoveBG" preferences chooses the path. A user
                // without the flag gets the rating dialog in its closing mode, and everyone else
                // gets the exit confirmation.
                SharedPreferences sharedPreferences = getSharedPreferences("AutoRemoveBG", MODE_PRIVATE);
                if(!sharedPreferences.getBoolean("hasRated", false)){
                    showRatingDialog(getString(R.string.please_set_rating), true);
                }
                else {
                    showExitDialog();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 uses the path the resolver already holds and takes the rotation from that
        // file's EXIF data.
        if(requestCode == 100)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                final String path = UriPathResolver.getInstance().filePath;
                openCropActivity(path, UriPathResolver.getInstance().getExifRotation(path));
            }
        }
        else if(requestCode == 101)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                // A result with no data URI means nothing usable was returned, so the method
                // returns before any resolver calls are made.
                if (data.getData() == null) {
                    return;
                }

                final String path = UriPathResolver.getInstance().getPath(this, data.getData());
                int rotation = UriPathResolver.getInstance().getImageOrientation(this, data.getData());

                // A rotation of 0 is treated as unknown, so EXIF is consulted. For example, if the
                // picked URI reports 0 but the file's EXIF says 90, the image is cropped with 90.
                if (rotation == 0) {
                    rotation = UriPathResolver.getInstance().getExifRotation(path);
                }

                openCropActivity(path, rotation);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == UriPathResolver.STORAGE_REQUEST) {
            // An empty result array, as from a cancelled request, counts as a denial. Only the
            // first permission's result is checked.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This resumes the tile action recorded in `pendingAction` directly, without the
                // ad shown on the onClick path.
                switch (pendingAction)
                {
                    case 1: Intent intent = new Intent(StartActivity.this, PickerImageActivity.class);
                        intent.putExtra("HAND", true);
                        startActivity(intent); break;
                    case 2: Intent intent2 = new Intent(StartActivity.this, PickerImageActivity.class);
                        intent2.putExtra("HAND", false);
                        startActivity(intent2); break;
                    case 3: startActivity(new Intent(StartActivity.this, CollectionActivity.class)); break;
                    default: break;
                }
            }
        }
    }
}
