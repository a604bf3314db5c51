package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DelegatingExecutorTest {

    @Test
    public void runsOnTheMainThreadOrThePoolAndLogsAFailingTask() throws Exception {
        AtomicReference<Thread> ran = new AtomicReference<>();
        new DelegatingExecutor().execute(() -> ran.set(Thread.currentThread()));
        ShadowLooper.idleMainLooper();
        assertEquals(Looper.getMainLooper().getThread(), ran.get());

        ExecutorService pool = Executors.newSingleThreadExecutor();
        DelegatingExecutor executor = new DelegatingExecutor(pool);
        executor.execute(() -> ran.set(Thread.currentThread()));
        executor.execute(() -> {
            throw new IllegalStateException("boom");
        });
        pool.shutdown();
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        assertNotEquals(Looper.getMainLooper().getThread(), ran.get());

        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("Executor").get(0);
        assertEquals(Log.ERROR, logged.type);
        assertEquals("Background execution failure.", logged.msg);
        assertEquals("boom", logged.throwable.getMessage());
    }
}
