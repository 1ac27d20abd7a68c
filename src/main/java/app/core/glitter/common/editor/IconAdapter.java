/*
 * A recycler adapter that shows one square ImageView per drawable id and reports the tapped item's
 * position to its callback. Cells are built in code rather than inflated, bound by position to the
 * id array, and each holder sets its click listener once, so recycling reuses it.
 */
package app.core.glitter.common.editor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

/** A strip of drawables; a tap tells the callback which one. */
public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder> {
    public final int[] resIds;
    public final Context context;
    public final IconCallback callback;

    public interface IconCallback {
        void applyBokeh(int position);
    }

    public IconAdapter(int[] resIds, Context context, IconCallback callback) {
        this.resIds = resIds;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(this.context);
        int size = AppUtils.dpToPx(this.context, 64);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // The padding is an eighth of the side on each edge, so a 128 px cell keeps its picture in
        // the middle 96 px.
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new IconHolder(view);
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(this.resIds[position]);
    }

    @Override
    public int getItemCount() {
        return this.resIds.length;
    }

    public class IconHolder extends RecyclerView.ViewHolder {
        public IconHolder(ImageView view) {
            super(view);
            view.setOnClickListener(v -> {
                // The position is read at tap time, not bind time, so a recycled holder reports
                // its current item; NO_POSITION, during a pending change, is skipped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    IconAdapter.this.callback.applyBokeh(position);
                }
            });
        }
    }
}
