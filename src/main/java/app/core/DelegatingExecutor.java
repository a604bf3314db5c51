/*
 * Sends each task either to a wrapped executor service or to a handler on the main looper. The
 * constructor used sets the final mode for the object's whole life. Tasks given to the service are
 * wrapped in RunnableWrapper mode 0, so their exceptions are logged; tasks posted to the handler
 * run unwrapped.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

// Mode 0 hands tasks to an executor service, mode 1 posts them to the main thread.
public final class DelegatingExecutor implements Executor {

    public final int mode;
    public final Object target;

    public DelegatingExecutor() {
        this.mode = 1;
        this.target = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void execute(Runnable r) {
        switch (mode) {
            case 0:
                ((Executor) target).execute(new RunnableWrapper(r, 0));
                break;
            default:
                ((Handler) target).post(r);
                break;
        }
    }

    public DelegatingExecutor(ExecutorService target) {
        this.mode = 0;
        this.target = target;
    }
}
