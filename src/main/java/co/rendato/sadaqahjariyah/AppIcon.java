/*
 * Keeps the wanted theme and the last-applied theme in a private preferences file. This lets a
 * requested icon change wait until applyPending, which AppActivity calls from onStop.
 */
package co.rendato.sadaqahjariyah;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

// Swaps the launcher icon by enabling the activity alias of the wanted theme
// and disabling the others. request() stores the wanted theme; applyPending()
// applies it when it differs from the one applied last.
final class AppIcon {
    private static final String PREFS = "app_icon";
    private static final String KEY_WANTED = "wanted";
    private static final String KEY_APPLIED = "applied";
    /**
     * Index i of THEMES pairs with index i of ALIASES, and green is both the first entry and the
     * default.
     */
    private static final String[] THEMES = {"green", "blue", "brown", "gray"};
    // One alias per theme, parallel to THEMES.
    private static final String[] ALIASES = {".MainActivity", ".IconBlue", ".IconBrown", ".IconGray"};

    private AppIcon() {}

    public static boolean isTheme(String theme) {
        for (String t : THEMES) if (t.equals(theme)) return true;
        return false;
    }

    /**
     * Any string is stored here; it is only checked against THEMES when the change is applied.
     */
    public static void request(Context context, String theme) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_WANTED, theme).apply();
    }

    public static void applyPending(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With nothing stored, both keys default to green, so a fresh install changes nothing. An
        // unknown wanted theme is skipped but stays stored.
        String wanted = prefs.getString(KEY_WANTED, "green");
        if (!isTheme(wanted) || wanted.equals(prefs.getString(KEY_APPLIED, "green"))) return;

        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        try {
            for (int i = 0; i < THEMES.length; i++) {
                // Every alias is set on each apply: the wanted one is enabled and the rest are
                // disabled. For example, blue enables .IconBlue and disables .MainActivity,
                // .IconBrown and .IconGray. DONT_KILL_APP keeps the process running.
                pm.setComponentEnabledSetting(
                        new ComponentName(pkg, "co.rendato.sadaqahjariyah" + ALIASES[i]),
                        THEMES[i].equals(wanted)
                                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
            // The applied theme is recorded only after every call returns. If one throws, the old
            // value remains and the next call retries, while aliases already switched stay
            // switched.
            prefs.edit().putString(KEY_APPLIED, wanted).apply();
        } catch (RuntimeException ignored) {
            // On failure the icon simply stays as it is.
        }
    }
}
