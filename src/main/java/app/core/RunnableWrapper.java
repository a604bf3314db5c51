/*
 * Runs a wrapped task in one of three ways fixed by the final mode field. DelegatingExecutor
 * submits its tasks with mode 0, so an Exception thrown on a pool thread is logged rather than
 * passed up.
 */
package app.core;

import android.os.Process;
import android.util.Log;

// Mode 0 logs failures, mode 1 runs the task as is, any other mode resets the thread priority first.
public final class RunnableWrapper implements Runnable {
    public final int mode;
    public final Runnable delegate;

    public RunnableWrapper(Runnable delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    delegate.run();
                } catch (Exception ex) {
                    // Only Exception is caught, so an Error from the task still propagates to the
                    // running thread.
                    Log.e("Executor", "Background execution failure.", ex);
                }
                return;
            case 1:
                delegate.run();
                return;
            default:
                // The priority change applies to the current thread and stays in effect for
                // whatever that thread runs later.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                delegate.run();
                return;
        }
    }

    @Override
    public String toString() {
        // Only mode 1 reports the delegate's text; other modes fall back to Object's default form.
        switch (mode) {
            case 1: return delegate.toString();
            default: return super.toString();
        }
    }
}
