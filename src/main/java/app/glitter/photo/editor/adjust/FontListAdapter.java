/*
 * A grid adapter that shows the same sample text once per font file name, each cell drawn in the
 * typeface loaded from that asset. The position serves as both the item id and the index into the
 * name array, and each cell is either a reused or a new TextView.
 */
package app.glitter.photo.editor.adjust;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppUtils;

/** The font grid: each cell a sample text in one of the asset fonts. */
public class FontListAdapter extends BaseAdapter {
    public static final String SAMPLE = "Abc";
    public final Context context;
    public final String[] fontFileNames;

    public FontListAdapter(Context context, String[] fontFileNames) {
        this.context = context;
        this.fontFileNames = fontFileNames;
    }

    @Override
    public int getCount() {
        return this.fontFileNames.length;
    }

    @Override
    public Object getItem(int position) {
        return this.fontFileNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; its size, text and typeface are
        // all set again below.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(this.context);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this.context, 48)));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(20);
        cell.setText(SAMPLE);
        // The typeface is read from the assets again on every bind, so scrolling repeats the load.
        cell.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontFileNames[position]));
        return cell;
    }
}
