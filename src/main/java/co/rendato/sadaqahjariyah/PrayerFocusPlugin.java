/*
 * Exposes the prayer-focus module to the web layer as a Capacitor plugin: it reports permission
 * and window status, opens the Settings screens for the needed grants, lists launchable apps with
 * icons, and accepts a new configuration. configure copies only known fields, checked and bounded,
 * into a fresh config, saves it through PrayerFocus, calls reschedule, and answers with the same
 * status object that status returns. listApps does its work on its own thread and resolves or
 * rejects the call from there.
 */
package co.rendato.sadaqahjariyah;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@CapacitorPlugin(name = "PrayerFocus")
public class PrayerFocusPlugin extends Plugin {

    private Context context() {
        // Application context so the work in listApps and configure is not tied to an Activity.
        return getContext().getApplicationContext();
    }

    /**
     * Launch an intent immediately and report whether it actually opened, so
     * callers can fall back to a less specific Settings screen.
     */
    private boolean open(Intent i) {
        // NEW_TASK lets the non-Activity context start the screen too.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (getActivity() != null) {
                getActivity().startActivity(i);
            } else {
                getContext().startActivity(i);
            }
            return true;
        } catch (RuntimeException e) {
            // A missing Settings screen throws a runtime exception, which is reported as false.
            return false;
        }
    }

    /**
     * "until" and "next" are only present when there is an active or a coming window; all times
     * are epoch ms.
     */
    private JSObject statusObject() {
        Context ctx = getContext();
        JSObject out = new JSObject();
        out.put("usageAccess", PrayerFocus.hasUsageAccess(ctx));
        out.put("overlay", PrayerFocus.canOverlay(ctx));
        out.put("exactAlarms", PrayerFocus.canExact(ctx));
        JSONObject config = PrayerFocus.config(ctx);
        long now = System.currentTimeMillis();
        PrayerFocus.Window active = PrayerFocus.activeWindow(config, now);
        out.put("active", active != null);
        if (active != null) {
            out.put("until", active.end);
        }
        PrayerFocus.Window next = PrayerFocus.nextWindow(config, now);
        if (next != null) {
            out.put("next", next.start);
        }
        return out;
    }

    @PluginMethod
    public void status(PluginCall call) {
        call.resolve(statusObject());
    }

    @PluginMethod
    public void openUsageAccess(PluginCall call) {
        Uri uri = Uri.parse("package:" + getContext().getPackageName());
        // Tries the screen for this package first, then the general list.
        if (!open(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, uri))) {
            open(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
        call.resolve();
    }

    @PluginMethod
    public void openOverlay(PluginCall call) {
        Uri uri = Uri.parse("package:" + getContext().getPackageName());
        // Same two-step fallback as openUsageAccess.
        if (!open(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri))) {
            open(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        }
        call.resolve();
    }

    @PluginMethod
    public void openExactAlarms(PluginCall call) {
        // Before Android 12 there is no such screen and the call resolves without opening
        // anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            open(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + getContext().getPackageName())));
        }
        call.resolve();
    }

    @PluginMethod
    public void listApps(PluginCall call) {
        Context ctx = context();
        // Launcher query, icon rendering and sorting run off the bridge thread.
        new Thread(() -> {
            try {
                PackageManager pm = ctx.getPackageManager();
                Intent main = new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER);
                @SuppressWarnings("deprecation")
                List<ResolveInfo> resolved = pm.queryIntentActivities(main, 0);
                HashSet<String> seen = new HashSet<>();
                ArrayList<JSObject> suggested = new ArrayList<>();
                ArrayList<JSObject> others = new ArrayList<>();
                float density = ctx.getResources().getDisplayMetrics().density;
                // Icons are rendered at 40 dp, e.g. 80 px on a density-2.0 screen.
                int iconPx = Math.round(40 * density);
                for (ResolveInfo ri : resolved) {
                    ActivityInfo info = ri.activityInfo;
                    String pkg = info == null ? null : info.packageName;
                    // Skips this app itself, never-locked packages, and a second launcher entry of
                    // a package already seen, since seen.add returns false for duplicates.
                    if (pkg == null || pkg.equals(ctx.getPackageName())
                            || PrayerFocus.NEVER_LOCKED.contains(pkg) || !seen.add(pkg)) {
                        continue;
                    }
                    JSObject row = new JSObject();
                    row.put("package", pkg);
                    CharSequence name = ri.loadLabel(pm);
                    row.put("label", name == null ? pkg : name.toString());
                    row.put("icon", iconBase64(ri.loadIcon(pm), iconPx));
                    boolean pre = PrayerFocus.SUGGESTED.contains(pkg);
                    row.put("suggested", pre);
                    (pre ? suggested : others).add(row);
                }
                // Both groups use one comparator and are then joined with suggested apps first.
                Comparator<JSObject> byLabel = new OrderComparator(1);
                suggested.sort(byLabel);
                others.sort(byLabel);
                JSArray out = new JSArray();
                for (JSObject row : suggested) {
                    out.put(row);
                }
                for (JSObject row : others) {
                    out.put(row);
                }
                JSObject result = new JSObject();
                result.put("apps", out);
                call.resolve(result);
            } catch (RuntimeException e) {
                // Only runtime exceptions are caught; the reject text carries the exception
                // message.
                call.reject("listApps failed: " + e.getMessage());
            }
        }, "prayer-focus-apps").start();
    }

    private static String iconBase64(Drawable drawable, int px) {
        // An empty string stands for "no icon" on a null drawable, non-positive size or any
        // rendering failure.
        if (drawable == null || px <= 0) {
            return "";
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, px, px);
            drawable.draw(canvas);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            // The bitmap is freed right after compression; only the PNG bytes are used afterwards.
            bitmap.recycle();
            // NO_WRAP keeps the Base64 text on one line.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (RuntimeException e) {
            return "";
        }
    }

    static int compareLabels(JSObject a, JSObject b) {
        // Case-insensitive label order; a missing label sorts as an empty string.
        return a.getString("label", "").compareToIgnoreCase(b.getString("label", ""));
    }

    @PluginMethod
    public void configure(PluginCall call) {
        Context ctx = context();
        try {
            JSONObject incoming = call.getData();
            // Built from scratch, so fields not copied below are dropped and never reach storage.
            JSONObject config = new JSONObject();
            config.put("enabled", incoming.optBoolean("enabled", false));
            // Same 5-90 clamp as PrayerFocus.minutes.
            config.put("minutes", Math.max(5, Math.min(90, incoming.optInt("minutes", 15))));

            // Malformed names, never-locked apps and the own package are dropped.
            JSONArray packages = new JSONArray();
            JSONArray incomingPackages = incoming.optJSONArray("packages");
            if (incomingPackages != null) {
                for (int i = 0; i < incomingPackages.length(); i++) {
                    String pkg = incomingPackages.optString(i, "");
                    // Accepts 1-200 characters of letters, digits, underscore and dot only.
                    if (pkg.isEmpty() || !pkg.matches("[A-Za-z0-9_.]{1,200}")) {
                        continue;
                    }
                    if (PrayerFocus.NEVER_LOCKED.contains(pkg) || pkg.equals(ctx.getPackageName())) {
                        continue;
                    }
                    packages.put(pkg);
                }
            }
            config.put("packages", packages);

            JSONArray prayers = incoming.optJSONArray("prayers");
            // Stored as given without checking the entries; absent means the default 0 and 2 to 5.
            config.put("prayers", prayers == null ? new JSONArray("[0,2,3,4,5]") : prayers);

            JSONArray adhans = new JSONArray();
            JSONArray incomingAdhans = incoming.optJSONArray("adhans");
            if (incomingAdhans != null) {
                // Reads at most the first 80 positions; null rows still use up a position.
                for (int i = 0; i < incomingAdhans.length() && i < 80; i++) {
                    JSONObject row = incomingAdhans.optJSONObject(i);
                    if (row == null) {
                        continue;
                    }
                    JSONObject entry = new JSONObject();
                    entry.put("at", row.optLong("at", 0));
                    entry.put("index", row.optInt("index", -1));
                    entry.put("name", row.optString("name", ""));
                    adhans.put(entry);
                }
            }
            config.put("adhans", adhans);

            config.put("lang", incoming.optString("lang", "ar"));
            config.put("rtl", incoming.optBoolean("rtl", true));
            // Written only when sent, so an unset value keeps following the language in
            // PrayerFocus.digits.
            if (incoming.has("arabicDigits")) {
                config.put("arabicDigits", incoming.optBoolean("arabicDigits", false));
            }
            config.put("hour24", incoming.optBoolean("hour24", false));
            config.put("theme", incoming.optString("theme", "green"));
            JSONObject labels = incoming.optJSONObject("labels");
            if (labels != null) {
                // Labels are copied as sent, without checking keys or values.
                config.put("labels", labels);
            }

            PrayerFocus.saveConfig(ctx, config);
            // Applies the new config at once: starts or stops the service and re-arms the alarm.
            PrayerFocus.reschedule(ctx);
            call.resolve(statusObject());
        } catch (Exception e) {
            // Any failure, including JSON errors, rejects the call; a failure after saveConfig
            // leaves the new config stored.
            call.reject("configure failed: " + e.getMessage());
        }
    }
}
