package app.kit.startup.services.concurrency;

import android.os.AsyncTask;

/**
 * A background task that states its priority.
 */
public abstract class PriorityTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Subclasses report their level; the AsyncTask lifecycle itself is unchanged.
     */
    public abstract Priority getPriority();
}
