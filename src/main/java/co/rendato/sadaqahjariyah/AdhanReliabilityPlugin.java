/*
 * Exposes a Capacitor plugin that lets the web layer check and repair the settings that keep
 * alarms firing in the background. status reports battery-optimisation exemption, exact-alarm
 * permission, the lower-cased manufacturer and whether an auto-start page applies. The three open
 * methods each try a specific settings screen through the shared open helper, then fall back to
 * this app's details page. Each resolves with an "opened" flag. The manufacturer string from
 * brand() decides whether the manufacturer-specific auto-start activities are tried at all.
 */
package co.rendato.sadaqahjariyah;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Locale;

/**
 * On-device Adhan reliability helpers (Huawei/Xiaomi/exact-alarm).
 */
@CapacitorPlugin(name = "AdhanReliability")
public class AdhanReliabilityPlugin extends Plugin {

    // Known Huawei/Honor/Xiaomi auto-start component targets. Any one may be missing;
    // they are tried in order, and app-details is the fallback when none opens.
    private static final String[][] AUTO_START_PAGES = {
        {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
        {"com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"},
        {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
        {"com.hihonor.systemmanager", "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
        {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
    };

    private static String brand() {
        // A null manufacturer becomes the empty string, which matches no brand. Locale.ROOT keeps
        // the lowercasing independent of the device language.
        return (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase(Locale.ROOT);
    }

    /**
     * Substring matching lets any manufacturer string containing one of the five names count as a
     * supported brand.
     */
    private static boolean isAutoStartBrand(String b) {
        return b.contains("huawei")
            || b.contains("honor")
            || b.contains("xiaomi")
            || b.contains("redmi")
            || b.contains("poco");
    }

    private boolean hasAutoStartPage() {
        String b = brand();
        if (!isAutoStartBrand(b)) return false;
        for (String[] t : AUTO_START_PAGES) {
            Intent i = new Intent();
            i.setComponent(new ComponentName(t[0], t[1]));
            try {
                // A resolution failure only moves on to the next target.
                if (i.resolveActivityInfo(getContext().getPackageManager(), 0) != null) return true;
            } catch (RuntimeException ignored) {}
        }
        // Supported brands report a page even when no component resolved.
        return true;
    }

    private boolean open(Intent intent) {
        // NEW_TASK is required when starting from a non-activity context, which is the fallback
        // path below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            } else {
                getContext().startActivity(intent);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private boolean openAppInfo() {
        return open(
            new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getContext().getPackageName())
            )
        );
    }

    /**
     * This is static, so other code holding only a Context can query it. A missing PowerManager or
     * a thrown exception counts as not exempt.
     */
    public static boolean ignoringBattery(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        try {
            return pm != null && pm.isIgnoringBatteryOptimizations(ctx.getPackageName());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Reports battery, exact-alarm and auto-start status. */
    @PluginMethod
    public void status(PluginCall call) {
        Context ctx = getContext();
        JSObject out = new JSObject();
        out.put("ignoringBattery", ignoringBattery(ctx));
        // The exact-alarm check is delegated to PrayerFocus.canExact.
        out.put("exactAlarms", PrayerFocus.canExact(ctx));
        out.put("brand", brand());
        out.put("autoStartPage", hasAutoStartPage());
        call.resolve(out);
    }

    /** Open the system's "allow exact alarms" screen (API 31+); fall back to app-details. */
    @PluginMethod
    public void openExactAlarms(PluginCall call) {
        boolean ok = false;
        // The request-exact-alarm action exists only from API 31. Below that, ok stays false and
        // the app-details page is opened instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ok = open(
                new Intent(
                    Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + getContext().getPackageName())
                )
            );
        }
        if (!ok) ok = openAppInfo();
        JSObject out = new JSObject();
        out.put("opened", ok);
        call.resolve(out);
    }

    /** Open the battery optimization settings; fall back to app-details if missing. */
    @PluginMethod
    public void openBatterySettings(PluginCall call) {
        boolean ok = open(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        if (!ok) ok = openAppInfo();
        JSObject out = new JSObject();
        out.put("opened", ok);
        call.resolve(out);
    }

    /**
     * Try each known OEM auto-start page in order and report which one opened.
     */
    @PluginMethod
    public void openAutoStart(PluginCall call) {
        String brand = brand();
        boolean supported = isAutoStartBrand(brand);
        boolean opened = false;
        String page = "";

        if (supported) {
            // Targets are tried in array order, and the first one that starts wins. page records
            // its activity class name for the caller.
            for (String[] t : AUTO_START_PAGES) {
                Intent i = new Intent();
                i.setComponent(new ComponentName(t[0], t[1]));
                if (open(i)) {
                    opened = true;
                    page = t[1];
                    break;
                }
            }
        }
        if (!opened) {
            // Fall back to this app's info page on unknown brands or when no OEM
            // page opened.
            opened = openAppInfo();
            // For example, a brand outside the list skips the loop. It reports "appInfo" if the
            // details page opened, otherwise an empty page and opened false.
            page = opened ? "appInfo" : "";
        }

        JSObject out = new JSObject();
        out.put("opened", opened);
        out.put("page", page);
        call.resolve(out);
    }
}
