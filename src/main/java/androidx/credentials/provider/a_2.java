/*
 * Notification helpers outlined for API 26+: the builders and quiet channels of the prayer
 * countdown (PrayerLiveNotification) and the background-audio session (AudioSessionService), and
 * the foreground start of AudioSessionService.
 */
package androidx.credentials.provider;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import compat.ForegroundStarter;

public final class a_2 {
    private static final String COUNTDOWN = "prayer_countdown";
    private static final String AUDIO = "audio_session";

    private a_2() {
    }

    /** Builder on the countdown channel. */
    public static Notification.Builder b(Context context) {
        return new Notification.Builder(context, COUNTDOWN);
    }

    /** The countdown channel as it exists now, or null. */
    public static NotificationChannel g(NotificationManager manager) {
        return manager.getNotificationChannel(COUNTDOWN);
    }

    /** A low-importance countdown channel named name. */
    public static NotificationChannel z(String name) {
        return new NotificationChannel(COUNTDOWN, name, NotificationManager.IMPORTANCE_LOW);
    }

    /** No sound. */
    public static void w(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    /** No vibration. */
    public static void A(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    /** No lights. */
    public static void B(NotificationChannel channel) {
        channel.enableLights(false);
    }

    /** No launcher badge. */
    public static void m(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /** Shown in full on the lock screen. */
    public static void C(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    /** Called by AudioSessionService before it builds its channel; nothing needs doing there. */
    public static void l() {
    }

    /** A low-importance audio-session channel named name. */
    public static NotificationChannel h(String name) {
        return new NotificationChannel(AUDIO, name, NotificationManager.IMPORTANCE_LOW);
    }

    /** Builder on the audio-session channel. */
    public static Notification.Builder c(Context context) {
        return new Notification.Builder(context, AUDIO);
    }

    /** Starts the service given by intent as a foreground service. */
    public static void t(Context context, Intent intent) {
        ForegroundStarter.start(context, intent);
    }
}
