/*
 * Robolectric tests of how Core starts kits. They check that a kit named in another kit's
 * DependsOn is put first, and that Core reports success to its handler once, only after every kit
 * finishes. They also check that a kit whose canRun is false is cancelled and reported as a
 * failure. BaseKit holds its background work on a latch, so each test decides when a kit finishes.
 */
package app.kit.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.kit.startup.services.concurrency.DependsOn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    public static class BaseKit extends Kit<String> {
        /**
         * runInBackground waits on this until finish counts it down. The 5 second limit stops a
         * test from hanging on a kit that is never released.
         */
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * Written on the background thread and read on the test thread, hence volatile.
         */
        volatile boolean ran;
        boolean runnable = true;

        @Override
        public String runInBackground() {
            ran = true;
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return getIdentifier();
        }

        @Override
        public boolean canRun() {
            return runnable;
        }

        @Override
        public String getVersion() {
            return "1";
        }

        @Override
        public String getIdentifier() {
            return "base";
        }
    }

    @DependsOn(BaseKit.class)
    public static class DependentKit extends BaseKit {
        @Override
        public String getIdentifier() {
            return "dependent";
        }
    }

    /**
     * Releases the kit, waits up to 5 seconds for its task, then drains the main looper, so
     * anything its completion posted there runs before the test asserts.
     */
    private static void finish(Kit<?> kit) throws Exception {
        ((BaseKit) kit).release.countDown();
        kit.initTask.get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sortsTheDependencyFirst() throws Exception {
        DependentKit dependent = new DependentKit();
        BaseKit base = new BaseKit();
        // The dependent kit is passed first, so the asserts below show that Core.with reorders the
        // kits.
        Core core = Core.with(RuntimeEnvironment.getApplication(), dependent, base);
        assertSame(base, core.kits[0]);
        assertSame(dependent, core.kits[1]);
        finish(base);
        finish(dependent);
    }

    @Test
    public void initializedOnlyOnceBothKitsFinished() throws Exception {
        BaseKit first = new BaseKit();
        DependentKit second = new DependentKit();
        Core core = Core.with(RuntimeEnvironment.getApplication(), first, second);
        List<Core> done = new ArrayList<>();
        core.handler = new Callback<Core>() {
            public void onSuccess(Core result) { done.add(result); }
            public void onFailure(Exception exception) { throw new AssertionError(exception); }
        };
        finish(first);
        // With one of the two kits finished, Core must not yet count as initialized.
        assertFalse(core.initialized.get());
        finish(second);
        assertTrue(core.initialized.get());
        assertEquals(1, done.size());
        assertSame(core, done.get(0));
    }

    @Test
    public void kitThatCannotRunIsCancelledAndReportedAsFailure() throws Exception {
        BaseKit blocked = new BaseKit();
        blocked.runnable = false;
        BaseKit other = new DependentKit();
        List<Exception> failures = new ArrayList<>();
        // Here the test initializes and executes the blocked kit itself, with a countdown of its
        // own.
        Core core = new Core(RuntimeEnvironment.getApplication(), blocked, other);
        core.handler = new Callback<Core>() {
            public void onSuccess(Core result) { throw new AssertionError("counted down"); }
            public void onFailure(Exception exception) { failures.add(exception); }
        };
        // The countdown expects two kits. The later assert that it still reads 2 shows the
        // cancelled kit did not count down.
        CountdownCallback countdown = new CountdownCallback(core, 2);
        blocked.initialize(core.context, core, countdown, null);
        blocked.execute();
        assertTrue(blocked.initTask.isCancelled());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling, sleeping, then idling again gives work posted from a background thread time to
        // reach the main looper before the asserts.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(blocked.ran);
        assertEquals(1, failures.size());
        assertEquals(2, countdown.latch.getCount());
        assertFalse(core.initialized.get());
    }
}
