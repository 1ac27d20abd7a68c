/*
 * A click listener that passes its stored activity to the activity's static confirmExit on each
 * click; the clicked view itself is ignored.
 */
package app.core.glitter.common.editor;

import android.view.View;

import com.zenlavo.auto.glittereffect.edit.MainActivity;

/** The header's back: asks whether to leave. */
public class BackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.confirmExit(this.activity);
    }
}
