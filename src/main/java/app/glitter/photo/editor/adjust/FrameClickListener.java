package app.glitter.photo.editor.adjust;

import android.view.View;

import com.zenlavo.auto.glittereffect.advance.AdjustActivity;

/** A tap on the canvas outside the stickers takes edit mode from the active image and text stickers. */
public class FrameClickListener implements View.OnClickListener {
    public final AdjustActivity activity;

    public FrameClickListener(AdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Either sticker may be null before any is chosen. Each one is cleared on its own.
        if (this.activity.activeSticker != null) {
            this.activity.activeSticker.setInEdit(false);
        }
        if (this.activity.selectedSticker != null) {
            this.activity.selectedSticker.setInEdit(false);
        }
    }
}
