/*
 * Shows the finished image with back, home, share and more-apps buttons, plus a three-level rating
 * area. onCreate loads the image named by the IMAGES extra, asks the media scanner to index it and
 * routes every button to onClick. Choosing bad, good or excellent swaps the icon drawables and
 * shows the matching panel. Tapping that panel's tab stores the feedBack preference and then opens
 * either the app's store page (excellent) or a feedback email (bad or good). Once feedBack is set,
 * the rating area gives way to the moreAppAd view and a reward ad. This happens in onCreate on
 * later launches, and in onActivityResult when the store page or the email returns with code 2299.
 * Back and home each wait for an interstitial to close before leaving.
 */
package com.zenlavo.auto.glittereffect.share;

import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.ads.util.AdManager;
import app.ads.util.RewardAdManager;
import app.util.AppUtils;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.start.StartActivity;

import java.io.File;
import java.util.List;

public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView previewImage;
    public String imagePath;
    public LinearLayout instructionsLayout;
    public LinearLayout helpFeedbackLayout;
    /**
     * All three arrays use index 0 for bad, 1 for good and 2 for excellent, as filled in onCreate;
     * onClick relies on this order when it swaps drawables.
     */
    public View[] ratingIcons = new View[3];
    public RelativeLayout[] ratingPanels = new RelativeLayout[3];
    public TextView[] ratingLabels = new TextView[3];
    /**
     * Default shared preferences; the feedBack key decides whether the rating area or the
     * more-apps ad is shown.
     */
    public   SharedPreferences prefs;


    /**
     * Works by comparing view ids. Passing R.id.lay_UseGood shows only that panel and hides the
     * other two, while an id that matches none hides all three. onCreate must fill ratingPanels
     * before this is called.
     */
    public void showRatingPanel(int id) {

        for (int i = 0; i < ratingPanels.length; i++) {
            if (ratingPanels[i].getId() ==id) {
                ratingPanels[i].setVisibility(View.VISIBLE);
            } else {
                ratingPanels[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives the label with the matching id the green color and every other label black, using the
     * same id matching as showRatingPanel.
     */
    public void highlightRatingLabel(int id) {

        for (int i = 0; i < ratingLabels.length; i++) {
            if (ratingLabels[i].getId() == id) {
                ratingLabels[i].setTextColor(ContextCompat.getColor(this, R.color.green1));
            } else {
                ratingLabels[i].setTextColor(ContextCompat.getColor(this, R.color.black1));

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2299 is used for both the store page and the feedback email, so coming back from either
        // hides the rating area and loads a reward ad, whatever the resultCode.
        if (requestCode == 2299) {

            helpFeedbackLayout.setVisibility(View.GONE);
            findViewById(R.id.moreAppAd_rel).setVisibility(View.VISIBLE);
            RewardAdManager.getInstance().loadAd(this);

        }
    }

    @Override
    public void onBackPressed() {
        // Finishing happens inside onAdClosed rather than directly, so the activity closes after
        // the interstitial.
        AdManager.getInstance().show(ShareImageActivity.this, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);


    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        // loadSharedImage also registers the back, home, share and more buttons with this
        // listener.
        loadSharedImage();


        findViewById(R.id.lay_good).setOnClickListener(this);
        findViewById(R.id.lay_bad).setOnClickListener(this);
        findViewById(R.id.lay_excellent).setOnClickListener(this);
        findViewById(R.id.lay_good_Hide).setOnClickListener(this);
        findViewById(R.id.lay_bad_Hide).setOnClickListener(this);
        findViewById(R.id.lay_excellent_Hide).setOnClickListener(this);
        ratingIcons[0] = findViewById(R.id.img_b);
        ratingIcons[1] = findViewById(R.id.img_g);
        ratingIcons[2] = findViewById(R.id.img_e);
        ratingLabels[0] = findViewById(R.id.txt_b);
        ratingLabels[1] = findViewById(R.id.txt_g);
        ratingLabels[2] = findViewById(R.id.txt_e);
        ratingPanels[0] = findViewById(R.id.lay_UseBad);
        ratingPanels[1] = findViewById(R.id.lay_UseGood);
        ratingPanels[2] = findViewById(R.id.lay_UseExcellent);

        findViewById(R.id.lay_TabBad).setOnClickListener(this);
        findViewById(R.id.lay_TabGood).setOnClickListener(this);
        findViewById(R.id.lay_TabExcelent).setOnClickListener(this);

        helpFeedbackLayout = findViewById(R.id.lay_helpFeedback);
        instructionsLayout = findViewById(R.id.lay_instructions);


        // feedBack is set to true by any of the three rating tabs, and from then on every launch
        // skips the rating area.
        if (prefs.getBoolean("feedBack", false)) {
            helpFeedbackLayout.setVisibility(View.GONE);
            findViewById(R.id.moreAppAd_rel).setVisibility(View.VISIBLE);
            RewardAdManager.getInstance().loadAd(this);
        }else {
            helpFeedbackLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.moreAppAd_rel).setVisibility(View.GONE);
        }
    }

    public void loadSharedImage(){
        previewImage = findViewById(R.id.image);
        imagePath = getIntent().getStringExtra("IMAGES");
        Log.e("path", imagePath);
        previewImage.setImageURI(Uri.parse(imagePath));

        Uri.parse(imagePath);

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));

        getIntent().getStringExtra("view");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                // The on-screen back button goes through onBackPressed, so it also waits for the
                // interstitial.
                this.onBackPressed();
                break;


            case R.id.btn_home:
                AdManager.getInstance().show(ShareImageActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent homeIntent = new Intent(getApplicationContext(), StartActivity.class);
                        // CLEAR_TOP together with NEW_TASK brings back an existing StartActivity
                        // and drops the activities above it.
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeIntent);
                        finish();
                    }
                });

                break;


            case R.id.btn_more:
                // The market scheme opens a store app. If no app handles it, the
                // ActivityNotFoundException falls back to the web search page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("market://search?q=pub:Example.Publisher")));
                }catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:Example.Publisher")));
                }
                break;
            case R.id.btn_share:

                // The dialog cannot be cancelled while the share intent is prepared; the worker
                // thread dismisses it after starting the chooser.
                final ProgressDialog progressDialog = ProgressDialog.show(ShareImageActivity.this, "", getString(R.string.please_wait), true);
                progressDialog.setCancelable(false);
                Thread shareThread = new Thread(new Runnable() {
                    public void run() {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        File imageFile = new File(imagePath);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ShareImageActivity.this.getResources().getString(R.string.app_name));
                        String shareBody = ShareImageActivity.this.getResources().getString(R.string.sharetext) + " " + ShareImageActivity.this.getResources().getString(R.string.app_name)
                                + ". " + ShareImageActivity.this.getResources().getString(R.string.sharetext1) +"\n"+ "\n";
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "https://play.google.com/store/apps/details?id=" + getPackageName());

                        // The image is shared as a FileProvider content URI. Every app that
                        // accepts ACTION_SEND is granted read and write access, so whichever one
                        // the user picks can open it.
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getString(R.string.file_provider), imageFile);
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            ShareImageActivity.this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        ShareImageActivity.this.startActivity(Intent.createChooser(shareIntent, getString(R.string.shareusing)));
                        progressDialog.dismiss();

                    }
                });
                shareThread.start();

                break;
            // The plain id and its _Hide variant act the same. Choosing a level hides the
            // instructions, switches only that level's icon to its _2 drawable, and highlights its
            // label and panel.
            case R.id.lay_good:
            case R.id.lay_good_Hide:
                instructionsLayout.setVisibility(View.GONE);
                ratingIcons[0].setBackgroundResource(R.drawable.bad);
                ratingIcons[1].setBackgroundResource(R.drawable.good_2);
                ratingIcons[2].setBackgroundResource(R.drawable.excellent);

                highlightRatingLabel(R.id.txt_g);
                showRatingPanel(R.id.lay_UseGood);
                break;
            case R.id.lay_bad:
            case R.id.lay_bad_Hide:
                instructionsLayout.setVisibility(View.GONE);
                ratingIcons[0].setBackgroundResource(R.drawable.bad_2);
                ratingIcons[1].setBackgroundResource(R.drawable.good);
                ratingIcons[2].setBackgroundResource(R.drawable.excellent);

                highlightRatingLabel(R.id.txt_b);
                showRatingPanel(R.id.lay_UseBad);

                break;
            case R.id.lay_excellent:
            case R.id.lay_excellent_Hide:
                instructionsLayout.setVisibility(View.GONE);

                ratingIcons[0].setBackgroundResource(R.drawable.bad);
                ratingIcons[1].setBackgroundResource(R.drawable.good);
                ratingIcons[2].setBackgroundResource(R.drawable.excellent_2);

                highlightRatingLabel(R.id.txt_e);
                showRatingPanel(R.id.lay_UseExcellent);

                break;

            case R.id.lay_TabBad:

                // Bad and good both commit feedBack at once with commit(), before the email intent
                // starts, and then mark the app as rated.
                SharedPreferences.Editor badEditor = prefs.edit();
                badEditor.putBoolean("feedBack", true);
                badEditor.commit();
                sendFeedbackEmail();
                AppUtils.setRated(this);
                break;

            case R.id.lay_TabGood:
                SharedPreferences.Editor goodEditor = prefs.edit();
                goodEditor.putBoolean("feedBack", true);
                goodEditor.commit();
                sendFeedbackEmail();
                AppUtils.setRated(this);
                break;
            case R.id.lay_TabExcelent:
                SharedPreferences.Editor excellentEditor = prefs.edit();
                excellentEditor.putBoolean("feedBack", true);
                excellentEditor.commit();
                // Excellent opens the app's own store page with request code 2299 instead of
                // sending an email.
                String appURL = "https://play.google.com/store/apps/details?id="+getPackageName();
                Intent intent =  new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(appURL));
                startActivityForResult(intent, 2299);
                AppUtils.setRated(this);
                break;
            default:
                break;

        }
    }

    /**
     * With no network this shows a toast and starts nothing, so onActivityResult does not run; the
     * rating area stays visible until the next launch reads the feedBack flag already saved.
     */
    public final void sendFeedbackEmail() {

        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_message), Toast.LENGTH_SHORT).show();
            return;
        } else {

            String email = getString(R.string.email_address);
            String subject = getString(R.string.email_subject);
            String appVersion = "1.2.3";
            // The email_content string is formatted with the Android release first and the app
            // version second.
            String content = getString(R.string.email_content, Build.VERSION.RELEASE, appVersion);

            Uri uri = Uri.parse("mailto:" + email);

            // ACTION_SENDTO with a mailto URI limits the handlers to email apps. If there is none,
            // the failure is only logged.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, content);
            try {
                startActivityForResult(emailIntent, 2299);
            } catch (ActivityNotFoundException ex) {
                Log.d("error", "cannot send email");
            }

        }

    }
    }
