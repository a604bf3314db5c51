/*
 * Exercises the prayer-time app lock through its plugin calls, alarm receiver, foreground service,
 * shield activity and window helpers, all under Robolectric. Most tests build a config whose Asr
 * window began shortly before now and whose Maghrib window opens two hours later. They save it or
 * send it through configure, then check what the code started, stopped, armed or drew. Parts share
 * state through the stored config, the per-window emergency-minute record and the alarms read back
 * by Alarms.at. So a test can save a new config mid-run and idle the main looper to let the
 * running service act on it.
 */
package co.rendato.sadaqahjariyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.getcapacitor.JSObject;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class PrayerFocusTest {
    private static final long MIN = Payload.MIN;
    /**
     * The one package these tests expect to be lockable; configure keeps it while dropping
     * com.whatsapp, a malformed name and the app's own package.
     */
    private static final String LOCKED = "com.instagram.android";
    private Application app;
    /**
     * Captured once per test so every window time is an exact offset from it and assertions can
     * compare milliseconds directly.
     */
    private long now;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        now = System.currentTimeMillis();
    }

    /** A config as configure stores it: Asr began at asrAt, Maghrib two hours later. */
    private JSONObject config(long asrAt) throws Exception {
        // Asr carries index 3 and Maghrib index 4 in the Fajr-first order of six names; with
        // minutes 20 the Asr window is [asrAt, asrAt + 20 min), so asrAt = now - MIN leaves 19
        // minutes open.
        return new JSONObject().put("enabled", true).put("minutes", 20)
                .put("packages", new JSONArray().put(LOCKED)).put("lang", "en").put("rtl", false)
                .put("hour24", true).put("theme", "blue")
                .put("adhans", new JSONArray()
                        .put(new JSONObject().put("at", asrAt).put("index", 3).put("name", "Asr"))
                        .put(new JSONObject().put("at", now + 120 * MIN).put("index", 4).put("name", "Maghrib")));
    }

    private static String service(Intent intent) {
        // Reduces a started or stopped service intent to its class name, passing null through so
        // an absent start fails the equality check rather than throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void configureKeepsKnownKeysStartsTheServiceAndArmsTheNextWindow() throws Exception {
        AppActivity activity = Web.launch().get();
        // Minutes 200 should be clamped to the 90 maximum, the unknown key dropped, and only
        // LOCKED left after package filtering.
        JSONObject incoming = config(now - 5 * MIN).put("minutes", 200).put("extra", "x")
                .put("packages", new JSONArray().put(LOCKED).put("com.whatsapp").put("bad pkg!")
                        .put(app.getPackageName()));
        JSObject status = Web.call(activity, "PrayerFocus", "configure", incoming.toString()).getResult();

        JSONObject saved = PrayerFocus.config(app);
        assertEquals(90, saved.getInt("minutes"));
        assertEquals("[\"" + LOCKED + "\"]", saved.getJSONArray("packages").toString());
        assertFalse(saved.has("extra"));
        assertTrue(status.getBoolean("active"));
        // until is the window start plus the clamped length: (now - 5 min) + 90 min.
        assertEquals(now - 5 * MIN + 90 * MIN, status.getLong("until"));
        assertEquals(now + 120 * MIN, status.getLong("next"));
        assertEquals(PrayerFocusService.class.getName(), service(shadowOf(app).getNextStartedService()));
        // The alarm is armed for the start of the next window, Maghrib, not for the end of the
        // open one.
        assertEquals(now + 120 * MIN, Alarms.at(app, PrayerFocus.ACTION_ALARM));

        // Disabling should report inactive with no next window, stop the service and cancel the
        // alarm, which Alarms.at reports as 0.
        status = Web.call(activity, "PrayerFocus", "configure", "{\"enabled\":false}").getResult();
        assertFalse(status.getBoolean("active"));
        assertFalse(status.has("next"));
        assertEquals(PrayerFocusService.class.getName(), service(shadowOf(app).getNextStoppedService()));
        assertEquals(0, Alarms.at(app, PrayerFocus.ACTION_ALARM));
    }

    @Test
    public void statusReportsUsageAccessFromTheAppOp() {
        AppActivity activity = Web.launch().get();
        // usageAccess follows the GET_USAGE_STATS app-op mode for this uid and package: IGNORED
        // reads false, ALLOWED reads true.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(Web.call(activity, "PrayerFocus", "status", "{}").getResult().optBoolean("usageAccess"));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(Web.call(activity, "PrayerFocus", "status", "{}").getResult().optBoolean("usageAccess"));
    }

    /**
     * Registers a launcher activity for pkg under a fixed label so a MAIN/LAUNCHER query, as
     * listApps makes, can find it.
     */
    private void launcherApp(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void listAppsPutsSuggestedFirstThenByLabel() throws Exception {
        AppActivity activity = Web.launch().get();
        launcherApp("com.zed", "zed");
        launcherApp(LOCKED, "Instagram");
        launcherApp("com.whatsapp", "WhatsApp");
        launcherApp("com.alpha", "Alpha");
        launcherApp("com.beta", "Beta");
        // Five apps are registered but four come back: com.whatsapp is left out, the suggested
        // LOCKED entry leads, and the rest follow by label with lowercase zed last.
        JSONArray apps = Web.call(activity, "PrayerFocus", "listApps", "{}").getResult().getJSONArray("apps");
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < apps.length(); i++) order.append(apps.getJSONObject(i).getString("label")).append(' ');
        assertEquals("Instagram Alpha Beta zed ", order.toString());
        assertTrue(apps.getJSONObject(0).getBoolean("suggested"));
        assertFalse(apps.getJSONObject(1).getBoolean("suggested"));
        // Icons come back as Base64 PNG data, whose encoding always begins with iVBOR.
        assertTrue(apps.getJSONObject(1).getString("icon").startsWith("iVBOR"));
    }

    @Test
    public void settingsScreensOpenWithFallback() {
        AppActivity activity = Web.launch().get();
        Web.call(activity, "PrayerFocus", "openExactAlarms", "{}");
        Intent exact = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, exact.getAction());
        assertEquals("package:" + app.getPackageName(), exact.getDataString());

        // With activity checking on, an intent that resolves to nothing fails to start, so
        // openUsageAccess must fall back from a package-specific form to the bare action
        // registered here; the null data shows the fallback was taken.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), new ResolveInfo());
        Web.call(activity, "PrayerFocus", "openUsageAccess", "{}");
        Intent usage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.getAction());
        assertNull(usage.getData());

        // Here the package-specific overlay intent does resolve, so it is used as is and keeps its
        // package: data.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + app.getPackageName())),
                new ResolveInfo());
        Web.call(activity, "PrayerFocus", "openOverlay", "{}");
        assertNotNull(shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void alarmReceiverStartsTheServiceForAnOpenWindow() throws Exception {
        // The window opened a minute ago, so the receiver should start the service and re-arm the
        // alarm for Maghrib.
        PrayerFocus.saveConfig(app, config(now - MIN));
        new PrayerFocusReceiver().onReceive(app, new Intent(PrayerFocus.ACTION_ALARM));
        assertEquals(PrayerFocusService.class.getName(), service(shadowOf(app).getNextStartedService()));
        assertEquals(now + 120 * MIN, Alarms.at(app, PrayerFocus.ACTION_ALARM));
    }

    @Test
    public void serviceShieldsALockedAppUntilTheEmergencyMinuteOrTheWindowsEnd() throws Exception {
        PrayerFocus.saveConfig(app, config(now - MIN));
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        // A resume of the locked package half a second ago is what the service's usage check finds
        // as the app in front.
        shadowOf(usage).addEvent(LOCKED, now - 500, UsageEvents.Event.ACTIVITY_RESUMED);
        ServiceController<PrayerFocusService> controller =
                Robolectric.buildService(PrayerFocusService.class).create().startCommand(0, 1);
        // The foreground notification names the window's prayer and its end: a 20-minute window
        // begun a minute ago ends at now + 19 min.
        Notification shown = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("Asr", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("until " + PrayerFocus.clock(PrayerFocus.config(app), now + 19 * MIN),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Idling the main looper runs the service's first check, which launches the shield over
        // the locked app.
        ShadowLooper.idleMainLooper();
        Intent shield = shadowOf(app).getNextStartedActivity();
        assertEquals(PrayerFocusShieldActivity.class.getName(), shield.getComponent().getClassName());

        // Once the current window's emergency minute is in use, the check a second later launches
        // nothing.
        PrayerFocus.useEmergency(app, PrayerFocus.activeWindow(PrayerFocus.config(app), now), now);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Moving Asr back 20 minutes puts now exactly at the half-open window's end, so the
        // service stops itself without shielding and leaves the alarm on Maghrib.
        PrayerFocus.saveConfig(app, config(now - 20 * MIN));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(now + 120 * MIN, Alarms.at(app, PrayerFocus.ACTION_ALARM));
    }

    @Test
    public void shieldShowsThePrayerAndItsButtonsLeadOut() throws Exception {
        // rtl true should turn the shield's top view right-to-left.
        PrayerFocus.saveConfig(app, config(now - MIN).put("rtl", true));
        ActivityController<PrayerFocusShieldActivity> controller =
                Robolectric.buildActivity(PrayerFocusShieldActivity.class).setup();
        PrayerFocusShieldActivity shield = controller.get();
        View root = shield.findViewById(android.R.id.content);
        assertEquals(View.LAYOUT_DIRECTION_RTL,
                ((android.view.ViewGroup) root).getChildAt(0).getLayoutDirection());
        assertTrue(root.toString(), hasText(root, "Asr"));
        // About 19 minutes remain, so depending on how long the test has run the countdown reads
        // 19: or 18:.
        assertTrue(hasText(root, "19:") || hasText(root, "18:"));

        // Read Quran hands the web layer a route query through AppActivity and closes the shield.
        button(root, "Read Quran").performClick();
        Intent quran = shadowOf(shield).getNextStartedActivity();
        assertEquals(AppActivity.ACTION_OPEN_WEB_QUERY, quran.getAction());
        assertEquals("route=quran", quran.getStringExtra(AppActivity.EXTRA_WEB_QUERY));
        assertTrue(shield.isFinishing());

        // Each button path finishes the activity, so every check needs a fresh shield.
        shield = Robolectric.buildActivity(PrayerFocusShieldActivity.class).setup().get();
        root = shield.findViewById(android.R.id.content);
        // The emergency button records the minute for the current window and closes the shield.
        button(root, "One emergency minute").performClick();
        assertTrue(shield.isFinishing());
        assertTrue(PrayerFocus.emergencyActive(app, PrayerFocus.activeWindow(PrayerFocus.config(app), now), now));

        shield = Robolectric.buildActivity(PrayerFocusShieldActivity.class).setup().get();
        root = shield.findViewById(android.R.id.content);
        // Within the same window the minute is now spent, so the button is disabled, and Back
        // sends the user to the home screen and finishes.
        assertFalse(button(root, "One emergency minute").isEnabled());
        shield.onBackPressed();
        assertTrue(shadowOf(shield).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(shield.isFinishing());
    }

    /**
     * Depth-first search for any TextView whose text starts with the prefix, which lets the
     * ticking countdown be matched loosely.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Depth-first search for the first Button whose text equals text exactly; it returns null when
     * none matches, so a missing label fails at the click.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = button(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void windowRules() throws Exception {
        long at = now - 10 * MIN;
        JSONObject config = config(at);
        // minutes defaults to 15 when absent and is clamped to [5, 90]: 3 becomes 5 and 120
        // becomes 90.
        assertEquals(15, PrayerFocus.minutes(new JSONObject()));
        assertEquals(5, PrayerFocus.minutes(new JSONObject().put("minutes", 3)));
        assertEquals(90, PrayerFocus.minutes(new JSONObject().put("minutes", 120)));

        // Half-open [at, at + 20 min): a window starting now is active, not next.
        assertEquals(at, PrayerFocus.activeWindow(config, at).start);
        assertNull(PrayerFocus.activeWindow(config, at + 20 * MIN));
        // One millisecond before its start the same window is reported as the next one.
        assertEquals(at, PrayerFocus.nextWindow(config, at - 1).start);

        // Sunrise never locks, even when listed.
        config.put("prayers", new JSONArray("[1,3]")).getJSONArray("adhans").getJSONObject(0).put("index", 1);
        // Relabelling Asr as index 1 turns it into Sunrise, which yields no active window even
        // though prayers lists 1.
        assertNull(PrayerFocus.activeWindow(config, at + MIN));
        // Nothing to lock: no window at all.
        assertNull(PrayerFocus.nextWindow(config(at).put("packages", new JSONArray().put("com.whatsapp")), 0));

        // The emergency minute belongs to one window and runs out.
        PrayerFocus.Window asr = PrayerFocus.activeWindow(config(at), at + MIN);
        // The emergency minute is recorded per window, so spending it in Asr leaves Maghrib unused
        // and inactive.
        PrayerFocus.Window maghrib = PrayerFocus.nextWindow(config(at), at + MIN);
        PrayerFocus.useEmergency(app, asr, now);
        assertTrue(PrayerFocus.emergencyUsed(app, asr));
        assertFalse(PrayerFocus.emergencyUsed(app, maghrib));
        assertFalse(PrayerFocus.emergencyActive(app, maghrib, now));
        // The minute lasts EMERGENCY_MS from when it was used; at exactly that offset it is no
        // longer active.
        assertFalse(PrayerFocus.emergencyActive(app, asr, now + PrayerFocus.EMERGENCY_MS));

        // left rounds the remainder up to whole seconds, so 61 001 ms becomes 62 s, shown as 1:02;
        // a negative remainder shows as zero, and a config without lang formats with Arabic-Indic
        // digits.
        assertEquals("1:02", PrayerFocus.left(config, 61_001));
        assertEquals("٠:٠٠", PrayerFocus.left(new JSONObject(), -5));
    }

    @Test
    public void refusedStartRetriesBehindAnOverlayThatHidesAfterTenSeconds() throws Exception {
        // Overlay permission is granted so startService can take its overlay route after the first
        // refusal.
        ShadowSettings.setCanDrawOverlays(true);
        int[] starts = {0};
        // The wrapper throws on the first foreground-service start and passes later starts through
        // to the real context.
        Context refusing = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself keeps the refusal in effect even if the code under
                // test moves to the application context.
                return this;
            }

            @Override
            public ComponentName startForegroundService(Intent service) {
                if (starts[0]++ == 0) throw new IllegalStateException("not allowed now");
                return super.startForegroundService(service);
            }
        };
        PrayerFocus.startService(refusing);
        // Two attempts: the refused one and one retry made after the overlay view was added.
        assertEquals(2, starts[0]);
        WindowManager windows = app.getSystemService(WindowManager.class);
        ShadowWindowManagerImpl shadow = Shadow.extract(windows);
        assertEquals(1, shadow.getViews().size());
        // The overlay view should be removed once ten seconds have passed on the main looper.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, shadow.getViews().size());
    }
}
