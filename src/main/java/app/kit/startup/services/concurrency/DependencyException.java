package app.kit.startup.services.concurrency;

/**
 * Thrown when a kit cannot run because a kit it depends on is missing or failed.
 */
public class DependencyException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it.
     */
    public DependencyException(String message) {
        super(message);
    }
}
