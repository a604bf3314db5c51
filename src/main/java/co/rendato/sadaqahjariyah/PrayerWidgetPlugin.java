/*
 * Provides a Capacitor plugin through which the web layer drives native features. The widget
 * payload is stored in private preferences, then the widgets and the live notification are
 * refreshed from it. The plugin also shares a media file through a FileProvider URI, toggles
 * keep-screen-on, starts or stops AudioSessionService and requests an AppIcon theme. The static
 * systemBarsHidden flag is shared with AppActivity, which calls applySystemBars again on focus, so
 * the bars return to the state last requested here.
 */
package co.rendato.sadaqahjariyah;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import androidx.core.content.FileProvider;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Capacitor bridge for the prayer widget payload, the live notification, image
 * sharing, screen and system-bar controls, background audio and the app icon.
 */
@CapacitorPlugin(name = "PrayerWidget")
public class PrayerWidgetPlugin extends Plugin {
    /**
     * Written on the plugin call thread and read on the UI thread. volatile makes the latest value
     * visible to the focus handler.
     */
    static volatile boolean systemBarsHidden;

    @PluginMethod
    public void setData(PluginCall call) {
        String json = call.getString("json");
        // A missing json rejects the call and leaves the stored payload unchanged.
        if (json == null) {
            call.reject("json is required");
            return;
        }
        Context ctx = getContext().getApplicationContext();
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // refresh calls below run after the new payload is in place.
        ctx
            .getSharedPreferences(PrayerWidgetData.PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(PrayerWidgetData.KEY_PAYLOAD, json)
            .apply();
        PrayerWidgetRenderer.refreshAll(ctx);
        // Refresh the live notification from the new payload.
        PrayerLiveNotification.update(ctx);
        call.resolve();
    }

    @PluginMethod
    public void refreshLiveNotification(PluginCall call) {
        Context ctx = getContext().getApplicationContext();
        PrayerLiveNotification.update(ctx);
        call.resolve();
    }

    /** Share a base64 image or video through Android's system sheet. */
    @PluginMethod
    public void shareImage(PluginCall call) {
        final Activity activity = getActivity();
        String base64 = call.getString("base64");
        if (base64 == null || base64.isEmpty()) { call.reject("base64 is required"); return; }
        String mime = call.getString("mimeType", "image/jpeg");
        String title = call.getString("title", "");
        String text = call.getString("text", "");
        if (activity == null) { call.reject("no activity"); return; }
        try {
            // Malformed base64 makes decode throw IllegalArgumentException. The catch at the end
            // turns that into a rejection.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            File dir = new File(getContext().getCacheDir(), "share");
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cache folder");
            File[] old = dir.listFiles();
            // Earlier shared files are deleted first, so the folder holds only the latest share.
            // Failed deletes are ignored.
            if (old != null) for (File f : old) f.delete();
            // For example, "video/mp4" gives mp4 and "image/png" gives png. Any other type, such
            // as "image/webp", is saved with a jpg extension.
            String ext = mime.contains("mp4") ? "mp4" : (mime.contains("png") ? "png" : "jpg");
            File file = new File(dir, "quran-share-" + System.currentTimeMillis() + "." + ext);
            try (FileOutputStream out = new FileOutputStream(file)) { out.write(bytes); }
            // The authority must match a FileProvider declared for this package. Otherwise
            // getUriForFile throws and the call is rejected.
            Uri uri = FileProvider.getUriForFile(
                getContext(), getContext().getPackageName() + ".fileprovider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(mime);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            if (!text.isEmpty()) share.putExtra(Intent.EXTRA_TEXT, text);
            if (!title.isEmpty()) share.putExtra(Intent.EXTRA_SUBJECT, title);
            // The ClipData and grant flags give the receiving app read access to the URI.
            share.setClipData(ClipData.newRawUri(title, uri));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // An empty title passes null, so the chooser shows its default heading.
            Intent chooser = Intent.createChooser(share, title.isEmpty() ? null : title);
            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(chooser);
            call.resolve();
        } catch (Exception e) {
            call.reject("share failed: " + e.getMessage());
        }
    }

    /** Adds or clears the keep-screen-on flag on the activity window. */
    @PluginMethod
    public void keepScreenOn(PluginCall call) {
        // Boolean.TRUE.equals treats a null value as false.
        final boolean on = Boolean.TRUE.equals(call.getBoolean("on", false));
        final Activity activity = getActivity();
        if (activity != null) {
            // Window flags are changed on the UI thread. The call below resolves before that
            // change has run, and with no activity nothing changes at all.
            activity.runOnUiThread(() -> {
                if (on) {
                    activity.getWindow().addFlags(
                        android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(
                        android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
        call.resolve();
    }

    /**
     * Starts or stops the background audio session service.
     */
    @PluginMethod
    public void setBackgroundAudio(PluginCall call) {
        Context context = getContext().getApplicationContext();
        boolean enabled = Boolean.TRUE.equals(call.getBoolean("enabled", false));
        if (enabled) {
            AudioSessionService.start(context, call.getString("title", ""));
        } else {
            AudioSessionService.stop(context);
        }
        call.resolve();
    }

    /**
     * Requests a launcher icon theme change; unknown themes are rejected.
     */
    @PluginMethod
    public void setAppIcon(PluginCall call) {
        String theme = call.getString("theme", "green");
        // The theme defaults to "green", and only names accepted by AppIcon.isTheme reach request.
        if (!AppIcon.isTheme(theme)) { call.reject("unknown theme"); return; }
        AppIcon.request(getContext().getApplicationContext(), theme);
        call.resolve();
    }

    /**
     * Hides the system bars when `hidden` is true, otherwise shows them again.
     */
    @PluginMethod
    public void setSystemBars(PluginCall call) {
        boolean hidden = Boolean.TRUE.equals(call.getBoolean("hidden", false));
        // The flag is stored before any UI work, so AppActivity's focus handler honours the new
        // state even when no activity is attached now.
        systemBarsHidden = hidden;
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> applySystemBars(activity));
        }
        call.resolve();
    }

    public static void applySystemBars(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // The compat controller picks the platform path for the running API level.
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        // 519 selects all system bar inset types.
        if (systemBarsHidden) {
            // Hidden bars may come back for a moment on a swipe.
            controller.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(519);
        } else {
            controller.show(519);
        }
    }
}
