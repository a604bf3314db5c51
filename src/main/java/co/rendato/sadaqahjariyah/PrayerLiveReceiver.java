package co.rendato.sadaqahjariyah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Refreshes the prayer notification when one of its alarms fires. */
public class PrayerLiveReceiver extends BroadcastReceiver {
    /**
     * Both the refresh alarm and the tick alarm arrive here, and update re-arms them.
     */
    @Override public void onReceive(Context context, Intent intent) {
        PrayerLiveNotification.update(context);
    }
}
