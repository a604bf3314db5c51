/*
 * fromJson checks a verse supplied in widget data, and today() returns that verse when present or
 * otherwise picks one of LIST by a number built from the date. webQuery turns a verse into a query
 * that passes the pattern AppActivity checks.
 */
package co.rendato.sadaqahjariyah;

import java.util.Calendar;

import org.json.JSONObject;

// A Quran verse for the widgets. LIST is the bundled set that today() picks
// from by date when the widget data carries no verse.
final class DailyVerse {
    final int surah;
    final int ayah;
    /**
     * The page range 1 to 604 is enforced only by fromJson; the constructor accepts any values.
     */
    final int page;
    final String surahAr;
    final String surahEn;
    final String text;

    public DailyVerse(int surah, int ayah, int page, String surahAr, String surahEn, String text) {
        this.surah = surah;
        this.ayah = ayah;
        this.page = page;
        this.surahAr = surahAr;
        this.surahEn = surahEn;
        this.text = text;
    }

    // Parses a verse from JSON ("key" as "surah:ayah", "text", "page", names);
    // returns null when a field is missing or out of range.
    public static DailyVerse fromJson(JSONObject o) {
        if (o == null) return null;
        // Empty defaults make a missing field look empty, so one colon check and one empty check
        // cover absence.
        String key = o.optString("key", "");
        String text = o.optString("text", "");
        int colon = key.indexOf(':');
        // colon <= 0 rejects both a missing colon (-1) and an empty surah part (0), so ":5" and
        // "25" both return null here.
        if (colon <= 0 || text.isEmpty()) return null;
        try {
            int surah = Integer.parseInt(key.substring(0, colon));
            // Everything after the first colon must parse, so "2:152:1" throws and returns null.
            // parseInt accepts a sign, so "+2:152" parses as 2:152.
            int ayah = Integer.parseInt(key.substring(colon + 1));
            // A missing page defaults to 0, which fails the range check, so page is in effect
            // required.
            int page = o.optInt("page", 0);
            // Surah must be 1 to 114 and page 1 to 604, but ayah has only a lower bound, so 2:999
            // passes.
            if (surah < 1 || surah > 114 || ayah < 1 || page < 1 || page > 604) return null;
            return new DailyVerse(surah, ayah, page, o.optString("surahAr", ""), o.optString("surahEn", ""), text);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    // The verse from the widget data if present, else one from LIST keyed by the date.
    public static DailyVerse today(PrayerWidgetData data, long nowMs) {
        DailyVerse dynamic = data == null ? null : data.dailyVerse;
        if (dynamic != null) return dynamic;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowMs);
        // The key is year*10000 + month*100 + day, and the +1 is needed because Calendar months
        // start at 0. It uses the default time zone, so the verse changes at local midnight.
        // Within a month the key grows by one per day, so the index steps to the next entry and
        // wraps after seven.
        long dayKey = calendar.get(Calendar.YEAR) * 10000L
                + (calendar.get(Calendar.MONTH) + 1) * 100L
                + calendar.get(Calendar.DAY_OF_MONTH);
        // YEAR is at least 1, so the key is positive and the remainder always lies between 0 and
        // LIST.length - 1.
        return LIST[(int) (dayKey % LIST.length)];
    }

    // Query string that opens this verse's page in the app.
    public String webQuery() {
        // For example, surah 94, ayah 5, page 597 gives route=quran&page=597&verse=94:5, which
        // passes the pattern AppActivity checks.
        return "route=quran&page=" + page + "&verse=" + surah + ":" + ayah;
    }

    /**
     * LIST must stay non-empty, since today() takes the remainder by its length. Entries can be
     * added or removed without other changes.
     */
    static final DailyVerse[] LIST = {
            new DailyVerse(2, 152, 23, "البقرة", "Al-Baqarah", "\u0641\u064e\u0671\u0630\u0652\u0643\u064f\u0631\u064f\u0648\u0646\u0650\u0649\u0653 \u0623\u064e\u0630\u0652\u0643\u064f\u0631\u0652\u0643\u064f\u0645\u0652 \u0648\u064e\u0671\u0634\u0652\u0643\u064f\u0631\u064f\u0648\u0627\u06df \u0644\u0650\u0649 \u0648\u064e\u0644\u064e\u0627 \u062a\u064e\u0643\u0652\u0641\u064f\u0631\u064f\u0648\u0646\u0650"),
            new DailyVerse(3, 139, 67, "آل عمران", "Ali 'Imran", "\u0648\u064e\u0644\u064e\u0627 \u062a\u064e\u0647\u0650\u0646\u064f\u0648\u0627\u06df \u0648\u064e\u0644\u064e\u0627 \u062a\u064e\u062d\u0652\u0632\u064e\u0646\u064f\u0648\u0627\u06df \u0648\u064e\u0623\u064e\u0646\u062a\u064f\u0645\u064f \u0671\u0644\u0652\u0623\u064e\u0639\u0652\u0644\u064e\u0648\u0652\u0646\u064e \u0625\u0650\u0646 \u0643\u064f\u0646\u062a\u064f\u0645 \u0645\u0651\u064f\u0624\u0652\u0645\u0650\u0646\u0650\u064a\u0646\u064e"),
            new DailyVerse(10, 62, 216, "يونس", "Yunus", "\u0623\u064e\u0644\u064e\u0627\u0653 \u0625\u0650\u0646\u0651\u064e \u0623\u064e\u0648\u0652\u0644\u0650\u064a\u064e\u0627\u0653\u0621\u064e \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0644\u064e\u0627 \u062e\u064e\u0648\u0652\u0641\u064c \u0639\u064e\u0644\u064e\u064a\u0652\u0647\u0650\u0645\u0652 \u0648\u064e\u0644\u064e\u0627 \u0647\u064f\u0645\u0652 \u064a\u064e\u062d\u0652\u0632\u064e\u0646\u064f\u0648\u0646\u064e"),
            new DailyVerse(20, 46, 314, "طه", "Taha", "\u0642\u064e\u0627\u0644\u064e \u0644\u064e\u0627 \u062a\u064e\u062e\u064e\u0627\u0641\u064e\u0627\u0653 \u06d6 \u0625\u0650\u0646\u0651\u064e\u0646\u0650\u0649 \u0645\u064e\u0639\u064e\u0643\u064f\u0645\u064e\u0627\u0653 \u0623\u064e\u0633\u0652\u0645\u064e\u0639\u064f \u0648\u064e\u0623\u064e\u0631\u064e\u0649\u0670"),
            new DailyVerse(93, 5, 596, "الضحى", "Ad-Duhaa", "\u0648\u064e\u0644\u064e\u0633\u064e\u0648\u0652\u0641\u064e \u064a\u064f\u0639\u0652\u0637\u0650\u064a\u0643\u064e \u0631\u064e\u0628\u0651\u064f\u0643\u064e \u0641\u064e\u062a\u064e\u0631\u0652\u0636\u064e\u0649\u0670\u0653"),
            new DailyVerse(94, 5, 597, "الشرح", "Ash-Sharh", "\u0641\u064e\u0625\u0650\u0646\u0651\u064e \u0645\u064e\u0639\u064e \u0671\u0644\u0652\u0639\u064f\u0633\u0652\u0631\u0650 \u064a\u064f\u0633\u0652\u0631\u064b\u0627"),
            new DailyVerse(94, 6, 597, "الشرح", "Ash-Sharh", "\u0625\u0650\u0646\u0651\u064e \u0645\u064e\u0639\u064e \u0671\u0644\u0652\u0639\u064f\u0633\u0652\u0631\u0650 \u064a\u064f\u0633\u0652\u0631\u064b\u0627"),
    };
}
