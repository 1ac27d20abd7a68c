/*
 * A drawing screen where the user paints or erases frame brushes over a loaded photo, then saves
 * the composed result. On creation a background task loads a bitmap, scales it to the screen less
 * a bottom margin and sizes the main layout to match, while the rest of onCreate selects the pen
 * tool and the first frame set. Clicks switch tools, pick one of 22 frame sets that loadBitmaps
 * decodes into the shared bitmaps list handed to DrawView, or start a save task. The save task
 * snapshots the main layout, writes it and, after an ad, opens AdjustActivity. Back press shows an
 * ad and then an exit confirmation, and both tasks share one lazily created progress dialog.
 */
package com.zenlavo.auto.glittereffect.hand;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.ads.navigation.OpenActivityCallback;
import app.ads.util.AdManager;
import app.ads.util.HideOnAnimationEnd;
import app.util.text.StringBuilders;
import app.util.AppUtils;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.advance.AdjustActivity;

import java.util.ArrayList;

/**
 * Activity that is its own click and seek bar listener, so onClick and onProgressChanged dispatch
 * on the view id.
 */
public class WorkActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Pen options panel, the same view as optionLayouts[0].
     */
    public LinearLayout penLayout;
    public RelativeLayout mainLayout;
    public SeekBar penSizeSeek;
    public DrawView drawView;
    /**
     * Eraser size panel, the same view as optionLayouts[1].
     */
    public RelativeLayout eraseSizeLayout;
    /**
     * Bounds for scaling the loaded image, set in onCreate: screen width, and screen height less
     * 150 dp.
     */
    public float maxImageHeight;
    public float maxImageWidth;
    public SeekBar alphaSeek;
    public ImageView imageView;
    /**
     * loadBitmaps clears and refills this same list instance, then passes it to DrawView again
     * each time.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Index 0 is the pen panel and index 1 the eraser size panel; toggleOptionLayout matches them
     * by view id.
     */
    public View[] optionLayouts = new View[2];
    /**
     * Pen size range is 4 to 10 in steps of 1, which gives the pen seek bar a max of (10 - 4) / 1
     * = 6.
     */
    public int maxPenSize = 10;
    public int minPenSize = 4;
    public int penSizeStep = 1;

    /**
     * Every entry must be a form Color.parseColor accepts, because onCreate parses all of them and
     * an invalid string throws there.
     */
    public String[] colorPalette = new String[]{
            "#ffffff",
            "#cccccc",
            "#999999",
            "#666666",
            "#333333",
            "#000000",

            "#ffee90",
            "#ffd700",
            "#daa520",
            "#b8860b",
            "#b8860b",

            "#ccff66",
            "#adff2f",
            "#00fa9a",
            "#00ff7f",
            "#00ff00",
            "#32cd32",
            "#3cb371",

            "#99cccc",
            "#66cccc",
            "#339999",
            "#669999",
            "#006666",
            "#336666",

            "#ffcccc",
            "#ff9999",
            "#ff6666",
            "#ff3333",
            "#ff0033",
            "#cc0033"
    };
    /**
     * Created once by showProgress and reused afterwards; it is null until the first task starts.
     */
    public ProgressDialog progressDialog;
    public SeekBar eraseSizeSeek;
    /**
     * Index 0 is the pen button and index 1 the eraser button; highlightToolLayout tints the
     * selected one.
     */
    public View[] toolLayouts = new View[2];
    /**
     * One container per frame-set thumbnail, filled in onCreate; every slot must be set before
     * highlightImageLayout runs, since it calls getId on each one.
     */
    public View[] imageLayouts = new View[22];

    @Override
    public void onBackPressed() {
        // The exit prompt waits for the ad callback, so it appears only after the ad flow reports
        // that it has finished.
        AdManager.getInstance().showAd(this, new AdManager.AdCallback() {
            @Override
            public void onAdFinished() {
                confirmExit(WorkActivity.this);
            }
        });
    }

    /**
     * Static bridge used from the ad callback to reach showExitDialog on the given activity.
     */
    public static void confirmExit(WorkActivity activity) {
        activity.showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Image bounds are the full screen width and the height minus 150 dp; for example, if
        // dpToPx(150) gives 450 on a 1080 x 2340 screen, images fit within 1080 x 1890.
        this.maxImageWidth = (float) displayMetrics.widthPixels;
        this.maxImageHeight = (float) (displayMetrics.heightPixels - AppUtils.dpToPx(this, 150));
        // execute runs onPreExecute right here and shows the progress dialog. onPostExecute is
        // posted to the main thread and cannot run until onCreate returns, so mainLayout and
        // imageView, assigned below, are set by then.
        new LoadImageTask().execute();
        this.mainLayout = findViewById(R.id.lay_main);
        this.imageView = findViewById(R.id.image);
        this.drawView = findViewById(R.id.draw);
        this.penLayout = findViewById(R.id.layViewPen);
        findViewById(R.id.lay_pen).setOnClickListener(this);
        findViewById(R.id.lay_eraser).setOnClickListener(this);
        this.toolLayouts[0] = findViewById(R.id.lay_pen);
        this.toolLayouts[1] = findViewById(R.id.lay_eraser);
        this.optionLayouts[0] = findViewById(R.id.layViewPen);
        this.optionLayouts[1] = findViewById(R.id.eraseSize_rel);
        // The list is still empty at this point; loadBitmaps at the end of onCreate fills it and
        // passes it again.
        this.drawView.setBitmap(this.bitmaps);
        eraseSizeSeek = findViewById(R.id.resize_EraseSeek);
        eraseSizeSeek.setOnSeekBarChangeListener(this);
        // The eraser size slider spans 0 to 100 and starts at 25. This setProgress already
        // triggers onProgressChanged, because listeners are attached above.
        eraseSizeSeek.setMax(100);
        eraseSizeSeek.setProgress(25);
        this.penSizeSeek = findViewById(R.id.pen_seek);
        this.penSizeSeek.setOnSeekBarChangeListener(this);
        // The max works out to 6, so pen progress 0 to 6 maps to sizes 14 down to 8 in
        // onProgressChanged.
        this.penSizeSeek.setMax((this.maxPenSize - this.minPenSize) / this.penSizeStep);
        this.eraseSizeLayout = findViewById(R.id.eraseSize_rel);
        this.alphaSeek = findViewById(R.id.seek_pen);
        this.alphaSeek.setOnSeekBarChangeListener(this);
        this.imageLayouts[0] = findViewById(R.id.imgLay1);
        this.imageLayouts[1] = findViewById(R.id.imgLay2);
        this.imageLayouts[2] = findViewById(R.id.imgLay3);
        this.imageLayouts[3] = findViewById(R.id.imgLay4);
        this.imageLayouts[4] = findViewById(R.id.imgLay5);
        this.imageLayouts[5] = findViewById(R.id.imgLay6);
        this.imageLayouts[6] = findViewById(R.id.imgLay7);
        this.imageLayouts[7] = findViewById(R.id.imgLay8);
        this.imageLayouts[8] = findViewById(R.id.imgLay9);
        this.imageLayouts[9] = findViewById(R.id.imgLay10);
        this.imageLayouts[10] = findViewById(R.id.imgLay11);
        this.imageLayouts[11] = findViewById(R.id.imgLay12);
        this.imageLayouts[12] = findViewById(R.id.imgLay13);
        this.imageLayouts[13] = findViewById(R.id.imgLay14);
        this.imageLayouts[14] = findViewById(R.id.imgLay15);
        this.imageLayouts[15] = findViewById(R.id.imgLay16);
        this.imageLayouts[16] = findViewById(R.id.imgLay17);
        this.imageLayouts[17] = findViewById(R.id.imgLay18);
        this.imageLayouts[18] = findViewById(R.id.imgLay19);
        this.imageLayouts[19] = findViewById(R.id.imgLay20);
        this.imageLayouts[20] = findViewById(R.id.imgLay21);
        this.imageLayouts[21] = findViewById(R.id.imgLay22);
        // Parses every palette entry to an ARGB int; a malformed entry throws
        // IllegalArgumentException during creation.
        int[] colors = new int[this.colorPalette.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(this.colorPalette[i]);
        }
        // The starting state matches a pen press plus the first thumbnail: paint mode, the pen
        // tinted, and frame set a with the fix frames. toggleOptionLayout slides the pen panel up
        // only if it is GONE here, and otherwise slides it down.
        this.drawView.mode = DrawView.DrawMode.PAINT;
        highlightToolLayout(R.id.lay_pen);
        toggleOptionLayout(R.id.layViewPen);
        highlightImageLayout(R.id.imgLay1);
        loadBitmaps("a", 2, "white");
    }

    /**
     * Exactly the view whose id matches gets the translucent highlight. Every other view is reset
     * to transparent.
     */
    public void highlightToolLayout(int layoutId) {
        for (int i = 0; i < this.toolLayouts.length; i++) {
            if (this.toolLayouts[i].getId() == layoutId) {
                this.toolLayouts[i].setBackgroundColor(getResources().getColor(R.color.black_trans2));
            } else {
                this.toolLayouts[i].setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Applies the same rule as highlightToolLayout to the 22 thumbnail containers; an id that
     * matches none leaves all of them transparent.
     */
    public void highlightImageLayout(int layoutId) {
        for (int i = 0; i < this.imageLayouts.length; i++) {
            if (this.imageLayouts[i].getId() == layoutId) {
                this.imageLayouts[i].setBackgroundColor(getResources().getColor(R.color.black_trans2));
            } else {
                this.imageLayouts[i].setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Toggles the panel with this id and closes any other visible panel. A GONE target slides up,
     * while a target in any other state slides down and clears both tool tints. Other panels are
     * animated down only when VISIBLE. Example: with the pen panel visible, pressing the pen again
     * slides it down and leaves neither tool tinted.
     */
    public void toggleOptionLayout(int layoutId) {
        for (int i = 0; i < this.optionLayouts.length; i++) {
            if (this.optionLayouts[i].getId() == layoutId) {
                if (this.optionLayouts[i].getVisibility() == View.GONE) {
                    AppUtils.slideUp(this, this.optionLayouts[i]);
                } else {
                    final View view = this.optionLayouts[i];
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
                    // A view animation alone does not change visibility; the listener receives the
                    // panel view for the end of the slide.
                    animation.setAnimationListener(new HideOnAnimationEnd(view));
                    view.startAnimation(animation);
                    for (View toolLayout : this.toolLayouts) {
                        toolLayout.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            } else if (this.optionLayouts[i].getVisibility() == View.VISIBLE) {
                final View view = this.optionLayouts[i];
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
                animation.setAnimationListener(new HideOnAnimationEnd(view));
                view.startAnimation(animation);
            }
        }
    }

    public void onClick(View v) {
        // Dispatches on view id; each img case pairs one thumbnail highlight with one frame prefix
        // and count.
        switch (v.getId()) {
            case R.id.next:
                // Clears the tool tints and hides an open panel before saving; the else-if hides
                // at most one panel, checking the eraser panel first.
                for (View toolLayout : this.toolLayouts) {
                    toolLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                if (this.eraseSizeLayout.getVisibility() == View.VISIBLE) {
                    this.eraseSizeLayout.setVisibility(View.GONE);
                } else if (this.penLayout.getVisibility() == View.VISIBLE) {
                    this.penLayout.setVisibility(View.GONE);
                }
                // SaveImageTask captures mainLayout in its onPreExecute, which runs synchronously
                // inside execute.
                new SaveImageTask().execute();
                return;
            // Sets a to g load one or two frames plus the two fix frames, while later sets load
            // four or five frames and no fix frames; for example, img8 gives h1 to h4, four
            // bitmaps in all.
            case R.id.img1:
                highlightImageLayout(R.id.imgLay1);
                loadBitmaps("a", 2, "white");
                return;
            case R.id.img2:
                highlightImageLayout(R.id.imgLay2);
                loadBitmaps("b", 2, "white");
                return;
            case R.id.img3:
                highlightImageLayout(R.id.imgLay3);
                loadBitmaps("c", 1, "white");
                return;
            case R.id.img4:
                highlightImageLayout(R.id.imgLay4);
                loadBitmaps("d", 2, "white");
                return;
            case R.id.img5:
                highlightImageLayout(R.id.imgLay5);
                loadBitmaps("e", 2, "white");
                return;
            case R.id.img6:
                highlightImageLayout(R.id.imgLay6);
                loadBitmaps("f", 1, "white");
                return;
            case R.id.img7:
                highlightImageLayout(R.id.imgLay7);
                loadBitmaps("g", 1, "white");
                return;
            case R.id.img8:
                highlightImageLayout(R.id.imgLay8);
                loadBitmaps("h", 4, "");
                return;
            case R.id.img9:
                highlightImageLayout(R.id.imgLay9);
                loadBitmaps("i", 4, "");
                return;
            case R.id.img10:
                highlightImageLayout(R.id.imgLay10);
                loadBitmaps("j", 4, "");
                return;
            case R.id.img11:
                highlightImageLayout(R.id.imgLay11);
                loadBitmaps("k", 4, "");
                return;
            case R.id.img12:
                highlightImageLayout(R.id.imgLay12);
                loadBitmaps("l", 4, "");
                return;
            case R.id.img13:
                highlightImageLayout(R.id.imgLay13);
                loadBitmaps("m", 4, "");
                return;
            case R.id.img14:
                highlightImageLayout(R.id.imgLay14);
                loadBitmaps("n", 4, "");
                return;
            case R.id.img15:
                highlightImageLayout(R.id.imgLay15);
                loadBitmaps("o", 4, "");
                return;
            case R.id.img16:
                highlightImageLayout(R.id.imgLay16);
                loadBitmaps("p", 4, "");
                return;
            case R.id.img17:
                highlightImageLayout(R.id.imgLay17);
                loadBitmaps("q", 4, "");
                return;
            case R.id.img18:
                highlightImageLayout(R.id.imgLay18);
                loadBitmaps("r", 4, "");
                return;
            case R.id.img19:
                highlightImageLayout(R.id.imgLay19);
                loadBitmaps("t", 4, "");
                return;
            case R.id.img20:
                highlightImageLayout(R.id.imgLay20);
                loadBitmaps("u", 4, "");
                return;
            case R.id.img21:
                highlightImageLayout(R.id.imgLay21);
                loadBitmaps("v", 5, "");
                return;
            case R.id.img22:
                highlightImageLayout(R.id.imgLay22);
                loadBitmaps("w", 5, "");
                return;
            case R.id.back:
                onBackPressed();
                return;
            case R.id.btn_clearAll:
                // Delegates to DrawView; the bitmaps list and the tool state are left untouched.
                this.drawView.clearCanvas();
                return;
            case R.id.lay_pen:
                // Pen: paint mode, tint the pen, toggle its panel, then make the eraser panel GONE
                // at once, without animation.
                this.drawView.mode = DrawView.DrawMode.PAINT;
                highlightToolLayout(R.id.lay_pen);
                toggleOptionLayout(R.id.layViewPen);
                this.eraseSizeLayout.setVisibility(View.GONE);
                return;
            case R.id.lay_eraser:
                // Eraser: mirror of the pen case, with erase mode and the pen panel made GONE at
                // once.
                this.drawView.mode = DrawView.DrawMode.ERASE;
                highlightToolLayout(R.id.lay_eraser);
                toggleOptionLayout(R.id.eraseSize_rel);
                this.penLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * One handler for all three seek bars, dispatched on id. It runs for user drags and
     * programmatic setProgress alike, since fromUser is not checked.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.pen_seek:
                // Higher progress gives a thinner pen
                if (progress != this.maxPenSize) {
                    // Size is 4 + 10 - progress; for example, progress 2 gives 12 and progress 6
                    // gives 8.
                    this.drawView.setPenBrushSize(this.minPenSize + this.maxPenSize - (progress * this.penSizeStep));
                    return;
                }
                return;
            case R.id.resize_EraseSeek:
                try {
                    eraseSizeSeek.setProgress(progress);
                    return;
                } catch (StackOverflowError e) {
                    Log.d("onProgressChanged", "onProgressChanged: stackoverflow error");
                    return;
                }
            case R.id.seek_pen:
                // Progress is divided by 255, so 255 maps to 1.0 and 128 to about 0.5 for the
                // whole DrawView.
                this.drawView.setAlpha(progress / 255.0f);
                return;
            default:
                return;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Snapshot-and-save flow: capture on the main thread, write in the background, then leave for
     * AdjustActivity through an ad.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        public Bitmap finalBitmap;

        public SaveImageTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            WorkActivity.showProgress(WorkActivity.this);
            // The layout is captured here on the main thread; only the file is written in the
            // background.
            WorkActivity.this.mainLayout.setDrawingCacheEnabled(true);
            // createBitmap builds a separate bitmap from the drawing cache before the cache is
            // disabled on the next line.
            finalBitmap = Bitmap.createBitmap(WorkActivity.this.mainLayout.getDrawingCache());
            WorkActivity.this.mainLayout.setDrawingCacheEnabled(false);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs off the main thread; any value saveBitmap returns is ignored, so onPostExecute
            // proceeds either way.
            AppUtils.saveBitmap(WorkActivity.this, finalBitmap);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // isDestroyed exists only from API 17, so older versions check isFinishing alone. When
            // the activity is going away, nothing here runs, and the progress dialog is left as it
            // is.
            if (!WorkActivity.this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !WorkActivity.this.isDestroyed())) {
                WorkActivity.dismissProgress(WorkActivity.this);
                Intent intent = new Intent(WorkActivity.this, AdjustActivity.class);
                // AdjustActivity is started through OpenActivityCallback once the ad flow ends,
                // not directly.
                AdManager.getInstance().showAd(WorkActivity.this, new OpenActivityCallback(WorkActivity.this, intent));
            }
        }
    }

    /**
     * Loads the working image off the main thread, then fits the layout to it.
     */
    public class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
        public LoadImageTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            WorkActivity.showProgress(WorkActivity.this);
        }

        @Override
        public Bitmap doInBackground(Void... nothing) {
            // Returns whatever AppUtils.loadBitmap yields; a null result leaves the image and the
            // layout untouched in onPostExecute.
            return AppUtils.loadBitmap(WorkActivity.this);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (!WorkActivity.this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !WorkActivity.this.isDestroyed())) {
                WorkActivity.dismissProgress(WorkActivity.this);
                if (bitmap != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    WorkActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Scales the bitmap to fit the bounds from onCreate, then gives mainLayout,
                    // which SaveImageTask later snapshots, the scaled bitmap's width and height.
                    bitmap = AppUtils.scaleBitmap(bitmap, (int) WorkActivity.this.maxImageWidth, (int) WorkActivity.this.maxImageHeight);
                    WorkActivity.this.mainLayout.getLayoutParams().width = bitmap.getWidth();
                    WorkActivity.this.mainLayout.getLayoutParams().height = bitmap.getHeight();
                    WorkActivity.this.mainLayout.postInvalidate();
                    // Changing layout params alone does not re-measure the view; requestLayout
                    // applies the new size.
                    WorkActivity.this.mainLayout.requestLayout();
                    WorkActivity.this.imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    public static void dismissProgress(WorkActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Yes finishes the activity and No only cancels the dialog. The dialog is shown only while the
     * activity is neither finishing nor destroyed, using the same API 17 check as the tasks.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.warning));
        builder.setMessage(getString(R.string.warning_message));
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
            builder.create().show();
        }
    }

    public static void showProgress(WorkActivity activity) {
        // One dialog per activity is reused. Because it is indeterminate and not cancelable, it
        // stays up until dismissProgress is called.
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage(activity.getString(R.string.please_wait));
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
        }
        activity.progressDialog.show();
    }

    // Loads the numbered drawable frames, plus the two "fix" frames when requested
    public final void loadBitmaps(String name, int count, String fix) {
        // The previous set is dropped before decoding, so each call leaves exactly count frames,
        // plus 2 when fix is not empty.
        this.bitmaps.clear();
        for (int i = 0; i < count; i++) {
            // Frames are looked up as drawables named by the prefix and a 1-based index, e.g. name
            // "h" with count 4 gives h1 to h4. They are decoded on the calling thread.
            this.bitmaps.add(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(StringBuilders.of(name).append(i + 1).toString(), "drawable", getPackageName())));
        }
        // Only whether fix is empty matters; its text is never used, and a null fix throws
        // NullPointerException here. Example: loadBitmaps("a", 2, "white") gives a1, a2, fix1,
        // fix2.
        if (!fix.equals("")) {
            for (int i = 0; i < 2; i++) {
                this.bitmaps.add(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(StringBuilders.of("fix").append(i + 1).toString(), "drawable", getPackageName())));
            }
        }
        // Hands DrawView the list again only after all decoding is done, so it receives the
        // complete new set.
        this.drawView.setBitmap(this.bitmaps);
    }
}
