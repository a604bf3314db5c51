package co.rendato.sadaqahjariyah;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Widget payloads as the web layer sends them, with prayer times around a given moment. */
final class Payload {
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    static final String[] NAMES = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};

    private Payload() {
    }

    /** Two days: Fajr -6h, Sunrise -5h, Dhuhr -2h, Asr +30m, Maghrib +3h, Isha +4h30 around now. */
    static JSONObject around(long now) {
        return days(now, now - 6 * HOUR, now - 5 * HOUR, now - 2 * HOUR, now + 30 * MIN,
                now + 3 * HOUR, now + 4 * HOUR + 30 * MIN);
    }

    /** One day with the given six times, and the same times a day later. */
    static JSONObject days(long now, long... times) {
        try {
            JSONArray today = new JSONArray();
            JSONArray tomorrow = new JSONArray();
            for (long t : times) {
                today.put(t);
                tomorrow.put(t + DAY);
            }
            return new JSONObject()
                    .put("city", "Makkah")
                    .put("lang", "en")
                    .put("rtl", false)
                    .put("hour24", true)
                    .put("labels", new JSONObject()
                            .put("prayers", new JSONArray(NAMES))
                            .put("next", "Next prayer")
                            .put("today", "Today")
                            .put("remaining", "in"))
                    .put("days", new JSONArray()
                            .put(new JSONObject().put("times", today))
                            .put(new JSONObject().put("times", tomorrow)));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    static JSONObject with(JSONObject payload, String key, Object value) {
        try {
            return payload.put(key, value);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the payload where PrayerWidgetPlugin.setData puts it. */
    static void store(Context context, JSONObject payload) {
        context.getSharedPreferences("prayer_widget", Context.MODE_PRIVATE).edit()
                .putString("payload", payload.toString()).commit();
    }

    /** The payload as a setData argument. */
    static String arg(JSONObject payload) {
        try {
            return new JSONObject().put("json", payload.toString()).toString();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
