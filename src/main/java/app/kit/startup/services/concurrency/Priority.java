package app.kit.startup.services.concurrency;

/** The order in which kit tasks ask to run. */
public enum Priority {
    /**
     * HIGH is the only level defined.
     */
    HIGH
}
