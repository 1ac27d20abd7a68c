/*
 * Runs one kit's startup work as a high-priority background task. Before running, it asks the kit
 * whether it can run and cancels itself if not. The background step then calls the kit's work, and
 * the outcome reaches the kit's callback either as the result or as a cancellation failure. Each
 * phase is timed under the kit's identifier.
 */
package app.kit.startup;

import android.util.Log;

import app.kit.startup.services.common.TimingTrace;
import app.kit.startup.services.concurrency.DependencyException;
import app.kit.startup.services.concurrency.Priority;
import app.kit.startup.services.concurrency.PriorityTask;

import java.util.concurrent.CancellationException;

public class InitTask<Result> extends PriorityTask<Void, Void, Result> {
    public final Kit<Result> kit;

    public InitTask(Kit<Result> kit) {
        this.kit = kit;
    }

    @Override
    public Result doInBackground(Void... params) {
        TimingTrace trace = startTrace("doInBackground");
        Result result = null;
        // A task cancelled during onPreExecute skips the kit's work and returns null.
        if (!isCancelled()) {
            result = this.kit.runInBackground();
        }
        trace.stop();
        return result;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        TimingTrace trace = startTrace("onPreExecute");
        // Starts as true so that any exception other than a dependency failure leaves the task
        // cancelled rather than running.
        boolean cancelled = true;
        try {
            cancelled = !this.kit.canRun();
        } catch (DependencyException exception) {
            // Dependency failures propagate to the caller, while the finally block still stops the
            // trace and, since cancelled stays true, cancels the task.
            throw exception;
        } catch (Exception e) {
            if (Core.getLogger().isLoggable(Core.TAG, Log.ERROR)) {
                Log.e(Core.TAG, "Failure onPreExecute()", e);
            }
        } finally {
            trace.stop();
            if (cancelled) {
                cancel(true);
            }
        }
    }

    @Override
    public void onPostExecute(Result result) {
        this.kit.callback.onSuccess(result);
    }

    @Override
    public void onCancelled(Result result) {
        // The result is ignored; the callback gets a CancellationException naming the kit.
        this.kit.callback.onFailure(new CancellationException(this.kit.getIdentifier() + " Initialization was cancelled"));
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    public final TimingTrace startTrace(String method) {
        // Joins identifier and phase, so identifier "core" with "onPreExecute" gives the trace
        // name "core.onPreExecute".
        TimingTrace trace = new TimingTrace(this.kit.getIdentifier() + "." + method, "KitInitialization");
        trace.start();
        return trace;
    }
}
