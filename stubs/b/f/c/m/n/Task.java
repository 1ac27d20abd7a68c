// Stand-in for the task type of Google's task library, which Firebase Remote Config's calls chain
// on. Only the calls that SplashActivity chains are here.
package b.f.c.m.n;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The outcome of a piece of work that may still be running: later steps run once it completes.
 */
public class Task {
    public static final Executor IMMEDIATE = Runnable::run;

    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Runnable> whenComplete = new ArrayList<>();

    /** The step that follows a task, whatever its outcome. */
    public interface Continuation {
        Task then(Task task) throws Exception;
    }

    /** The step that follows a successful task, given its result. */
    public interface SuccessContinuation {
        Task then(Object result) throws Exception;
    }

    public interface OnCompleteListener {
        void onComplete(Task task);
    }

    public static Task forResult(Object result) {
        Task task = new Task();
        task.setResult(result);
        return task;
    }

    public void setResult(Object result) {
        finish(result, null);
    }

    public void setException(Exception exception) {
        finish(null, exception);
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Runs the continuation on the executor once this task completes. */
    public Task b(Executor executor, Continuation continuation) {
        Task next = new Task();
        whenComplete(executor, () -> {
            try {
                next.follow(continuation.then(this));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next;
    }

    /** Runs the continuation with this task's result once it succeeds; a failure is passed on. */
    public Task a(SuccessContinuation continuation) {
        Task next = new Task();
        whenComplete(IMMEDIATE, () -> {
            if (!isSuccessful()) {
                next.setException(getException());
                return;
            }
            try {
                next.follow(continuation.then(getResult()));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next;
    }

    /** Tells the listener on the main thread once this task completes. */
    public Task a(Activity activity, OnCompleteListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        whenComplete(main::post, () -> listener.onComplete(this));
        return this;
    }

    private void follow(Task other) {
        other.whenComplete(IMMEDIATE, () -> finish(other.getResult(), other.getException()));
    }

    private void whenComplete(Executor executor, Runnable step) {
        synchronized (this) {
            if (!complete) {
                whenComplete.add(() -> executor.execute(step));
                return;
            }
        }
        executor.execute(step);
    }

    private void finish(Object result, Exception exception) {
        List<Runnable> steps;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            steps = new ArrayList<>(whenComplete);
            whenComplete.clear();
        }
        for (Runnable step : steps) {
            step.run();
        }
    }
}
