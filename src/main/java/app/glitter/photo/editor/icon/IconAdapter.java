package app.glitter.photo.editor.icon;

import android.content.Context;

/** The adjust screen's sticker strip: the bokeh editor's icon strip, whose taps add a sticker. */
public class IconAdapter extends app.core.glitter.common.editor.IconAdapter {
    public interface IconListener {
        void addIconSticker(int position);
    }

    public IconAdapter(int[] resIds, Context context, IconListener listener) {
        // Adapts the listener to the parent's callback, so a tap calls addIconSticker with its
        // position.
        super(resIds, context, listener::addIconSticker);
    }
}
