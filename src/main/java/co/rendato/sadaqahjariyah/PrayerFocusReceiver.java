package co.rendato.sadaqahjariyah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the window-start alarm and re-evaluates the schedule.
 */
public class PrayerFocusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Re-evaluates against the current time, then starts or stops the service and arms the
        // next alarm.
        PrayerFocus.reschedule(ctx);
    }
}
