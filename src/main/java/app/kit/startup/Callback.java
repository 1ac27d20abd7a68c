package app.kit.startup;

/**
 * Receives the outcome of an asynchronous piece of work: a result or the exception that stopped it.
 */
public interface Callback<T> {
    void onSuccess(T result);

    /**
     * Called in place of onSuccess when the work ends with an exception.
     */
    void onFailure(Exception exception);
}
