/*
 * Starts a service that promotes itself to the foreground (API 26+).
 */
package compat;

import android.content.Context;
import android.content.Intent;

public final class ForegroundStarter {

    private ForegroundStarter() {
    }

    public static void start(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
