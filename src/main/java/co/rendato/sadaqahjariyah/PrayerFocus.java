/*
 * Keeps the prayer-focus settings as one JSON string in a private preferences file and answers the
 * module's questions about them: which packages are locked, which adhan window is open now or
 * opens next, how to show times, countdowns and labels, and whether the one-minute grace period
 * applies. Window lookups scan the stored adhan rows, skip rows that cannot lock, and keep the
 * earliest match. reschedule ties the flow together: it starts or stops PrayerFocusService for the
 * current instant, then arms one alarm at the next window start, whose broadcast reaches
 * PrayerFocusReceiver and calls reschedule again. Grace-period state shares the preferences file
 * under its own keys.
 */
package co.rendato.sadaqahjariyah;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared state + scheduling for the Prayer Focus module. Stores one config
 * JSON blob in a private SharedPreferences file, computes the active/next
 * prayer windows from it, and schedules alarms at window start.
 */
final class PrayerFocus {

    /**
     * Preferences file name; prefs() opens it, and config, grace-period keys and their readers all
     * go through that one file.
     */
    static final String PREFS = "prayer_focus";
    static final String KEY_CONFIG = "config";
    /**
     * Start time (epoch ms) of the window the grace minute was last granted for; reads default to
     * 0 when nothing was granted.
     */
    static final String KEY_EMERGENCY_FOR = "emergency_for";
    /**
     * Epoch ms at which the last granted grace minute runs out.
     */
    static final String KEY_EMERGENCY_UNTIL = "emergency_until";
    static final String ACTION_ALARM = "co.rendato.sadaqahjariyah.PRAYER_FOCUS_ALARM";
    /**
     * Grace period length: 60 000 ms, one minute.
     */
    static final long EMERGENCY_MS = 60_000L;

    /**
     * Fixed request code, together with the fixed action, makes every alarmIntent call match the
     * same PendingIntent, which lets scheduleAlarm cancel the previous alarm.
     */
    private static final int ALARM_REQUEST = 7401;

    /** Never lockable. */
    static final Set<String> NEVER_LOCKED = new HashSet<>(Arrays.asList(
            "com.whatsapp",
            "com.whatsapp.w4b"
    ));

    /** Apps flagged as suggested in the app list. */
    static final Set<String> SUGGESTED = new HashSet<>(Arrays.asList(
            "com.instagram.android",
            "com.zhiliaoapp.musically",      // TikTok
            "com.ss.android.ugc.trill",      // TikTok
            "com.zhiliaoapp.musically.go",   // TikTok Lite
            "com.google.android.youtube",
            "com.twitter.android",
            "com.facebook.katana",
            "com.facebook.lite",
            "com.snapchat.android",
            "org.telegram.messenger",
            "org.telegram.messenger.web"
    ));

    /**
     * Span [start, end) in epoch ms plus the index and name copied from the adhan row that
     * produced it.
     */
    public static final class Window {
        final long start;
        final long end;
        final int index;
        final String name;

        /**
         * end is built by findWindow as start plus the configured length, so end is always after
         * start there.
         */
        public Window(long start, long end, int index, String name) {
            this.start = start;
            this.end = end;
            this.index = index;
            this.name = name;
        }
    }

    private PrayerFocus() {
    }

    public static SharedPreferences prefs(Context ctx) {
        // Resolved on the application context so Activity, Service and receiver callers all reach
        // the same file.
        return ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static JSONObject config(Context ctx) {
        // A missing config reads as "{}", so callers get an empty object and each field's default
        // rather than null.
        try {
            return new JSONObject(prefs(ctx).getString(KEY_CONFIG, "{}"));
        } catch (Exception e) {
            // A stored string that fails to parse is treated like no config at all.
            return new JSONObject();
        }
    }

    public static void saveConfig(Context ctx, JSONObject config) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a config() call right after already sees the new value.
        prefs(ctx).edit().putString(KEY_CONFIG, config.toString()).apply();
    }

    public static boolean arabic(JSONObject config) {
        // Missing "lang" counts as Arabic; any value other than "ar" selects the English texts.
        return "ar".equals(config.optString("lang", "ar"));
    }

    /** Window length in minutes, clamped to 5-90. */
    public static int minutes(JSONObject config) {
        // Example: 3 becomes 5, 120 becomes 90, a missing value gives 15.
        return Math.max(5, Math.min(90, config.optInt("minutes", 15)));
    }

    /**
     * An empty result makes findWindow return null, so nothing locks.
     */
    public static Set<String> lockedPackages(JSONObject config) {
        HashSet<String> out = new HashSet<>();
        JSONArray arr = config.optJSONArray("packages");
        if (arr == null) {
            return out;
        }
        for (int i = 0; i < arr.length(); i++) {
            String pkg = arr.optString(i, "");
            // Empty entries and never-locked packages are dropped even if a stored config lists
            // them.
            if (!pkg.isEmpty() && !NEVER_LOCKED.contains(pkg)) {
                out.add(pkg);
            }
        }
        return out;
    }

    /**
     * Prayer indexes allowed to lock; findWindow only accepts rows whose index is in this set.
     */
    private static Set<Integer> prayers(JSONObject config) {
        HashSet<Integer> out = new HashSet<>();
        JSONArray arr = config.optJSONArray("prayers");
        if (arr == null) {
            // With no "prayers" array, indexes 0 and 2 to 5 are allowed.
            out.addAll(Arrays.asList(0, 2, 3, 4, 5)); // all but sunrise
            return out;
        }
        for (int i = 0; i < arr.length(); i++) {
            // Entries that are not integers are read as -1.
            out.add(arr.optInt(i, -1));
        }
        return out;
    }

    /** Arabic-Indic digits when "arabicDigits" is set, defaulting to on for Arabic. */
    public static String digits(JSONObject config, String latin) {
        // An explicit "arabicDigits" wins; when absent it follows arabic(), so Arabic text gets
        // Arabic-Indic digits by default.
        boolean arIndic = config.optBoolean("arabicDigits", arabic(config));
        if (!arIndic) {
            return latin;
        }
        StringBuilder sb = new StringBuilder(latin.length());
        for (char ch : latin.toCharArray()) {
            if (ch >= '0' && ch <= '9') {
                // Shifts each ASCII digit into the Arabic-Indic range starting at U+0660, so '3'
                // becomes U+0663; the colon and any other character pass through unchanged.
                ch = (char) (ch - '0' + 0x0660);
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    public static int[] themeColors(JSONObject config) {
        // Returns a two-colour pair for the named theme; a missing or unknown theme name gets the
        // green pair.
        switch (config.optString("theme", "green")) {
            case "blue":
                return new int[]{0xFF0A1F38, 0xFF12406B};
            case "gray":
                return new int[]{0xFF191B1D, 0xFF33373B};
            case "brown":
                return new int[]{0xFF2A1A0C, 0xFF5A3A1A};
            case "green":
            default:
                return new int[]{0xFF03241A, 0xFF07503C};
        }
    }

    /** Earliest enabled adhan whose window [at, at+minutes) is open right now. */
    public static Window activeWindow(JSONObject config, long now) {
        return findWindow(config, now, true);
    }

    /** Earliest enabled adhan window that starts in the future. */
    public static Window nextWindow(JSONObject config, long now) {
        return findWindow(config, now, false);
    }

    /**
     * Shared by activeWindow and nextWindow; only the hit test differs between them.
     */
    private static Window findWindow(JSONObject config, long now, boolean activeOnly) {
        // No window without the feature switched on and at least one lockable package.
        if (!config.optBoolean("enabled", false) || lockedPackages(config).isEmpty()) {
            return null;
        }
        JSONArray adhans = config.optJSONArray("adhans");
        if (adhans == null) {
            return null;
        }
        Set<Integer> allowed = prayers(config);
        // Window length in ms; the default 15 minutes gives 900 000.
        long span = minutes(config) * 60_000L;
        Window best = null;
        for (int i = 0; i < adhans.length(); i++) {
            JSONObject row = adhans.optJSONObject(i);
            if (row == null) {
                continue;
            }
            int index = row.optInt("index", -1);
            long at = row.optLong("at", 0);
            // Rows without a positive start time, index 1, and prayers not in the allowed set are
            // skipped.
            if (at <= 0 || index == 1 || !allowed.contains(index)) {
                continue; // sunrise never locks
            }
            // Active means start inclusive and end exclusive: with at = 12:00 and 15 minutes,
            // 12:14:59.999 is inside and 12:15:00.000 is not. Next means strictly later than now,
            // so a window starting exactly now counts as active, not next.
            boolean hit = activeOnly ? (now >= at && now < at + span) : (at > now);
            if (!hit) {
                continue;
            }
            // Keeps the earliest start; the strict comparison lets the first row in array order
            // win a tie.
            if (best == null || at < best.start) {
                best = new Window(at, at + span, index, row.optString("name", ""));
            }
        }
        return best;
    }

    /**
     * The grace minute is scoped to ONE window (matched by window start): a
     * granted window can neither repeat itself nor carry over to the adhan
     * that follows it.
     */
    public static boolean emergencyUsed(Context ctx, Window window) {
        // Stays true after the grace minute has expired, until a grant for a different window
        // start overwrites the key, so one window gets one grace minute.
        return window != null && prefs(ctx).getLong(KEY_EMERGENCY_FOR, 0) == window.start;
    }

    public static boolean emergencyActive(Context ctx, Window window, long now) {
        SharedPreferences p = prefs(ctx);
        // Requires both a grant for this same window start and that the 60 s have not yet run out.
        return window != null
                && p.getLong(KEY_EMERGENCY_FOR, 0) == window.start
                && now < p.getLong(KEY_EMERGENCY_UNTIL, 0);
    }

    public static void useEmergency(Context ctx, Window window, long now) {
        // Overwrites any earlier grant; window must be non-null because its start is read
        // directly.
        prefs(ctx).edit()
                .putLong(KEY_EMERGENCY_FOR, window.start)
                .putLong(KEY_EMERGENCY_UNTIL, now + EMERGENCY_MS)
                .apply();
    }

    public static String clock(JSONObject config, long atMs) {
        // Uses the device's default time zone and calendar, so the text is local wall-clock time.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(atMs);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String out;
        if (config.optBoolean("hour24", false)) {
            // Locale.US keeps ASCII digits here so digits() can do the only digit conversion.
            out = String.format(Locale.US, "%d:%02d", hour, minute);
        } else {
            // 12-hour mode: hour 0 and hour 12 both show as 12, and 13:05 shows as 1:05, with no
            // AM/PM marker.
            int h12 = hour % 12;
            if (h12 == 0) {
                h12 = 12;
            }
            out = String.format(Locale.US, "%d:%02d", h12, minute);
        }
        return digits(config, out);
    }

    public static String left(JSONObject config, long remainingMs) {
        // Rounds up to whole seconds and clamps at zero: 61 001 ms gives 62 s, shown as "1:02"; -5
        // 000 ms gives -4, clamped to "0:00".
        long total = Math.max(0, (remainingMs + 999) / 1000);
        String out = String.format(Locale.US, "%d:%02d", total / 60, total % 60);
        return digits(config, out);
    }

    public static String label(JSONObject config, String key, String ar, String en) {
        JSONObject items = config.optJSONObject("labels");
        // A non-empty custom text under labels[key] overrides the built-in Arabic or English
        // default.
        String custom = items == null ? "" : items.optString(key, "");
        if (!custom.isEmpty()) {
            return custom;
        }
        return arabic(config) ? ar : en;
    }

    // ----- alarms -----

    private static PendingIntent alarmIntent(Context ctx) {
        // Explicit receiver class plus fixed action and request code give the same PendingIntent
        // on every call; FLAG_IMMUTABLE supplies the mutability flag Android 12 and later demand.
        Intent i = new Intent(ctx, PrayerFocusReceiver.class).setAction(ACTION_ALARM);
        return PendingIntent.getBroadcast(
                ctx,
                ALARM_REQUEST,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    public static boolean canExact(Context ctx) {
        // Before Android 12 exact alarms need no special grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        return alarms != null && alarms.canScheduleExactAlarms();
    }

    /** One alarm at the next future window start, replacing any previous one. */
    public static void scheduleAlarm(Context ctx) {
        Context app = ctx.getApplicationContext();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = alarmIntent(app);
        if (alarms != null) {
            // Cancelling before looking for the next window means that when none exists, no stale
            // alarm stays armed.
            alarms.cancel(pi);
        }
        Window next = PrayerFocus.nextWindow(config(app), System.currentTimeMillis());
        if (next == null || alarms == null) {
            return;
        }
        try {
            if (canExact(app)) {
                // Exact, and allowed to fire in Doze, so the lock starts at the adhan time.
                alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.start, pi);
            } else {
                // Without exact-alarm permission the alarm may fire anywhere within one minute
                // after the window start.
                alarms.setWindow(AlarmManager.RTC_WAKEUP, next.start, 60_000L, pi);
            }
        } catch (SecurityException e) {
            // Exact scheduling can still be refused if the grant changes between the check and the
            // call; the one-minute inexact window is the fallback.
            alarms.setWindow(AlarmManager.RTC_WAKEUP, next.start, 60_000L, pi);
        }
    }

    /**
     * Starts or stops the service for the current window and re-arms the
     * alarm for the next one.
     */
    public static void reschedule(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Decided from this instant only: the service is started when a window is open now and
        // stopped otherwise.
        boolean live = PrayerFocus.activeWindow(config(app), System.currentTimeMillis()) != null;
        if (live) {
            startService(app);
        } else {
            app.stopService(new Intent(app, PrayerFocusService.class));
        }
        // Re-armed on every call, so each fired alarm, through PrayerFocusReceiver, schedules the
        // following window's alarm.
        scheduleAlarm(app);
    }

    /**
     * The one overlay view currently attached, or null; shared by showKick and hideKick.
     */
    private static View kick;

    /**
     * Tiny app-owned 1x1 overlay window, added synchronously on the caller
     * thread and removed again after 10s. Returns true when it was added.
     */
    private static boolean showKick(Context ctx) {
        // TYPE_APPLICATION_OVERLAY exists only from Android 8.0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return false;
            }
            // Removes any earlier overlay first so at most one is attached at a time.
            hideKick();
            View v = new View(ctx);
            wm.addView(v, new WindowManager.LayoutParams(
                    1, 1,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT));
            kick = v;
            // The delayed task is posted to the main looper whatever thread called this.
            new Handler(Looper.getMainLooper()).postDelayed(new HideKickRunner(), 10_000);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void hideKick() {
        View v = kick;
        // The field is cleared before removal, so a repeated call, such as the delayed one after
        // an explicit hide, finds null and returns.
        kick = null;
        if (v == null) {
            return;
        }
        try {
            WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.removeView(v);
            }
        } catch (RuntimeException ignored) {
            // already gone
        }
    }

    public static boolean canOverlay(Context ctx) {
        return Settings.canDrawOverlays(ctx);
    }

    public static boolean hasUsageAccess(Context ctx) {
        AppOpsManager ops = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return false;
        }
        int mode;
        // From Android 10 the op check uses unsafeCheckOpNoThrow; older releases use
        // checkOpNoThrow with the same arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mode = ops.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.getPackageName());
        } else {
            mode = ops.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.getPackageName());
        }
        // MODE_DEFAULT defers to the PACKAGE_USAGE_STATS permission check; otherwise only
        // MODE_ALLOWED counts as access.
        return mode == AppOpsManager.MODE_DEFAULT
                ? ctx.checkCallingOrSelfPermission(
                        android.Manifest.permission.PACKAGE_USAGE_STATS)
                        == android.content.pm.PackageManager.PERMISSION_GRANTED
                : mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void startService(Context ctx) {
        Context app = ctx.getApplicationContext();
        Intent i = new Intent(app, PrayerFocusService.class);
        try {
            // From Android 8.0 the service is started with startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.startForegroundService(i);
            } else {
                app.startService(i);
            }
        } catch (RuntimeException e) {
            // Start refused: retry once behind a temporary overlay window,
            // only when overlays are allowed and the window could be added.
            if (!canOverlay(app) || !showKick(app)) {
                // No overlay permission or the overlay could not be added: the start is given up
                // without a retry.
                return;
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Retry while the overlay window is attached; on success the overlay stays
                    // until its delayed removal.
                    app.startForegroundService(i);
                } else {
                    app.startService(i);
                }
            } catch (RuntimeException second) {
                // Second refusal: the overlay is removed at once instead of waiting for the
                // delayed removal.
                hideKick();
            }
        }
    }
}
