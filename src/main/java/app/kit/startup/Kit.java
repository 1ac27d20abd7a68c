/*
 * Base for a startup unit of work: a subclass supplies its identifier, version and background
 * result, and may override canRun, onPrepare and onCleanup. initialize must be called before
 * execute, which hands the kit's own InitTask to the core's executor, and the outcome arrives
 * through the callback passed to initialize. The DependsOn annotation drives both the dependency
 * checks and the sort order.
 */
package app.kit.startup;

import android.content.Context;

import app.kit.startup.services.common.IdManager;
import app.kit.startup.services.concurrency.DependsOn;
import app.util.text.StringBuilders;

import java.io.File;

public abstract class Kit<Result> implements Comparable {
    public Context context;
    public Core core;
    public Callback<Result> callback;
    public IdManager idManager;
    public InitTask<Result> initTask;
    public final DependsOn dependsOnAnnotation;

    public Kit() {
        // Each kit owns one InitTask created here, and the annotation is read once from the
        // runtime subclass.
        this.initTask = new InitTask<>(this);
        this.dependsOnAnnotation = this.getClass().getAnnotation(DependsOn.class);
    }

    public void initialize(Context context, Core core, Callback<Result> callback, IdManager idManager) {
        this.core = core;
        // Wraps the given context so the kit sees a context scoped to its identifier and cache
        // path.
        this.context = new KitContext(context, this.getIdentifier(), this.getCachePath());
        this.callback = callback;
        this.idManager = idManager;
    }

    public void onPrepare() {
    }

    public abstract Result runInBackground();

    public void onCleanup() {
    }

    // A kit sorts after the kits it depends on; annotated kits sort after unannotated ones.
    @Override
    public int compareTo(Object another) {
        Kit other = (Kit) another;
        if (this.dependsOn(other)) {
            return 1;
        }
        if (other.dependsOn(this)) {
            return -1;
        }
        if (this.hasAnnotation() && !other.hasAnnotation()) {
            return 1;
        }
        if (!this.hasAnnotation() && other.hasAnnotation()) {
            return -1;
        }
        return 0;
    }

    public abstract String getVersion();

    public abstract String getIdentifier();

    public String getCachePath() {
        // For identifier "core" this yields ".Fabric/core" where the separator is "/".
        return StringBuilders.of(".Fabric").append(File.separator).append(this.getIdentifier()).toString();
    }

    public boolean hasAnnotation() {
        return this.dependsOnAnnotation != null;
    }

    public final void execute() {
        // Requires initialize to have set core first; otherwise core is null here.
        this.initTask.executeOnExecutor(this.core.executorService, new Void[]{null});
    }

    public boolean canRun() {
        return true;
    }

    public boolean dependsOn(Kit kit) {
        boolean found = false;
        if (this.hasAnnotation()) {
            Class[] dependencies = this.dependsOnAnnotation.value();
            int count = dependencies.length;
            int index = 0;
            while (index < count) {
                // Matches when the other kit's class is a listed dependency or a subclass of one;
                // without an annotation the result is false.
                if (dependencies[index].isAssignableFrom(kit.getClass())) {
                    found = true;
                    break;
                }

                index += 1;
            }
        }

        return found;
    }
}
