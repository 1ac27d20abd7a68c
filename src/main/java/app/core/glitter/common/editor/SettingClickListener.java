package app.core.glitter.common.editor;

import android.view.View;

import com.zenlavo.auto.glittereffect.edit.MainActivity;

/** The setting tab: highlights it and shows the opacity bar instead of the bokeh list. */
public class SettingClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SettingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Tab 2 is the setting tab. This mirrors the frame tab: the opacity bar shows and the
        // bokeh list is gone.
        MainActivity.setTabHighlight(this.activity, 2);
        this.activity.settingContainer.setVisibility(View.VISIBLE);
        this.activity.recyclerBokeh.setVisibility(View.GONE);
    }
}
