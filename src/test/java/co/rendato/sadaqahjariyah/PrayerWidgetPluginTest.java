/*
 * Calls the PrayerWidget plugin through a freshly launched AppActivity and checks each native
 * effect: the stored payload, the rendered home-screen widget, the live notification, shared image
 * files, the keep-screen-on flag and the background-audio service. setUp grants notification
 * permission so the live notification can post. setData fans out from one call: it writes the
 * payload to the prayer_widget preferences, redraws widgets and the notification from it, and arms
 * the widget refresh alarm.
 */
package co.rendato.sadaqahjariyah;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.getcapacitor.PluginCall;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrayerWidgetPluginTest {
    private Application app;
    private AppActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // FileProvider keeps its parsed roots in a static cache across tests.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        activity = Web.launch().get();
    }

    /**
     * Notification 7301 is the live countdown; null means it has not been posted.
     */
    private Notification live() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7301);
    }

    @Test
    public void setDataStoresThePayloadAndRefreshesWidgetsAndNotification() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The square widget starts on the loading layout, so its prayer name only appears once
        // setData renders it.
        int square = widgets.createWidget(PrayerWidgetSquare.class, R.layout.prayer_widget_loading);
        long now = System.currentTimeMillis();
        JSONObject payload = Payload.around(now);

        // A null rejection means the call resolved; the stored string must match the payload
        // exactly.
        assertNull(Web.call(activity, "PrayerWidget", "setData", Payload.arg(payload)).getRejection());
        assertEquals(payload.toString(), app.getSharedPreferences("prayer_widget", Context.MODE_PRIVATE)
                .getString("payload", null));
        TextView name = widgets.getViewFor(square).findViewById(R.id.pw_name);
        assertEquals("Asr", name.getText().toString());
        assertTrue(live().extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Asr"));
        // The widget refresh alarm must be set for some moment after now.
        assertTrue(Alarms.at(app, PrayerWidgetRenderer.ACTION_REFRESH) > now);

        // Without json the call is rejected with that message and the payload stored earlier stays
        // unchanged.
        PluginCall missing = Web.call(activity, "PrayerWidget", "setData", "{}");
        assertEquals("json is required", missing.getRejection());
        assertEquals(payload.toString(), app.getSharedPreferences("prayer_widget", Context.MODE_PRIVATE)
                .getString("payload", null));
    }

    @Test
    public void refreshLiveNotificationPostsFromTheStoredPayload() {
        Payload.store(app, Payload.around(System.currentTimeMillis()));
        assertNull(live());
        // refreshLiveNotification reads the stored payload itself, so no setData call is needed
        // first.
        Web.call(activity, "PrayerWidget", "refreshLiveNotification", "{}");
        assertNotNull(live());
    }

    @Test
    public void shareImageWritesTheFileAndStartsTheChooser() throws Exception {
        byte[] bytes = {1, 2, 3, 4};
        // Four raw bytes sent as unwrapped Base64 with a PNG type, a title and a text.
        String args = new JSONObject().put("base64", Base64.encodeToString(bytes, Base64.NO_WRAP))
                .put("mimeType", "image/png").put("title", "Verse").put("text", "Read it").toString();
        assertNull(Web.call(activity, "PrayerWidget", "shareImage", args).getRejection());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/png", share.getType());
        assertEquals("Read it", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Verse", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share intent must grant read access to the content URI so the receiving app can open
        // the cache file.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("co.rendato.sadaqahjariyah.fileprovider", uri.getAuthority());
        // File names carry a numeric part, and the test expects exactly one file in cache/share
        // holding the decoded bytes unchanged.
        assertTrue(uri.getPath(), uri.getLastPathSegment().matches("quran-share-\\d+\\.png"));
        File[] files = new File(app.getCacheDir(), "share").listFiles();
        assertEquals(1, files.length);
        assertEquals(files[0].getName(), uri.getLastPathSegment());
        assertArrayEquals(bytes, Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void shareImageRejectsEmptyAndBadBase64() {
        // An empty base64 is rejected as missing; a single character that fails to decode is
        // rejected with a share failed prefix, and neither case opens a chooser.
        assertEquals("base64 is required",
                Web.call(activity, "PrayerWidget", "shareImage", "{\"base64\":\"\"}").getRejection());
        String bad = Web.call(activity, "PrayerWidget", "shareImage", "{\"base64\":\"A\"}").getRejection();
        assertTrue(bad, bad.startsWith("share failed: "));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void keepScreenOnSetsAndClearsTheWindowFlag() {
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        Web.call(activity, "PrayerWidget", "keepScreenOn", "{\"on\":true}");
        // keepScreenOn sets or clears only FLAG_KEEP_SCREEN_ON on the activity window.
        assertEquals(flag, activity.getWindow().getAttributes().flags & flag);
        Web.call(activity, "PrayerWidget", "keepScreenOn", "{\"on\":false}");
        assertEquals(0, activity.getWindow().getAttributes().flags & flag);
    }

    @Test
    public void backgroundAudioRunsTheSessionServiceInTheForeground() {
        Web.call(activity, "PrayerWidget", "setBackgroundAudio", "{\"enabled\":true,\"title\":\"Surah Yasin\"}");
        Intent started = shadowOf(app).getNextStartedService();
        // The started intent is run through a service controller so the service's own foreground
        // notification can be inspected.
        assertEquals(AudioSessionService.class.getName(), started.getComponent().getClassName());

        ServiceController<AudioSessionService> service =
                Robolectric.buildService(AudioSessionService.class, started).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Surah Yasin", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("audio_session", shown.getChannelId());
        // The audio notification uses its own channel and an id other than the live countdown's
        // 7301, so neither replaces the other.
        assertNotEquals(7301, shadowOf(service.get()).getLastForegroundNotificationId());

        // Restarted with an intent carrying no title, the notification falls back to the app name.
        service.withIntent(new Intent()).startCommand(0, 2);
        assertEquals(app.getString(R.string.app_name), shadowOf(service.get())
                .getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Disabling background audio stops the service.
        Web.call(activity, "PrayerWidget", "setBackgroundAudio", "{\"enabled\":false}");
        assertEquals(AudioSessionService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
