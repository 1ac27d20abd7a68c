package app.core.glitter.common.editor;

import android.view.View;

import com.zenlavo.auto.glittereffect.edit.MainActivity;

/** The frame tab: highlights it and shows the bokeh list instead of the settings. */
public class FrameClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public FrameClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Tab 1 is the frame tab. The two visibility calls swap the panels so only the bokeh list
        // shows.
        MainActivity.setTabHighlight(this.activity, 1);
        this.activity.recyclerBokeh.setVisibility(View.VISIBLE);
        this.activity.settingContainer.setVisibility(View.GONE);
    }
}
