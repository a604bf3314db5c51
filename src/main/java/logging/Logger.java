/*
 * Logs failures that RunnableWrapper catches on pool threads.
 */
package logging;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
