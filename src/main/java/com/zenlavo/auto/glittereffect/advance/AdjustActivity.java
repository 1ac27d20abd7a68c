/*
 * Runs the photo adjust screen. A background task loads the photo, and five sliders for
 * brightness, contrast, saturation, warmth and hue re-render it through GPUImage filters. Text and
 * icon stickers are layered over it in canvasLayout, and saving captures that layout to a JPEG
 * whose path goes to the share screen. Releasing a slider runs SingleAdjustTask on workingBitmap,
 * the snapshot taken when its tab was opened, while a cancel button rebuilds from originalBitmap
 * with ApplyFiltersTask, chaining each adjustment whose flag string is "ok". The shared
 * seekProgress field carries the value of the slider that moved last, and each task's
 * onPostExecute skips its UI work once the activity is finishing or destroyed.
 */
package com.zenlavo.auto.glittereffect.advance;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.glitter.photo.editor.adjust.FontListAdapter;
import app.glitter.photo.editor.adjust.FrameClickListener;
import app.glitter.photo.editor.adjust.ImageStickerListener;
import app.glitter.photo.editor.icon.IconAdapter;
import app.glitter.photo.editor.sticker.ImageSticker;
import app.glitter.photo.editor.sticker.StickerView;
import app.ads.util.AdManager;
import app.ads.util.FilterIntensity;
import app.util.AppUtils;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.share.ShareImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class AdjustActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IconAdapter.IconListener {
    /**
     * Both static bitmaps and renderCanvas are overwritten each time the text dialog's Done button
     * turns text into a sticker; croppedTextBitmap ends up as the trimmed copy handed to the new
     * StickerView.
     */
    public static Bitmap croppedTextBitmap;
    public static Bitmap renderedTextBitmap;
    public static Canvas renderCanvas;
    /**
     * The text sticker in edit mode; setSelectedSticker and each text sticker's listener take the
     * previous one out of edit mode before replacing it.
     */
    public StickerView selectedSticker;
    /**
     * Base image the open slider filters from. Tab clicks set it to currentBitmap, so dragging the
     * same slider twice re-filters the same base instead of stacking, while switching tabs makes
     * the next adjustment build on the result so far. ApplyFiltersTask also stores its rebuilt
     * image here.
     */
    public Bitmap workingBitmap;
    public SeekBar SeekBright, SeekContrast, SeekSaturation, SeekHue, SeekWarm;
    /**
     * Filled in onCreate in the order brightness, contrast, saturation, warmth, hue; the show and
     * highlight methods match entries by view id, not by index.
     */
    public View[] adjustPanels = new View[5];
    public View[] adjustTabs = new View[5];
    /**
     * originalBitmap stays the loaded photo and is what every cancel rebuilds from; currentBitmap
     * is the latest filtered result put in previewImage. After a successful load all three point
     * at the same bitmap.
     */
    public Bitmap currentBitmap, initialBitmap, originalBitmap;
    /**
     * One value shared by all five sliders: onProgressChanged overwrites it on every change and
     * SingleAdjustTask reads it, so it holds the position of whichever slider moved last.
     */
    public int seekProgress = 0;
    /**
     * Each of these five holds "ok" once its slider has been left away from neutral and ""
     * otherwise; ApplyFiltersTask applies only adjustments marked "ok", and only the cancel
     * buttons clear a mark.
     */
    public String Hue = "";
    public String Bright = "";
    public String Cons = "";
    public String Satu = "";
    public String Warm = "";
    /**
     * Filled in onCreate as effect, text, frame.
     */
    public View[] menuTabs = new View[3];
    /**
     * Created lazily by showLoading and reused; it covers photo loading and saving, while
     * progressBar is the inline spinner for the filter tasks.
     */
    public ProgressDialog loadingDialog;
    public FrameLayout canvasLayout;
    public ProgressBar progressBar;
    public ImageView previewImage;
    /**
     * Image stickers added from the icon row; text stickers go in stickerViews instead.
     */
    public ArrayList<View> stickerList;
    /**
     * The image sticker in edit mode; addIconSticker takes the previous one out of edit mode
     * before replacing it.
     */
    public ImageSticker activeSticker;
    public RecyclerView iconRecycler;
    /**
     * Drawable ids copied from the icon typed array in onCreate; IconAdapter positions index into
     * it in addIconSticker.
     */
    public int[] iconResIds;
    /**
     * Passed to FontListAdapter and also indexed by grid position when a font is picked, so the
     * grid and the typeface stay in step only while this one array feeds both. Each entry must
     * match an asset file name exactly, including the upper-case extensions, or
     * Typeface.createFromAsset throws.
     */
    public String[] fontFileNames = new String[]{"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font6.ttf", "font9.ttf", "font11.ttf", "font12.ttf", "font14.TTF", "font16.TTF", "font20.ttf", "font22.ttf"};
    /**
     * Toggle states for the frame (icon row) and effect (adjust) bottom panels; opening one clears
     * the other flag, and the text tab clears both.
     */
    public boolean framePanelOpen;
    public boolean effectPanelOpen;
    /**
     * Text dialog views, rebound each time showTextDialog builds a new dialog.
     */
    public LinearLayout fontListLayout, colorListLayout;
    public Dialog textDialog;
    public ImageView fontStyleButton, colorButton, gravityButton, keyboardButton,doneButton;
    public EditText textInput;
    public GridView fontGrid, colorGrid;
    public Typeface textTypeface;
    /**
     * Starting color and alignment for text; 0 is the centred mode in the gravity button's cycle.
     */
    public int textColor = Color.WHITE;
    public int textGravityMode = 0;
    /**
     * Obtained when the text dialog opens; Done uses it to hide the keyboard.
     */
    public InputMethodManager inputMethodManager;
    public IconAdapter iconAdapter;
    /**
     * Text stickers created by the dialog's Done button, kept apart from the image stickers in
     * stickerList.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();


    /**
     * Static setter the tasks use to store a result as the current image; it returns the bitmap it
     * was given and does not touch the ImageView, which callers update through getPreviewImage.
     */
    public static Bitmap setPreviewBitmap(AdjustActivity activity, Bitmap currentBitmap) {
        activity.currentBitmap = currentBitmap;
        return activity.currentBitmap;
    }

    public static ImageView getPreviewImage(AdjustActivity activity) {
        return activity.previewImage;
    }

    /**
     * Dismisses only a dialog that exists and is showing, so a call made before showLoading ever
     * ran does nothing.
     */
    public static void hideLoading(AdjustActivity activity) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * Builds a fresh full-screen text dialog on each call, with a text field and buttons for font,
     * color, alignment and keyboard. Its Done button renders the text to a bitmap, trims it to its
     * visible pixels and adds it to canvasLayout as a new StickerView.
     */
    public void showTextDialog() {
        textDialog = new Dialog(this);
        // The title feature must be turned off before setContentView.
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.activity_text);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Raises the keyboard as the dialog opens so typing can start at once.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Standalone TextView that is given the same typeface, color and alignment as the input
        // field.
        final TextView mTxtEnteredText = new TextView(this);
        textInput = textDialog.findViewById(R.id.edittext);
        textInput.requestFocus();
        fontListLayout = textDialog.findViewById(R.id.lyfontlist);
        fontListLayout.setVisibility(View.GONE);
        fontGrid = textDialog.findViewById(R.id.gvfontlist);
        fontGrid.setAdapter(new FontListAdapter(this, fontFileNames));
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes fontFileNames, the same array given to the adapter
                // above.
                textTypeface = Typeface.createFromAsset(getAssets(), fontFileNames[position]);
                textInput.setTypeface(textTypeface);
                mTxtEnteredText.setTypeface(textTypeface);
            }
        });

        final ArrayList<Integer> colorList = new ArrayList<>();
        colorListLayout = textDialog.findViewById(R.id.lycolorlist);
        colorListLayout.setVisibility(View.GONE);
        colorGrid = textDialog.findViewById(R.id.gvcolorlist);
        // The palette is built from hues 0 to 360 in 20-degree steps, which is 19 hues per pass:
        // 19 full colors, then 57 pastels at saturation 0.25, 0.5 and 0.75, then 38 darker shades
        // at value 0.5 and 0.75, 114 in all, followed by grays from black upward.
        for (int hue = 0; hue <= 360; hue += 20) {
            colorList.add(hsvToColor(hue, 1.0f, 1.0f));
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            colorList.add(hsvToColor(hue, 0.25f, 1.0f));
            colorList.add(hsvToColor(hue, 0.5f, 1.0f));
            colorList.add(hsvToColor(hue, 0.75f, 1.0f));
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            colorList.add(hsvToColor(hue, 1.0f, 0.5f));
            colorList.add(hsvToColor(hue, 1.0f, 0.75f));
        }
        for (float value = 0.0f; value <= 1.0f; value += 0.1f) {
            colorList.add(hsvToColor(0.0f, 0.0f, value));
        }
        colorGrid.setAdapter(new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, colorList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The adapter's default TextView is reused as a plain swatch: its text is cleared
                // and its background is set to the color at that position.
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setBackgroundColor(colorList.get(position));
                v.setText("");
                // Each cell is a fixed getCellSize() pixels square.
                v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) v.getLayoutParams();
                params.width = getCellSize();
                params.height = getCellSize();
                v.setLayoutParams(params);
                v.requestLayout();
                return v;
            }
        });
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list holds Integer color ints, so the clicked item unboxes straight into
                // textColor.
                textColor = (Integer) parent.getItemAtPosition(position);
                textInput.setTextColor(textColor);
                mTxtEnteredText.setTextColor(textColor);
            }
        });
        // The keyboard, font and color buttons each hide the other two, so only one of keyboard,
        // font list and color grid is up at a time.
        keyboardButton = textDialog.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);
            }
        });
        fontStyleButton = textDialog.findViewById(R.id.iv_fontstyle);
        fontStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });
        colorButton = textDialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
            }
        });
        gravityButton = textDialog.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alignment cycles center (0) to right (1) to left (2) and back to center.
                if (textGravityMode == 0) {
                    textGravityMode = 1;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    textInput.setGravity(Gravity.RIGHT);
                    mTxtEnteredText.setGravity(Gravity.RIGHT);
                } else if (textGravityMode == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    textInput.setGravity(Gravity.LEFT);
                    mTxtEnteredText.setGravity(Gravity.LEFT);
                    textGravityMode = 2;
                } else if (textGravityMode == 2) {
                    textGravityMode = 0;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    mTxtEnteredText.setGravity(Gravity.CENTER);
                }
            }
        });
        doneButton = textDialog.findViewById(R.id.iv_done);
        // The layout's own TextView serves as the render source for the finished text; its drawing
        // cache supplies the pixels that become the sticker.
        final TextView mText = textDialog.findViewById(R.id.txtEnteredText);
        mText.setDrawingCacheEnabled(true);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String str = textInput.getText().toString();
                // Empty or blank input leaves the dialog open so the user can keep typing; only
                // text with something visible turns into a sticker.
                if (str.trim().isEmpty()) {
                    Toast.makeText(AdjustActivity.this,"text empty",Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mText.setText(str);
                    mText.setTypeface(textTypeface);
                    mText.setTextColor(textColor);
                    mText.setGravity(Gravity.CENTER);
                    // The drawing cache is wrapped in a new ImageView so that view can be measured
                    // and drawn onto a canvas of its own size.
                    ImageView imageView = new ImageView(AdjustActivity.this);
                    Bitmap bitmap = null;
                    mText.buildDrawingCache();
                    imageView.setImageBitmap(mText.getDrawingCache());
                    // Render the text view into a bitmap, measuring it first if it has not been laid out
                    if (imageView.getMeasuredHeight() <= 0) {
                        imageView.measure(-2, -2);
                        renderedTextBitmap = Bitmap.createBitmap(imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        renderCanvas = new Canvas(renderedTextBitmap);
                        imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                        imageView.draw(renderCanvas);
                        bitmap = renderedTextBitmap;
                    } else {
                        renderedTextBitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                        renderCanvas = new Canvas(renderedTextBitmap);
                        imageView.layout(imageView.getLeft(), imageView.getTop(), imageView.getRight(), imageView.getBottom());
                        imageView.draw(renderCanvas);
                        bitmap = renderedTextBitmap;
                    }
                    croppedTextBitmap = bitmap;
                    // cropToContent returns null only for a render with no visible pixel, which
                    // blank input, turned away above, would give.
                    croppedTextBitmap = cropToContent(croppedTextBitmap);
                    mText.setDrawingCacheEnabled(false);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    StickerView stickerView = new StickerView(AdjustActivity.this);
                    stickerView.setBitmap(croppedTextBitmap);
                    // Each text sticker fills the canvas layout and is centred; it is also tracked
                    // in stickerViews, separate from the image stickers in stickerList.
                    canvasLayout.addView(stickerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    stickerViews.add(stickerView);
                    // The new sticker is put in edit mode first; setSelectedSticker then takes the
                    // previous text sticker out of edit mode and records the new one.
                    stickerView.setInEdit(true);
                    setSelectedSticker(stickerView);
                    stickerView.setOperationListener(new StickerView.OperationListener() {
                        public void onStickerSelected(StickerView callingSticker) {
                            // selectedSticker is always non-null here because setSelectedSticker
                            // ran before this listener could fire.
                            selectedSticker.setInEdit(false);
                            selectedSticker = callingSticker;
                            selectedSticker.setInEdit(true);
                        }
                    });
                }
                // Reached only for non-blank text, since the blank case returns early and leaves
                // the dialog up.
                textDialog.dismiss();
            }
        });
        textDialog.show();
        // The window size is set after show() so the dialog fills the screen in both directions.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * The clicked id is matched against tab ids; the matching tab gets the translucent highlight,
     * and every other tab is cleared to transparent.
     */
    public void highlightAdjustTab(int clickedView) {
        for (int i = 0; i < this.adjustTabs.length; i++) {
            if (this.adjustTabs[i].getId() == clickedView) {
                this.adjustTabs[i].setBackgroundColor(getResources().getColor(R.color.black_trans2));
            } else {
                this.adjustTabs[i].setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Switching main menu tabs hides all five adjust panels first, then highlights the matching
     * menu tab and clears the rest; the bottom containers are shown or hidden by the caller.
     */
    public final void highlightMenuTab(int clickedView) {
        for (View v : this.adjustPanels) {
            v.setVisibility(View.GONE);
        }
        for (View tab : this.menuTabs) {
            if (tab.getId() == clickedView) {
                tab.setBackgroundColor(getResources().getColor(R.color.black_trans2));
            } else {
                tab.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Shows only the panel whose id matches; an id that matches none hides every panel.
     */
    public void showAdjustPanel(int clickedView) {
        for (int i = 0; i < this.adjustPanels.length; i++) {
            if (this.adjustPanels[i].getId() == clickedView) {
                this.adjustPanels[i].setVisibility(View.VISIBLE);
            } else {
                this.adjustPanels[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs from the ad callback, so the activity stays open until AdManager reports the
        // ad dismissed.
        AdManager.getInstance().showAd(this, new AdManager.AdCallback() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The on-screen back button closes at once, without the ad shown for the system back
            // key.
            case R.id.adjust_Back:
                finish();
                break;
            case R.id.adjust_Next:
                // Saving asks for confirmation first; No only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final AlertDialog dialog = builder.create();
                dialog.setTitle(getResources().getString(R.string.confirm));
                dialog.setMessage(getResources().getString(R.string.save_question));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both kinds of sticker leave edit mode before the save task captures
                        // canvasLayout, so the capture is taken with no sticker in edit mode.
                        if (selectedSticker != null) {
                            selectedSticker.setInEdit(false);
                        }
                        if (activeSticker != null) {
                            activeSticker.setInEdit(false);
                        }
                        SaveImageTask saveImageTask = new SaveImageTask();
                        // The save task captures canvasLayout in its onPreExecute and writes that
                        // image.
                        saveImageTask.execute(new Bitmap[]{currentBitmap});
                    }
                });
                // Shown only while the activity is alive; below API 17 isDestroyed does not exist,
                // so the version check short-circuits before it is called.
                if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
                    dialog.show();
                }
                break;
            case R.id.btn_brightness:
                // Opening a tab snapshots the current result as this slider's base and marks every
                // slider already away from neutral, so a later cancel still rebuilds those
                // adjustments.
                this.workingBitmap = this.currentBitmap;
                showAdjustPanel(R.id.lay_brightness);
                highlightAdjustTab(R.id.layBright);
                markEditedFlags();
                break;
            case R.id.btn_cancel1:
                // Cancel goes back to the original image and resets this one slider to neutral (25
                // here, 0 for hue). The other adjustments are then rebuilt from originalBitmap in
                // ApplyFiltersTask, whether or not this one had been marked as applied.
                this.currentBitmap = this.originalBitmap;
                this.workingBitmap = this.originalBitmap;
                this.SeekBright.setProgress(FilterIntensity.NEUTRAL);
                if (this.Bright.equals("ok")) {
                    this.Bright = "";
                }
                applyAdjustments(this.workingBitmap);
                break;
            // Example: with brightness and hue marked "ok", cancelling contrast resets its slider,
            // and ApplyFiltersTask rebuilds the preview as hue applied to brightness applied to
            // originalBitmap.
            case R.id.btn_cancel2:
                this.currentBitmap = this.originalBitmap;
                this.workingBitmap = this.originalBitmap;
                this.SeekContrast.setProgress(FilterIntensity.NEUTRAL);
                if (this.Cons.equals("ok")) {
                    this.Cons = "";
                }
                applyAdjustments(this.workingBitmap);
                break;
            case R.id.btn_cancel3:
                this.currentBitmap = this.originalBitmap;
                this.workingBitmap = this.originalBitmap;
                this.SeekSaturation.setProgress(FilterIntensity.NEUTRAL);
                if (this.Satu.equals("ok")) {
                    this.Satu = "";
                }
                applyAdjustments(this.workingBitmap);
                break;
            case R.id.btn_cancel4:
                this.currentBitmap = this.originalBitmap;
                this.workingBitmap = this.originalBitmap;
                this.SeekWarm.setProgress(FilterIntensity.NEUTRAL);
                if (this.Warm.equals("ok")) {
                    this.Warm = "";
                }
                applyAdjustments(this.workingBitmap);
                break;
            case R.id.btn_cancel5:
                this.currentBitmap = this.originalBitmap;
                this.workingBitmap = this.originalBitmap;
                this.SeekHue.setProgress(0);

                if (this.Hue.equals("ok")) {
                    this.Hue = "";
                }
                applyAdjustments(this.workingBitmap);
                break;
            case R.id.btn_contrast:
                this.workingBitmap = this.currentBitmap;
                markEditedFlags();
                showAdjustPanel(R.id.lay_contrast);
                highlightAdjustTab(R.id.layCons);
                break;
            case R.id.btn_hue:
                this.workingBitmap = this.currentBitmap;
                markEditedFlags();
                showAdjustPanel(R.id.lay_hue);
                highlightAdjustTab(R.id.layHue);
                break;
            case R.id.btn_satu:
                this.workingBitmap = this.currentBitmap;
                markEditedFlags();
                showAdjustPanel(R.id.lay_sat);
                highlightAdjustTab(R.id.laySatu);
                break;
            case R.id.btn_warmth:
                this.workingBitmap = this.currentBitmap;
                markEditedFlags();
                showAdjustPanel(R.id.lay_warmth);
                highlightAdjustTab(R.id.layWarmth);
                break;
            case R.id.ll_effect:
                // Effect toggles the adjust panel: the first tap opens it and hides the icon row,
                // the next tap hides everything. Either way the frame flag is cleared so the next
                // frame tap opens its panel.
                this.framePanelOpen = false;
                if (!effectPanelOpen) {
                    highlightMenuTab(R.id.ll_effect);
                    findViewById(R.id.llIcon).setVisibility(View.GONE);
                    AppUtils.slideUp(this, findViewById(R.id.llAdjust));
                } else {
                    hideAllPanels();
                }
                effectPanelOpen = !effectPanelOpen;
                break;
            // Mirror of the effect case for the icon row, clearing the effect flag instead.
            case R.id.ll_frame:
                effectPanelOpen = false;
                if (!this.framePanelOpen) {
                    highlightMenuTab(R.id.ll_frame);
                    findViewById(R.id.llAdjust).setVisibility(View.GONE);
                    AppUtils.slideUp(this, findViewById(R.id.llIcon));
                } else {
                    hideAllPanels();
                }
                this.framePanelOpen = !this.framePanelOpen;
                break;
            // Text always opens a new dialog rather than toggling, and closes both bottom panels.
            case R.id.ll_text:
                effectPanelOpen = false;
                this.framePanelOpen = false;
                highlightMenuTab(R.id.ll_text);
                findViewById(R.id.llAdjust).setVisibility(View.GONE);
                findViewById(R.id.llIcon).setVisibility(View.GONE);
                showTextDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wires the views into the panel, tab and menu arrays, attaches this activity as listener
        // for all five sliders, starts loading the photo in the background and fills the
        // horizontal icon row.
        setContentView(R.layout.activity_adjust);
        this.progressBar = findViewById(R.id.progressBar);
        this.previewImage = findViewById(R.id.image);
        this.adjustPanels[0] = findViewById(R.id.lay_brightness);
        this.adjustPanels[1] = findViewById(R.id.lay_contrast);
        this.adjustPanels[2] = findViewById(R.id.lay_sat);
        this.adjustPanels[3] = findViewById(R.id.lay_warmth);
        this.adjustPanels[4] = findViewById(R.id.lay_hue);
        this.adjustTabs[0] = findViewById(R.id.layBright);
        this.adjustTabs[1] = findViewById(R.id.layCons);
        this.adjustTabs[2] = findViewById(R.id.laySatu);
        this.adjustTabs[3] = findViewById(R.id.layWarmth);
        this.adjustTabs[4] = findViewById(R.id.layHue);
        this.SeekBright = findViewById(R.id.seek_bright);
        this.SeekWarm = findViewById(R.id.seek_warmth);
        this.SeekContrast = findViewById(R.id.seek_contrast);
        this.SeekSaturation = findViewById(R.id.seek_sat);
        this.SeekHue = findViewById(R.id.seek_hue);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.menuTabs[0] = findViewById(R.id.ll_effect);
        this.menuTabs[1] = findViewById(R.id.ll_text);
        this.menuTabs[2] = findViewById(R.id.ll_frame);
        this.iconRecycler = findViewById(R.id.recyclerIcon);
        this.canvasLayout = findViewById(R.id.frm_layout);
        stickerList = new ArrayList<>();
        this.SeekBright.setOnSeekBarChangeListener(this);
        this.SeekWarm.setOnSeekBarChangeListener(this);
        this.SeekContrast.setOnSeekBarChangeListener(this);
        this.SeekSaturation.setOnSeekBarChangeListener(this);
        this.SeekHue.setOnSeekBarChangeListener(this);
        this.canvasLayout.setOnClickListener(new FrameClickListener(this));

        // The load runs while the rest of onCreate continues; canvasLayout is sized in
        // LoadImageTask once the bitmap arrives.
        new LoadImageTask().execute();

        TypedArray iconArray = getResources().obtainTypedArray(R.array.icon);
        iconResIds = new int[iconArray.length()];
        int iconCount = iconResIds.length;
        for (int i = 0; i < iconCount; i++) {
            iconResIds[i] = iconArray.getResourceId(i, 0);
        }
        // The TypedArray is recycled once the ids are copied out, as its contract requires.
        iconArray.recycle();

        iconAdapter = new IconAdapter(iconResIds, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.iconRecycler.setLayoutManager(layoutManager);
        this.iconRecycler.setHasFixedSize(true);
        this.iconRecycler.setAdapter(this.iconAdapter);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also fires when a cancel button calls setProgress with a new value, so a reset
        // leaves the neutral value here.
        this.seekProgress = progress;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Filtering runs only when a drag ends, not on each step; each slider id maps to the name
        // SingleAdjustTask matches, and any other seek bar is ignored.
        switch (seekBar.getId()) {
            case R.id.seek_bright:

                new SingleAdjustTask().execute(new String[]{"bright"});
                return;

            case R.id.seek_contrast:
                new SingleAdjustTask().execute(new String[]{"contrast"});
                return;
            case R.id.seek_hue:
                new SingleAdjustTask().execute(new String[]{"hue"});
                return;

            case R.id.seek_sat:
                new SingleAdjustTask().execute(new String[]{"sat"});
                return;

            case R.id.seek_warmth:
                new SingleAdjustTask().execute(new String[]{"warmth"});
                return;

            default:
                return;
        }
    }

    /**
     * Sets flags but never clears them; brightness, contrast, saturation and warmth count as
     * edited when away from FilterIntensity.NEUTRAL, hue when away from 0.
     */
    public final void markEditedFlags() {
        if (this.SeekBright.getProgress() != FilterIntensity.NEUTRAL) {
            this.Bright = "ok";
        }
        if (this.SeekContrast.getProgress() != FilterIntensity.NEUTRAL) {
            this.Cons = "ok";
        }
        if (this.SeekSaturation.getProgress() != FilterIntensity.NEUTRAL) {
            this.Satu = "ok";
        }
        if (this.SeekWarm.getProgress() != FilterIntensity.NEUTRAL) {
            this.Warm = "ok";
        }
        if (this.SeekHue.getProgress() != 0) {
            this.Hue = "ok";
        }
    }


    /**
     * Closes both bottom containers and all adjust panels and clears every menu highlight; the
     * open flags are left to the caller.
     */
    public final void hideAllPanels() {
        for (View v : this.adjustPanels) {
            v.setVisibility(View.GONE);
        }
        for (View tab : this.menuTabs) {
            tab.setBackgroundColor(Color.TRANSPARENT);
        }
        findViewById(R.id.llAdjust).setVisibility(View.GONE);
        findViewById(R.id.llIcon).setVisibility(View.GONE);
    }

    /**
     * The dialog is created once per activity and reused; it cannot be cancelled by the user, so
     * it stays up until hideLoading.
     */
    public static void showLoading(AdjustActivity activity) {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new ProgressDialog(activity);
            activity.loadingDialog.setMessage(activity.getString(R.string.please_wait));
            activity.loadingDialog.setIndeterminate(true);
            activity.loadingDialog.setCancelable(false);
        }
        activity.loadingDialog.show();
    }

    @Override
    public void addIconSticker(int position) {
        // position indexes iconResIds, the array given to IconAdapter. The new sticker is added
        // last to canvasLayout, so it draws above earlier stickers, and it becomes the image
        // sticker in edit mode.
        int iconResId = this.iconResIds[position];
        ImageSticker imageSticker = new ImageSticker(this);
        imageSticker.setImageResource(iconResId);
        imageSticker.setOperationListener(new ImageStickerListener(this, imageSticker));
        this.canvasLayout.addView(imageSticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.stickerList.add(imageSticker);
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        this.activeSticker = imageSticker;
        this.activeSticker.setInEdit(true);
    }


    /**
     * Applies one named adjustment to workingBitmap using the shared seekProgress. Unknown names
     * return null.
     */
    public class SingleAdjustTask extends AsyncTask {
        public Bitmap resultBitmap;

        public SingleAdjustTask() {
            this.resultBitmap = null;
        }


        @Override
        public void onPreExecute() {
            // The spinner is shown while rendering and hidden in onPostExecute.
            if (AdjustActivity.this.progressBar != null) {
                AdjustActivity.this.progressBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public Object doInBackground(Object[] args) {
            // Each branch installs one filter on a fresh GPUImage, sets its strength from
            // seekProgress through FilterIntensity and renders workingBitmap offscreen with it.
            // The result becomes currentBitmap, while workingBitmap stays the base for further
            // drags.
            String adjustmentName = ((String[]) args)[0];
            GPUImage gpuImage = new GPUImage(AdjustActivity.this);
            Log.e("str_Name", adjustmentName + " ," + AdjustActivity.this.seekProgress);
            GPUImageBrightnessFilter brightnessFilter;
            if (adjustmentName.equals("bright")) {
                brightnessFilter = new GPUImageBrightnessFilter();
                gpuImage.filter = brightnessFilter;
                gpuImage.renderer.setFilter(gpuImage.filter);
                gpuImage.requestRender();
                FilterIntensity f = new FilterIntensity(brightnessFilter);
                f.setIntensity(seekProgress);
                gpuImage.requestRender();
                resultBitmap = gpuImage.getBitmapWithFilterApplied(AdjustActivity.this.workingBitmap);
            } else if (adjustmentName.equals("warmth")) {
                GPUImageWhiteBalanceFilter warmthFilter = new GPUImageWhiteBalanceFilter();
                gpuImage.filter = warmthFilter;
                gpuImage.renderer.setFilter(gpuImage.filter);
                gpuImage.requestRender();
                FilterIntensity f = new FilterIntensity(warmthFilter);
                f.setIntensity(seekProgress);
                gpuImage.requestRender();
                resultBitmap = gpuImage.getBitmapWithFilterApplied(AdjustActivity.this.workingBitmap);
            } else if (adjustmentName.equals("contrast")) {
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                gpuImage.filter = contrastFilter;
                gpuImage.renderer.setFilter(gpuImage.filter);
                gpuImage.requestRender();
                FilterIntensity f = new FilterIntensity(contrastFilter);
                f.setIntensity(seekProgress);
                gpuImage.requestRender();
                resultBitmap = gpuImage.getBitmapWithFilterApplied(AdjustActivity.this.workingBitmap);
            } else if (adjustmentName.equals("sat")) {
                GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter();
                gpuImage.filter = saturationFilter;
                gpuImage.renderer.setFilter(gpuImage.filter);
                gpuImage.requestRender();
                FilterIntensity f = new FilterIntensity(saturationFilter);
                f.setIntensity(seekProgress);
                gpuImage.requestRender();
                resultBitmap = gpuImage.getBitmapWithFilterApplied(AdjustActivity.this.workingBitmap);
            } else if (adjustmentName.equals("hue")) {
                GPUImageHueFilter hueFilter = new GPUImageHueFilter();
                gpuImage.filter = hueFilter;
                gpuImage.renderer.setFilter(gpuImage.filter);
                gpuImage.requestRender();
                FilterIntensity f = new FilterIntensity(hueFilter);
                f.setIntensity(seekProgress);
                gpuImage.requestRender();
                resultBitmap = gpuImage.getBitmapWithFilterApplied(AdjustActivity.this.workingBitmap);
            }
            return this.resultBitmap;
        }

        @Override
        public void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            if (!AdjustActivity.this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !AdjustActivity.this.isDestroyed())) {
                if (AdjustActivity.this.progressBar != null) {
                    AdjustActivity.this.progressBar.setVisibility(View.GONE);
                }
                Log.e("result", "" + bitmap);
                AdjustActivity.setPreviewBitmap(AdjustActivity.this, bitmap);
                AdjustActivity.getPreviewImage(AdjustActivity.this).setImageBitmap(bitmap);
                // Marking again here records the slider just released once its change is on
                // screen.
                AdjustActivity.this.markEditedFlags();
            }
        }
    }

    /**
     * Loads the photo through AppUtils.loadBitmap off the main thread while the loading dialog is
     * up.
     */
    public class LoadImageTask extends AsyncTask {
        public LoadImageTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AdjustActivity.showLoading(AdjustActivity.this);
        }

        @Override
        public Object doInBackground(Object[] voids) {
            AdjustActivity.this.initialBitmap = AppUtils.loadBitmap(AdjustActivity.this);
            return AdjustActivity.this.initialBitmap;
        }

        @Override
        public void onPostExecute(final Object result) {
            final Bitmap bitmap = (Bitmap) result;
            super.onPostExecute(bitmap);
            if (!AdjustActivity.this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !AdjustActivity.this.isDestroyed())) {
                AdjustActivity.hideLoading(AdjustActivity.this);
                // A null load leaves the preview empty and currentBitmap and originalBitmap unset.
                if (bitmap != null) {
                    AdjustActivity.this.currentBitmap = AdjustActivity.this.initialBitmap;
                    AdjustActivity.this.originalBitmap = AdjustActivity.this.initialBitmap;
                    AdjustActivity.this.previewImage.setImageBitmap(AdjustActivity.this.initialBitmap);
                    // canvasLayout takes the bitmap's pixel size so stickers sit over the image
                    // and the saved capture matches it; for example a 1080 by 1350 bitmap requests
                    // a 1080 by 1350 layout.
                    AdjustActivity.this.canvasLayout.getLayoutParams().width = AdjustActivity.this.initialBitmap.getWidth();
                    AdjustActivity.this.canvasLayout.getLayoutParams().height = AdjustActivity.this.initialBitmap.getHeight();
                    AdjustActivity.this.canvasLayout.postInvalidate();
                    AdjustActivity.this.canvasLayout.requestLayout();
                }
            }
        }
    }

    /**
     * Rebuilds the image from the bitmap given to the constructor by chaining every adjustment
     * marked "ok".
     */
    public class ApplyFiltersTask extends AsyncTask {
        public Bitmap resultBitmap;

        public ApplyFiltersTask(final Bitmap result) {
            this.resultBitmap = result;
        }

        @Override
        public void onPreExecute() {
            if (AdjustActivity.this.progressBar != null) {
                AdjustActivity.this.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Object doInBackground(Object[] args) {
            // Slider values arrive as strings in the order applyAdjustments builds them:
            // brightness, contrast, saturation, warmth, hue.
            String[] params = (String[]) args;
            int brightProgress = Integer.parseInt(params[0]);
            int contrastProgress = Integer.parseInt(params[1]);
            int saturationProgress = Integer.parseInt(params[2]);
            int warmthProgress = Integer.parseInt(params[3]);
            int hueProgress = Integer.parseInt(params[4]);
            GPUImage gpuImage = new GPUImage(AdjustActivity.this);
            // Filters run in the fixed order brightness, contrast, saturation, warmth, hue, each
            // on the previous output; an unmarked adjustment is skipped, and with none marked the
            // input comes back unchanged.
            if (AdjustActivity.this.Bright.equals("ok")) {
                GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
                gpuImage.filter = brightnessFilter;
                gpuImage.renderer.setFilter(gpuImage.filter);
                gpuImage.requestRender();
                FilterIntensity f = new FilterIntensity(brightnessFilter);
                f.setIntensity(brightProgress);
                gpuImage.requestRender();
                resultBitmap = gpuImage.getBitmapWithFilterApplied(resultBitmap);
            }
            if (AdjustActivity.this.Cons.equals("ok")) {
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                gpuImage.filter = contrastFilter;
                gpuImage.renderer.setFilter(gpuImage.filter);
                gpuImage.requestRender();
                FilterIntensity f = new FilterIntensity(contrastFilter);
                f.setIntensity(contrastProgress);
                gpuImage.requestRender();
                resultBitmap = gpuImage.getBitmapWithFilterApplied(resultBitmap);
            }
            if (AdjustActivity.this.Satu.equals("ok")) {
                GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter();
                gpuImage.filter = saturationFilter;
                gpuImage.renderer.setFilter(gpuImage.filter);
                gpuImage.requestRender();
                FilterIntensity f = new FilterIntensity(saturationFilter);
                f.setIntensity(saturationProgress);
                gpuImage.requestRender();
                resultBitmap = gpuImage.getBitmapWithFilterApplied(resultBitmap);
            }
            if (AdjustActivity.this.Warm.equals("ok")) {
                GPUImageWhiteBalanceFilter warmthFilter = new GPUImageWhiteBalanceFilter();
                gpuImage.filter = warmthFilter;
                gpuImage.renderer.setFilter(gpuImage.filter);
                gpuImage.requestRender();
                FilterIntensity f = new FilterIntensity(warmthFilter);
                f.setIntensity(warmthProgress);
                gpuImage.requestRender();
                resultBitmap = gpuImage.getBitmapWithFilterApplied(resultBitmap);
            }
            if (AdjustActivity.this.Hue.equals("ok")) {
                GPUImageHueFilter hueFilter = new GPUImageHueFilter();
                gpuImage.filter = hueFilter;
                gpuImage.renderer.setFilter(gpuImage.filter);
                gpuImage.requestRender();
                FilterIntensity f = new FilterIntensity(hueFilter);
                f.setIntensity(hueProgress);
                gpuImage.requestRender();
                resultBitmap = gpuImage.getBitmapWithFilterApplied(resultBitmap);
            }
            return resultBitmap;
        }

        @Override
        public void onPostExecute(final Object result) {
            final Bitmap bitmap = (Bitmap) result;
            if (!AdjustActivity.this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !AdjustActivity.this.isDestroyed())) {
                if (progressBar != null) {
                    AdjustActivity.this.progressBar.setVisibility(View.GONE);
                }
                // Unlike SingleAdjustTask, the rebuilt image also becomes workingBitmap, the base
                // for the next drag.
                AdjustActivity.this.workingBitmap = bitmap;
                setPreviewBitmap(AdjustActivity.this, bitmap);
                AdjustActivity.getPreviewImage(AdjustActivity.this).setImageBitmap(AdjustActivity.this.workingBitmap);
            }
        }
    }

    /**
     * Captures canvasLayout, the photo with its stickers, to a JPEG and opens the share screen
     * with the file's path.
     */
    public class SaveImageTask extends AsyncTask {
        public Bitmap localBitmap;

        public SaveImageTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loading dialog covers both the capture and the write; onPostExecute hides it.
            AdjustActivity.showLoading(AdjustActivity.this);
            // The view hierarchy is drawn here on the main thread; the capture gets the canvas
            // size at that moment, and a zero width or height makes createBitmap throw.
            canvasLayout.setDrawingCacheEnabled(true);
            localBitmap = Bitmap.createBitmap(AdjustActivity.this.canvasLayout.getWidth(), AdjustActivity.this.canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(localBitmap);
            canvas.setBitmap(localBitmap);
            // White is painted first so transparent areas come out white in the JPEG instead of
            // black.
            canvas.drawColor(Color.WHITE);
            // A second Canvas on the same bitmap draws the layout over the white fill.
            AdjustActivity.this.canvasLayout.draw(new Canvas(localBitmap));
        }

        @Override
        public Object doInBackground(Object[] args) {
            // Only the file is written off the main thread.
            return AdjustActivity.this.saveBitmapToFile(localBitmap);
        }

        @Override
        public void onPostExecute(Object result) {
            String string = (String) result;
            super.onPostExecute(string);
            if (!AdjustActivity.this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !AdjustActivity.this.isDestroyed())) {
                AdjustActivity.hideLoading(AdjustActivity.this);
                // A null or empty path means the write failed, so nothing is shared.
                if (!TextUtils.isEmpty(string)) {
                    AdjustActivity.this.shareImage(string);
                }
            }
        }
    }

    /**
     * The share screen receives the file path under the "IMAGES" extra and is started only from
     * the ad callback.
     */
    public final void shareImage(String mFileName) {
        final Intent intent = new Intent(this, ShareImageActivity.class);
        intent.putExtra("IMAGES", mFileName);
        AdManager.getInstance().showAd(this, new AdManager.AdCallback() {
            @Override
            public void onAdDismissed() {
                startActivity(intent);
            }
        });

    }




    /**
     * Color cells are 80 raw pixels, with no density scaling.
     */
    public static int getCellSize() {
        return 80;
    }
    // HSV to RGB conversion
    public static int hsvToColor(float h, float s, float v) {
        // Alpha 255 makes every palette color opaque; h is in degrees and s and v run from 0 to 1.
        return Color.HSVToColor(255, new float[]{h, s, v});
    }
    /**
     * Finds the bounding box of pixels with nonzero alpha and copies that box out. Example: in a
     * 10 by 5 bitmap whose only visible pixels are (2,1) and (6,3), the box runs x 2 to 6 and y 1
     * to 3, giving a 5 by 3 crop at (2,1).
     */
    public Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The bounds start crossed (left at width, right at -1), so any visible pixel pulls them
        // into range and an image with none leaves them crossed.
        int leftCrop = width;
        int rightCrop = -1;
        int topCrop = height;
        int bottomCrop = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Shifting the ARGB int right 24 bits and masking with 255 yields the alpha
                // channel.
                if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < leftCrop) {
                        leftCrop = x;
                    }
                    if (x > rightCrop) {
                        rightCrop = x;
                    }
                    if (y < topCrop) {
                        topCrop = y;
                    }
                    if (y > bottomCrop) {
                        bottomCrop = y;
                    }
                }
            }
        }
        if (rightCrop < leftCrop || bottomCrop < topCrop) {
            return null;
        }
        // The +1 turns the inclusive end coordinates into a width and height.
        return Bitmap.createBitmap(bitmap, leftCrop, topCrop, (rightCrop - leftCrop) + 1, (bottomCrop - topCrop) + 1);
    }

    public final void applyAdjustments(Bitmap source) {
        // Builds ApplyFiltersTask's arguments from all five sliders' current positions, in the
        // order its doInBackground parses them.
        new ApplyFiltersTask(source).execute(new String[]{"" + this.SeekBright.getProgress(), "" + this.SeekContrast.getProgress(), "" + this.SeekSaturation.getProgress(), "" + this.SeekWarm.getProgress(), "" + this.SeekHue.getProgress()});
    }

    /**
     * s must be non-null, since it is put in edit mode right after the previous selection is
     * cleared.
     */
    public final void setSelectedSticker(StickerView s) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        this.selectedSticker = s;
        selectedSticker.setInEdit(true);
    }

    public final String saveBitmapToFile(Bitmap bitmap) {
        // Output goes to a Glitter Photo folder at the root of external storage, created if
        // missing.
        File filesDir = Environment.getExternalStorageDirectory();
        File folder = new File(filesDir.getAbsolutePath() + "/Glitter Photo");
        folder.mkdirs();
        // Names are the local time to the second plus .jpeg, so two saves in the same second share
        // a name and the second write replaces the first file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = simpleDateFormat.format(new Date()) + ".jpeg";

        File file = new File(folder, fileName);
        file.renameTo(file);
        String fileUri = new StringBuilder("file://").append(filesDir.getAbsolutePath()).append("/").append("Glitter Photo").append("/").append(fileName).toString();
        String path = filesDir.getAbsolutePath() + "/" + "Glitter Photo" + "/" + fileName;
        Log.d("cache uri=", fileUri);
        // The stream is also closed when compress or flush throws.
        try (OutputStream fout = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            // The media scanner broadcast lets gallery apps find the new file.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
