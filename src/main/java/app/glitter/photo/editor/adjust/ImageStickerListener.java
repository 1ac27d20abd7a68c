package app.glitter.photo.editor.adjust;

import app.glitter.photo.editor.sticker.ImageSticker;
import app.glitter.photo.editor.sticker.StickerView;

import com.zenlavo.auto.glittereffect.advance.AdjustActivity;

/** Selecting an image sticker makes it the active one, in edit mode, and takes edit mode from the one before. */
public class ImageStickerListener implements StickerView.OperationListener {
    public final AdjustActivity activity;
    public final ImageSticker sticker;

    public ImageStickerListener(AdjustActivity activity, ImageSticker sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void onStickerSelected(StickerView stickerView) {
        // Skipped when the previous sticker is this one, so selecting it again keeps edit mode on.
        if (this.activity.activeSticker != null && this.activity.activeSticker != this.sticker) {
            this.activity.activeSticker.setInEdit(false);
        }
        // Only activeSticker changes here. selectedSticker is left as it was.
        this.activity.activeSticker = this.sticker;
        this.sticker.setInEdit(true);
    }
}
