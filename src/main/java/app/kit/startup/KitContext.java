package app.kit.startup;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * The context a kit runs with: its files and cache live in their own folder, the given path under
 * the app's own folders.
 */
public class KitContext extends ContextWrapper {
    public final String identifier;
    public final String path;

    public KitContext(Context base, String identifier, String path) {
        super(base);
        this.identifier = identifier;
        this.path = path;
    }

    @Override
    public File getFilesDir() {
        return ownFolder(super.getFilesDir());
    }

    @Override
    public File getCacheDir() {
        return ownFolder(super.getCacheDir());
    }

    private File ownFolder(File parent) {
        // path is relative to the app's folder. For a path of "kit", files go under filesDir/kit
        // and cache under cacheDir/kit.
        File folder = new File(parent, this.path);
        // Made on every call, so callers can write to the folder straight away. An existing folder
        // is left as it is.
        folder.mkdirs();
        return folder;
    }
}
