package app.core.glitter.common.editor;

import android.view.View;

import com.zenlavo.auto.glittereffect.edit.MainActivity;

/** The header's next: saves the picture and opens the adjust screen. */
public class NextClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each tap creates a new SaveAndOpenTask as an inner instance of this activity.
        this.activity.new SaveAndOpenTask().execute();
    }
}
