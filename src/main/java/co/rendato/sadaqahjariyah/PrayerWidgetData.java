package co.rendato.sadaqahjariyah;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The prayer widget data as the web app last stored it, parsed from its JSON payload.
 * The 6 prayers are indexed in the order of {@link #names}; {@link #SUNRISE} is index 1.
 */
final class PrayerWidgetData {

    /**
     * These are the same store and key that PrayerWidgetPlugin.setData writes to.
     */
    static final String PREFS = "prayer_widget";
    static final String KEY_PAYLOAD = "payload";
    static final int PRAYERS = 6;
    static final int SUNRISE = 1;
    static final String FALLBACK_OPEN = "افتح التطبيق لتحديث المواقيت";

    boolean rtl = true;
    boolean hour24 = false;
    boolean arabicDigits = false;
    String theme = "green";
    String style = "classic";

    String city = "";
    String lang = "ar";

    /** Localized prayer names in the order Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha. */
    String[] names = {"", "", "", "", "", ""};
    String labelNext = "";
    String labelToday = "";
    String labelRemaining = "";
    String labelAm = "AM";
    String labelPm = "PM";
    String labelOpen = FALLBACK_OPEN;

    /** @see PrayerLiveNotification */
    boolean liveActivity = true;
    String labelTimeFor = "", labelNow = "", labelCountdown = "", labelPrayer = "";

    /** Prayer times per day in epoch millis, in prayer order; 0 where missing. */
    long[][] days = new long[0][];

    /** The verse of the day from the payload, if any. */
    DailyVerse dailyVerse;

    public PrayerWidgetData() {}

    /** Reads the widget data the web app stored, or null when there is none / it is bad. */
    public static PrayerWidgetData load(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_PAYLOAD, null);
        // An empty stored string counts as missing.
        if (json == null || json.isEmpty()) return null;
        try {
            return parse(json);
        } catch (Exception unused) {
            // A corrupt payload is treated like a missing one.
            return null;
        }
    }

    /**
     * Only a root that is not JSON throws. Keys that are missing or of the wrong type keep the
     * defaults set by the constructor.
     */
    public static PrayerWidgetData parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        PrayerWidgetData data = new PrayerWidgetData();
        data.rtl = root.optBoolean("rtl", true);
        data.hour24 = root.optBoolean("hour24", false);
        data.arabicDigits = root.optBoolean("arabicDigits", false);
        data.theme = text(root, "theme", "green");
        data.style = text(root, "style", "classic");
        data.city = text(root, "city", "");
        data.lang = text(root, "lang", "ar");
        data.liveActivity = root.optBoolean("liveActivity", true);
        data.dailyVerse = DailyVerse.fromJson(root.optJSONObject("dailyVerse"));

        JSONObject labels = root.optJSONObject("labels");
        if (labels != null) {
            JSONArray prayerNames = labels.optJSONArray("prayers");
            if (prayerNames != null) {
                for (int i = 0; i < PRAYERS && i < prayerNames.length(); i++) {
                    data.names[i] = prayerNames.isNull(i) ? "" : prayerNames.optString(i, "");
                }
            }
            data.labelNext = text(labels, "next", "");
            data.labelToday = text(labels, "today", "");
            data.labelRemaining = text(labels, "remaining", "");
            data.labelAm = text(labels, "am", "AM");
            data.labelPm = text(labels, "pm", "PM");
            String open = text(labels, "open", "");
            // The built-in fallback stays unless the payload gives a non-empty text.
            if (!open.isEmpty()) data.labelOpen = open;
            data.labelTimeFor = text(labels, "timeFor", "");
            data.labelNow = text(labels, "now", "");
            data.labelCountdown = text(labels, "countdown", "");
            data.labelPrayer = text(labels, "prayer", "");
        }

        JSONArray daysJson = root.optJSONArray("days");
        int count = daysJson == null ? 0 : daysJson.length();
        // Every row always has exactly PRAYERS entries, so days[d][i] is in range for i < PRAYERS.
        // A day without "times" stays all zeros, and entries beyond the sixth are ignored.
        data.days = new long[count][PRAYERS];
        for (int d = 0; d < count; d++) {
            JSONObject day = daysJson.optJSONObject(d);
            JSONArray times = day == null ? null : day.optJSONArray("times");
            if (times == null) continue;
            for (int i = 0; i < PRAYERS && i < times.length(); i++) {
                // A value that is not numeric reads as 0, which means missing.
                data.days[d][i] = times.optLong(i, 0);
            }
        }
        return data;
    }

    private static String text(JSONObject o, String key, String fallback) {
        // An explicit JSON null and a missing key both give the fallback rather than the text
        // "null".
        return o.isNull(key) ? fallback : o.optString(key, fallback);
    }

    /** Western digits -> Eastern Arabic digits, for the formatted times and countdowns. */
    public static String toArabicDigits(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Digits are offset from U+0660, so '7' becomes U+0667. All other characters pass
            // through unchanged.
            sb.append(c >= '0' && c <= '9' ? (char) (0x0660 + (c - '0')) : c);
        }
        return sb.toString();
    }

    /** A prayer time: its day row, prayer index and epoch millis. */
    public static final class Next {
        final int day;
        final int index;
        final long at;
        public Next(int day, int index, long at) { this.day = day; this.index = index; this.at = at; }
    }

    /** The nearest prayer after {@code now} (sunrise skipped), or null when there is none. */
    public Next findNext(long now) {
        Next best = null;
        for (int d = 0; d < days.length; d++) {
            for (int i = 0; i < PRAYERS; i++) {
                if (i == SUNRISE) continue;
                long at = days[d][i];
                if (at <= now) continue;
                if (best == null || at < best.at) best = new Next(d, i, at);
            }
        }
        return best;
    }

    /** The latest prayer time at or before {@code now} (sunrise skipped). When none has
     * passed yet, day 0's Isha moved back one day stands in for yesterday's Isha. */
    public long findPrevious(long now) {
        long previous = 0;
        for (long[] day : days) {
            for (int i = 0; i < PRAYERS; i++) {
                if (i == SUNRISE) continue;
                long at = day[i];
                if (at <= 0 || at > now) continue;
                if (at > previous) previous = at;
            }
        }
        // Example: if day 0's Isha is at 20:00, the previous prayer is 20:00 the day before.
        if (previous == 0 && days.length > 0 && days[0][PRAYERS - 1] > 0) {
            return days[0][PRAYERS - 1] - 24L * 60L * 60L * 1000L;
        }
        return previous;
    }

    /** A wall-clock time in the user's chosen clock format, Arabic-Indic if asked. */
    public String formatTime(long epochMillis) {
        // Times of zero or below are missing and shown as a dash.
        if (epochMillis <= 0) return "—";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(epochMillis);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String time;
        if (hour24) {
            // Locale.US keeps Western digits, which the optional Arabic conversion then maps.
            time = String.format(Locale.US, "%02d:%02d", hour, minute);
        } else {
            // In 12-hour form, 0 becomes 12 AM, 12 becomes 12 PM and 13 becomes 1 PM.
            int hour12 = hour % 12;
            if (hour12 == 0) hour12 = 12;
            time = String.format(Locale.US, "%d:%02d", hour12, minute)
                    + " " + (hour < 12 ? labelAm : labelPm);
        }
        return arabicDigits ? toArabicDigits(time) : time;
    }
}
