/*
 * Shows a loaded photo with a bokeh overlay on top, lets the user swap overlays from a sideways
 * strip, then saves the combined layout and moves on to AdjustActivity. onCreate binds views and
 * listeners and starts LoadImageTask, which scales the photo to the free screen area and stretches
 * a default overlay to the same size. Its onPostExecute then sizes mainLayout to the photo and
 * fills both image views. applyBokeh only replaces the overlay once backgroundBitmap exists.
 * SaveAndOpenTask captures mainLayout, writes it through AppUtils.saveBitmap and opens
 * AdjustActivity after an ad; both tasks share one progress dialog through showProgress and
 * hideProgress.
 */
package com.zenlavo.auto.glittereffect.edit;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.util.AdManager;
import app.util.AppUtils;
import app.core.glitter.common.editor.BackClickListener;
import app.core.glitter.common.editor.FrameClickListener;
import app.core.glitter.common.editor.IconAdapter;
import app.core.glitter.common.editor.NextClickListener;
import app.core.glitter.common.editor.SeekBarListener;
import app.core.glitter.common.editor.SettingClickListener;

import com.zenlavo.auto.glitter.R;
import com.zenlavo.auto.glittereffect.advance.AdjustActivity;

/**
 * The IconCallback contract is met by applyBokeh, which receives the tapped strip position.
 */
public class MainActivity extends AppCompatActivity implements IconAdapter.IconCallback {
	public RelativeLayout mainLayout;
	public ImageView blurImageView;

	public RecyclerView recyclerBokeh;
	/**
	 * Positions in the bokeh strip map to indexes in this array, so applyBokeh can use the adapter
	 * position directly.
	 */
	public int[] mBokehResIds;
	public IconAdapter bokehAdapter;
	public TextView frameBtn, settingBtn;
	public SeekBar seekOpacity;
	public RelativeLayout settingContainer;
	public ImageView originalImage;

	/**
	 * Written by LoadImageTask on its background thread and null until then, which is the signal
	 * applyBokeh checks.
	 */
	public Bitmap backgroundBitmap;
	public float screenWidth, availableHeight;
	public ProgressDialog progressDialog;
	/**
	 * Every overlay assigned here is stretched to exactly the background's width and height, so
	 * the two images line up pixel for pixel.
	 */
	public Bitmap overlayBitmap;
	public ImageView back,next;

	public static void setTabHighlight(MainActivity mainActivity, int position) {
		mainActivity.highlightTab(position);
	}

	public static void confirmExit(MainActivity mainActivity) {
		mainActivity.showExitDialog();
	}

	public static ImageView getBlurImageView(MainActivity mainActivity) {
		return mainActivity.blurImageView;
	}

	@Override
	public void onBackPressed() {

		// The exit dialog appears only after the ad callback fires, so back never closes the
		// screen directly.
		AdManager.getInstance().showAd(this,new AdManager.AdCallback() {
			@Override
			public void onAdFinished() {
				showExitDialog();
			}
		});
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);

		settingContainer = findViewById(R.id.settingContainer);


		blurImageView = findViewById(R.id.blurImageView);
		// Alpha here is on a 0 to 255 scale, so the overlay starts at about 100/255, or 39
		// percent, opacity.
		blurImageView.setImageAlpha(100);

		this.frameBtn = findViewById(R.id.frameBtn);
		this.settingBtn = findViewById(R.id.settingBtn);


		this.recyclerBokeh = findViewById(R.id.recyclerBokeh);
		originalImage = findViewById(R.id.originalImage);
		mainLayout = findViewById(R.id.lay_main);
		seekOpacity = findViewById(R.id.seekOpacity);
		back = findViewById(R.id.back);
		next = findViewById(R.id.next);
		back.setOnClickListener(new BackClickListener(this));
		next.setOnClickListener(new NextClickListener(this));
		seekOpacity.setOnSeekBarChangeListener(new SeekBarListener(this));
		this.frameBtn.setOnClickListener(new FrameClickListener(this));
		this.settingBtn.setOnClickListener(new SettingClickListener(this));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.screenWidth = (float) displayMetrics.widthPixels;
		// Height left for the photo is the screen height minus a fixed 150-unit band converted by
		// AppUtils.dpToPx, e.g. 1920 px minus 450 px at 3x density gives 1470.
		this.availableHeight = (float) (displayMetrics.heightPixels - AppUtils.dpToPx(this, 150));
		// Loading starts before the bokeh list is built; applyBokeh does nothing until the task has
		// set backgroundBitmap.
		LoadImageTask loadImageTask = new LoadImageTask();
		// screenWidth and availableHeight must already be set, because doInBackground reads them
		// as the scaling target.
		loadImageTask.execute();

		// Any entry that is not a resource yields 0 through the default passed to getResourceId,
		// and recycle releases the typed array once the ids are copied.
		TypedArray bokehArray = getResources().obtainTypedArray(R.array.bokeh);
		this.mBokehResIds = new int[bokehArray.length()];
		for (int i = 0; i < this.mBokehResIds.length; i++) {
			this.mBokehResIds[i] = bokehArray.getResourceId(i, 0);
		}
		bokehArray.recycle();
		this.bokehAdapter = new IconAdapter(this.mBokehResIds, this, this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// The bokeh strip scrolls sideways.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.recyclerBokeh.setLayoutManager(linearLayoutManager);
		this.recyclerBokeh.setHasFixedSize(true);
		this.recyclerBokeh.setAdapter(this.bokehAdapter);
		// Starts with the frame tab marked as selected and the settings tab plain.
		highlightTab(1);

		AppUtils.slideUp(this,recyclerBokeh);
	}

	@Override
	public void onDestroy() {
		// A dialog still showing when the activity is torn down would leave its window attached to
		// a dead activity, so it is dismissed first.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		super.onDestroy();

	}

	/**
	 * highlight views tab color
	 * @param position
	 */
	public final void highlightTab(int position) {
		// Both tabs are reset before one is marked, so at most one carries black_trans2; any
		// position other than 1 or 2 leaves both plain.
		frameBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimary));
		settingBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimary));

		if(position == 1)
		{
			frameBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.black_trans2));
		}
		else if(position == 2)
		{
			settingBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.black_trans2));
		}
	}

	public final void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.warning));
		builder.setMessage(getString(R.string.warning_message));

		DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Cancelling only closes the dialog, and the activity stays open.
				dialogInterface.cancel();
			}
		};
		builder.setNegativeButton(getString(R.string.no), noListener);
		DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		builder.setPositiveButton(getString(R.string.yes), yesListener);
		// isDestroyed exists only from API 17, so older devices check just isFinishing; showing a
		// dialog on a finishing activity would fail.
		if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
			builder.create().show();
		}
	}

	public static void showProgress(MainActivity mainActivity, String str) {
		// The dialog is created once and reused, with only its message changing between calls; it
		// cannot be cancelled, so the user waits for the task.
		if (mainActivity.progressDialog == null) {
			mainActivity.progressDialog = new ProgressDialog(mainActivity);
			mainActivity.progressDialog.setIndeterminate(true);
			mainActivity.progressDialog.setCancelable(false);
		}
		mainActivity.progressDialog.setMessage(str);
		mainActivity.progressDialog.show();
	}

	public static void hideProgress(MainActivity mainActivity) {
		// Does nothing when no dialog has been created or it is already hidden.
		if (mainActivity.progressDialog != null && mainActivity.progressDialog.isShowing()) {
			mainActivity.progressDialog.dismiss();
		}
	}

	public class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
		public LoadImageTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			MainActivity.showProgress(MainActivity.this, MainActivity.this.getString(R.string.please_wait));
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			Bitmap loaded = AppUtils.loadBitmap(MainActivity.this);
			// A missing or recycled source returns null, and onPostExecute then leaves the views
			// untouched.
			if (loaded == null || loaded.isRecycled()) {
				return null;
			}
			try {
				MainActivity.this.backgroundBitmap = AppUtils.scaleBitmap(loaded, (int) MainActivity.this.screenWidth, (int) MainActivity.this.availableHeight);
				// The default overlay is decoded at a 512 by 512 request, then stretched with
				// filtering off to the background's exact size.
				Bitmap overlay = AppUtils.decodeSampledResource(MainActivity.this, R.drawable.overlay_00001, 512, 512);
				MainActivity.this.overlayBitmap = Bitmap.createScaledBitmap(overlay, MainActivity.this.backgroundBitmap.getWidth(), MainActivity.this.backgroundBitmap.getHeight(), false);
				return MainActivity.this.backgroundBitmap;
			} catch (OutOfMemoryError unused) {
				return null;
			}
		}

		@Override
		public void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// The same alive check as showExitDialog keeps the task from touching views after the
			// user has left.
			if (!MainActivity.this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !MainActivity.this.isDestroyed())) {
				MainActivity.hideProgress(MainActivity.this);
				if (bitmap != null) {
					// mainLayout takes the scaled photo's pixel size, so the captured result
					// matches the photo rather than the screen; requestLayout applies the new
					// params.
					MainActivity.this.mainLayout.getLayoutParams().width = bitmap.getWidth();
					MainActivity.this.mainLayout.getLayoutParams().height = bitmap.getHeight();
					MainActivity.this.mainLayout.postInvalidate();
					MainActivity.this.mainLayout.requestLayout();
					MainActivity.getBlurImageView(MainActivity.this).setImageBitmap(MainActivity.this.overlayBitmap);
					originalImage.setImageBitmap(backgroundBitmap);
				}
			}
		}
	}

	public class SaveAndOpenTask extends AsyncTask<Void, Void, Void> {
		public Bitmap capturedBitmap;

		public SaveAndOpenTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			MainActivity.showProgress(MainActivity.this, MainActivity.this.getString(R.string.please_wait));
			// The layout is captured here on the main thread; only the file is written in the
			// background.
			MainActivity.this.mainLayout.setDrawingCacheEnabled(true);
			// This copies the drawing cache so the pixels survive the cache being switched off on
			// the next line.
			capturedBitmap = Bitmap.createBitmap(MainActivity.this.mainLayout.getDrawingCache());
			MainActivity.this.mainLayout.setDrawingCacheEnabled(false);
		}

		@Override
		public Void doInBackground(Void... params) {
			// Only the file write runs off the main thread.
			AppUtils.saveBitmap(MainActivity.this, capturedBitmap);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!MainActivity.this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !MainActivity.this.isDestroyed())) {
				MainActivity.hideProgress(MainActivity.this);
				// The intent is built first, and AdjustActivity starts only when the ad reports it
				// has finished.
				Intent intent = new Intent(MainActivity.this, AdjustActivity.class);
				AdManager.getInstance().showAd(MainActivity.this, new AdManager.AdCallback() {
					@Override
					public void onAdFinished() {
						startActivity(intent);
					}
				});
			}
		}
	}

	@Override
	public void applyBokeh(int position) {
		// Each chosen bokeh is decoded at 512 by 512 then stretched to the background size, so it
		// does nothing until the background has loaded.
		if (this.backgroundBitmap == null) {
			return;
		}
		// blurImageView keeps its current alpha, so only the overlay picture changes.
		this.overlayBitmap = Bitmap.createScaledBitmap(AppUtils.decodeSampledResource(this, this.mBokehResIds[position],512,512), this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight(), false);
		this.blurImageView.setImageBitmap(this.overlayBitmap);
	}
}
