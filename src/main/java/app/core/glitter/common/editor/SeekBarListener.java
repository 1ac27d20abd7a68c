/*
 * Passes each change of the opacity seek bar straight to the overlay image's alpha, which it reads
 * from the activity through a static getter; touch start and stop do nothing.
 */
package app.core.glitter.common.editor;

import android.widget.SeekBar;

import com.zenlavo.auto.glittereffect.edit.MainActivity;

/** The opacity bar: sets the overlay's alpha. */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public SeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setImageAlpha takes 0, clear, to 255, opaque; changes from the user and from code both
        // apply.
        MainActivity.getBlurImageView(this.activity).setImageAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
