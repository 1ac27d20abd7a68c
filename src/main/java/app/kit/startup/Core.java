package app.kit.startup;

import android.content.Context;
import android.util.Log;

import app.kit.startup.services.common.IdManager;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The kit host: sorts the kits by their dependencies, initializes each with a callback that counts
 * the finished kits, and runs them on its own executor.
 */
public class Core {
    public static final String TAG = "Fabric";
    private static final Logger LOGGER = new Logger();

    public final Context context;
    public final Kit[] kits;
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * A cached pool creates threads as they are needed and reuses idle ones.
     */
    public final ExecutorService executorService = Executors.newCachedThreadPool();
    /** Told once every kit has finished, or of each kit that failed. */
    public Callback<Core> handler = new Callback<Core>() {
        @Override
        public void onSuccess(Core core) {
            Log.d(TAG, "Initialized " + core.kits.length + " kits");
        }

        @Override
        public void onFailure(Exception exception) {
            Log.e(TAG, "A kit failed to initialize", exception);
        }
    };

    public Core(Context context, Kit... kits) {
        // Holds the application context, so the core never keeps an activity alive.
        this.context = context.getApplicationContext();
        // Cloned so that sorting in with() does not reorder the caller's array.
        this.kits = kits.clone();
    }

    /**
     * Creates the core and starts the given kits, the ones depended on first.
     */
    public static Core with(Context context, Kit... kits) {
        Core core = new Core(context, kits);
        // The order comes from Kit's own comparison. Initialization and execution both follow it.
        Arrays.sort(core.kits);
        // Starts at the number of kits, one count for each kit that finishes.
        CountdownCallback countdown = new CountdownCallback(core, core.kits.length);
        // One IdManager is shared by all kits.
        IdManager idManager = new IdManager();
        for (Kit kit : core.kits) {
            kit.initialize(core.context, core, countdown, idManager);
        }
        // Every kit is initialized before any kit executes, so each one has its context and
        // countdown before work starts.
        for (Kit kit : core.kits) {
            kit.execute();
        }
        return core;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /** Decides which messages of the kits are written to the log. */
    public static class Logger {
        public boolean isLoggable(String tag, int level) {
            return Log.isLoggable(tag, level);
        }
    }
}
