/*
 * Counts kit initializations down from a fixed total; only the success that brings the latch to
 * zero marks the core initialized and notifies its handler, while failures are forwarded at once.
 */
package app.kit.startup;

import java.util.concurrent.CountDownLatch;

public class CountdownCallback implements Callback {
    public final Core core;
    public final int count;
    public final CountDownLatch latch;

    public CountdownCallback(Core core, int count) {
        this.core = core;
        this.count = count;
        this.latch = new CountDownLatch(count);
    }

    @Override
    public void onSuccess(Object result) {
        this.latch.countDown();
        // With a count of 3, the first two successes only count down and the third one notifies.
        if (this.latch.getCount() == 0) {
            this.core.initialized.set(true);
            this.core.handler.onSuccess(this.core);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        this.core.handler.onFailure(exception);
    }
}
