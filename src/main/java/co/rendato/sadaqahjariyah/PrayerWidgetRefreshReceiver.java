package co.rendato.sadaqahjariyah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Re-renders all prayer widgets on any broadcast it receives. */
public class PrayerWidgetRefreshReceiver extends BroadcastReceiver {
    /**
     * The intent is not read, so any broadcast delivered here re-renders everything.
     */
    @Override public void onReceive(Context context, Intent intent) {
        PrayerWidgetRenderer.refreshAll(context);
    }
}
