/*
 * Keeps one ongoing notification in step with the prayer times the web app stored. update loads
 * PrayerWidgetData, flattens every day into one list sorted with OrderComparator, and picks the
 * first entry that has not yet expired. It posts the built notification, then arms a refresh alarm
 * and a tick alarm; both fire PrayerLiveReceiver, which calls update again, so the notification
 * moves itself forward. When there is no data, the feature is off, notifications are blocked or
 * nothing remains to show, stop removes the notification and cancels both alarms.
 */
package co.rendato.sadaqahjariyah;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One ongoing notification counting down to the next prayer, promoted on Android 16+.
 */
final class PrayerLiveNotification {

    static final String ACTION_REFRESH = "co.rendato.sadaqahjariyah.PRAYER_LIVE_REFRESH";
    static final String ACTION_TICK = "co.rendato.sadaqahjariyah.PRAYER_LIVE_TICK";

    private static final String CHANNEL = "prayer_countdown";
    private static final int NOTIFICATION_ID = 7301;
    /**
     * Each PendingIntent needs its own request code and action so that setting or cancelling one
     * leaves the others alone.
     */
    private static final int RC_OPEN = 7301, RC_REFRESH = 7302, RC_TICK = 7303;
    static final int GOLD = 0xFFD9B667;
    static final int PROGRESS_MAX = 1000;
    /**
     * A prayer stays on screen as "begun" for ten minutes after its time before the next one takes
     * over.
     */
    private static final long BEGUN_WINDOW = 10L * 60L * 1000L;
    /**
     * Interval of the inexact tick that refreshes the progress between prayer boundaries.
     */
    private static final long TICK = 5L * 60L * 1000L;

    /**
     * One entry of the flattened timeline: a prayer index into the names and the day arrays, plus
     * its epoch millis.
     */
    public static final class Item {
        final int index;
        final long at;

        public Item(int index, long at) { this.index = index; this.at = at; }
    }

    private PrayerLiveNotification() {}
    /** Orders items by time. */
    public static int compareItems(Item a, Item b) {
        return Long.compare(a.at, b.at);
    }

    /**
     * The same action and request code give back a matching PendingIntent, which is what lets
     * cancel in schedule and stop clear the alarm set earlier.
     */
    private static PendingIntent alarmIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, PrayerLiveReceiver.class).setAction(action);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * From API 33 the runtime permission must be granted as well as the user's notification switch
     * being on.
     */
    private static boolean allowed(Context context, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= 33
                && context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return notificationManager.areNotificationsEnabled();
    }

    private static Notification build(Context context, PrayerWidgetData data, Item item,
                                      Item previous, boolean begun, long now) {
        String name = name(data, item.index);
        String time = data.formatTime(item.at);
        // A right-to-left or left-to-right mark in front of the text fixes its direction even when
        // it starts with digits or Latin letters.
        String markStart = data.rtl ? "\u200F" : "\u200E";
        String headline = begun
                ? label(data.labelTimeFor, "It is time for {p}").replace("{p}", name)
                : name + "  " + time;
        // The body joins the previous prayer, the city and then either the time (begun) or the
        // upcoming name, skipping empty parts and only adding separators between them.
        StringBuilder body = new StringBuilder();
        if (previous != null) body.append(name(data, previous.index));
        if (data.city != null && !data.city.isEmpty()) {
            if (body.length() > 0) body.append("  ·  ");
            body.append(data.city);
        }
        if (begun) {
            if (body.length() > 0) body.append("  ·  ");
            body.append(time);
        } else {
            if (body.length() > 0) body.append("  ·  ");
            body.append(name);
        }
        int progress;
        if (begun) {
            progress = PROGRESS_MAX;
        } else {
            // Progress is the share of the gap between the previous prayer and this one that has
            // passed. With the previous at 12:00, this one at 15:00 and now 13:30, that is 1000 ×
            // 90 / 180 = 500. Without a previous item the gap starts six hours earlier. The max(1)
            // guards against two equal times, and the clamp keeps the result between 0 and 1000.
            long start = previous != null ? previous.at : item.at - 6L * 60L * 60L * 1000L;
            progress = (int) Math.max(0L, Math.min(PROGRESS_MAX,
                    PROGRESS_MAX * (now - start) / Math.max(1L, item.at - start)));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL)
                : new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_stat_prayer)
                .setContentTitle(markStart + headline)
                .setContentText(markStart + body)
                .setSubText(label(data.labelNext, "Next prayer"))
                .setContentIntent(openPrayerPage(context))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setLocalOnly(true)
                .setShowWhen(true)
                .setWhen(item.at)
                .setColor(GOLD)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_LOW)
                .setDefaults(0)
                .setSound(null)
                .setVibrate(null);
        // The countdown chronometer runs towards setWhen(item.at), so it is only shown while the
        // prayer is still ahead.
        if (!begun) {
            builder.setUsesChronometer(true);
            builder.setChronometerCountDown(true);
        }
        // API 36 and up gets the promoted progress style; older versions fall back to a plain
        // determinate bar.
        if (Build.VERSION.SDK_INT >= 36) {
            promote(builder, progress);
        } else {
            builder.setProgress(PROGRESS_MAX, progress, false);
        }
        return builder.build();
    }

    private static void ensureChannel(NotificationManager notificationManager, PrayerWidgetData data) {
        if (Build.VERSION.SDK_INT < 26) return;
        String name = label(data.labelCountdown, "Prayer countdown");
        NotificationChannel existing = notificationManager.getNotificationChannel(CHANNEL);
        // The channel is only created again when the localized name has changed. Creating a
        // channel with an existing ID updates its name.
        if (existing != null && name.contentEquals(existing.getName())) return;
        NotificationChannel channel =
                new NotificationChannel(CHANNEL, name, NotificationManager.IMPORTANCE_LOW);
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
    }

    private static String label(String value, String fallback) { return value == null || value.isEmpty() ? fallback : value; }

    private static final String[] ENGLISH_NAMES = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};

    private static String name(PrayerWidgetData data, int index) {
        // Falls back to the English name when the localized one is missing or empty; an
        // out-of-range index is clamped into the English table.
        String name = index >= 0 && index < data.names.length ? data.names[index] : "";
        if (name == null || name.isEmpty()) {
            name = ENGLISH_NAMES[Math.max(0, Math.min(ENGLISH_NAMES.length - 1, index))];
        }
        return name;
    }

    private static PendingIntent openPrayerPage(Context context) {
        Intent intent = new Intent(context, AppActivity.class)
                .setAction(AppActivity.ACTION_OPEN_WEB_QUERY)
                .putExtra(AppActivity.EXTRA_WEB_QUERY, "route=prayer")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, RC_OPEN, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void promote(Notification.Builder builder, int progress) {
        if (Build.VERSION.SDK_INT < 36) return;
        builder.setStyle(ProgressStyles.withProgressTracking(ProgressStyles.createProgressStyle())
                .setProgressSegments(Collections.singletonList(
                        ProgressStyles.tintSegment(ProgressStyles.createSegment())))
                .setProgress(progress));
        Bundle extras = new Bundle();
        // Extra that asks the system to show this ongoing notification as promoted.
        extras.putBoolean("android.requestPromotedOngoing", true);
        builder.addExtras(extras);
    }

    /**
     * Cancelling first leaves at most one refresh alarm pending. Without exact-alarm access, or
     * when the exact call throws, a one-minute window is used instead.
     */
    private static void schedule(Context context, long atMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        PendingIntent intent = alarmIntent(context, ACTION_REFRESH, RC_REFRESH);
        alarmManager.cancel(intent);
        if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, atMillis, 60_000L, intent);
            return;
        }
        try {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atMillis, intent);
        } catch (SecurityException unused) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, atMillis, 60_000L, intent);
        }
    }

    /** Periodic refresh of the countdown text. An inexact alarm; prayer boundaries use the
     * exact one from {@link #schedule}. */
    private static void scheduleTick(Context context, long atMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        PendingIntent intent = alarmIntent(context, ACTION_TICK, RC_TICK);
        alarmManager.cancel(intent);
        // RTC does not wake the device; the tick is delivered when the device next wakes.
        alarmManager.set(AlarmManager.RTC, atMillis, intent);
    }

    private static void stop(Context context, NotificationManager notificationManager) {
        notificationManager.cancel(NOTIFICATION_ID);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        alarmManager.cancel(alarmIntent(context, ACTION_REFRESH, RC_REFRESH));
        alarmManager.cancel(alarmIntent(context, ACTION_TICK, RC_TICK));
    }

    private static List<Item> timeline(PrayerWidgetData data) {
        List<Item> items = new ArrayList<>();
        for (long[] day : data.days) {
            for (int index = 0; index < PrayerWidgetData.PRAYERS && index < day.length; index++) {
                // Zero or negative times mark missing prayers and are left out.
                if (day[index] > 0) items.add(new Item(index, day[index]));
            }
        }
        Collections.sort(items, new OrderComparator(0));
        return items;
    }

    public static void update(Context context) {
        // The application context is used so that the system services and PendingIntents do not
        // depend on the caller's lifetime.
        Context app = context.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        PrayerWidgetData data = PrayerWidgetData.load(app);
        if (data == null || !data.liveActivity || !allowed(app, notificationManager)) {
            stop(app, notificationManager);
            return;
        }

        long now = System.currentTimeMillis();
        List<Item> items = timeline(data);
        int selected = -1;
        for (int index = 0; index < items.size(); index++) {
            Item item = items.get(index);
            // Sunrise expires as soon as it passes, while other prayers linger for BEGUN_WINDOW.
            // For example, with now at 13:05 and Dhuhr at 13:00, expires is 12:55, so Dhuhr is
            // still selected and shown as begun.
            long expires = item.index == PrayerWidgetData.SUNRISE ? now : now - BEGUN_WINDOW;
            if (item.at > expires) { selected = index; break; }
        }
        if (selected < 0) {
            stop(app, notificationManager);
            return;
        }

        ensureChannel(notificationManager, data);
        Item item = items.get(selected);
        boolean begun = item.at <= now;
        Item previous = selected > 0 ? items.get(selected - 1) : null;
        notificationManager.notify(NOTIFICATION_ID,
                build(app, data, item, previous, begun, now));
        // A begun prayer is refreshed when its window closes. Otherwise the refresh comes one
        // second after the prayer time, so that the next update sees it as begun.
        schedule(app, begun ? item.at + BEGUN_WINDOW : item.at + 1_000L);
        // The tick keeps the progress and body current between the boundary alarms.
        scheduleTick(app, now + TICK);
    }
}
