/*
 * A sticker view that decodes a drawable resource to a bitmap and hands it to setBitmap, which
 * centres it afresh.
 */
package app.glitter.photo.editor.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;

/** A sticker that shows a drawable. */
public class ImageSticker extends StickerView {
    public ImageSticker(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }
}
