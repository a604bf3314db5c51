package co.rendato.sadaqahjariyah;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Reads the alarms the app has armed. */
final class Alarms {
    private Alarms() {
    }

    /** The trigger time of the one alarm armed with this action, 0 when none, -1 when several. */
    static long at(Context context, String action) {
        long at = 0;
        for (ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class))
                .getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                at = at == 0 ? alarm.triggerAtTime : -1;
            }
        }
        return at;
    }
}
