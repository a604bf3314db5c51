package co.rendato.sadaqahjariyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowInsets;

import com.getcapacitor.PluginCall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @After
    public void showBars() {
        PrayerWidgetPlugin.systemBarsHidden = false;
    }

    @Test
    public void launchRegistersThePluginsAndLoadsTheAppUrl() {
        AppActivity activity = Web.launch().get();
        assertEquals("https://localhost/",
                shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
        assertNull(Web.call(activity, "PrayerWidget", "refreshLiveNotification", "{}").getRejection());
        assertNull(Web.call(activity, "PrayerFocus", "status", "{}").getRejection());
        assertNull(Web.call(activity, "AdhanReliability", "status", "{}").getRejection());
        assertEquals("Nope.status is not implemented",
                Web.call(activity, "Nope", "status", "{}").getRejection());
    }

    @Test
    public void webQueryIntentReloadsTheAppUrlWithACheckedQuery() {
        AppActivity cold = Robolectric.buildActivity(AppActivity.class,
                new Intent(AppActivity.ACTION_OPEN_WEB_QUERY)
                        .putExtra(AppActivity.EXTRA_WEB_QUERY, "route=quran")).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("https://localhost/?route=quran",
                shadowOf(cold.getBridge().getWebView()).getLastLoadedUrl());

        ActivityController<AppActivity> controller = Web.launch();
        AppActivity activity = controller.get();
        Intent intent = new Intent(AppActivity.ACTION_OPEN_WEB_QUERY)
                .putExtra(AppActivity.EXTRA_WEB_QUERY, "route=prayer");
        controller.newIntent(intent);
        ShadowLooper.idleMainLooper();
        String loaded = "https://localhost/?route=prayer";
        assertEquals(loaded, shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
        assertFalse(intent.hasExtra(AppActivity.EXTRA_WEB_QUERY));

        StringBuilder tooLong = new StringBuilder();
        while (tooLong.length() <= 80) tooLong.append("a");
        for (String bad : new String[] {"a/b", tooLong.toString(), ""}) {
            controller.newIntent(new Intent(AppActivity.ACTION_OPEN_WEB_QUERY)
                    .putExtra(AppActivity.EXTRA_WEB_QUERY, bad));
            ShadowLooper.idleMainLooper();
            assertEquals(bad, loaded, shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
        }
        controller.newIntent(new Intent(Intent.ACTION_VIEW)
                .putExtra(AppActivity.EXTRA_WEB_QUERY, "route=quran"));
        ShadowLooper.idleMainLooper();
        assertEquals(loaded, shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
    }

    private static boolean statusBarVisible(Window window) {
        return window.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.statusBars());
    }

    @Test
    public void regainingFocusHidesTheBarsAgain() {
        AppActivity activity = Web.launch().get();
        Window window = activity.getWindow();
        Web.call(activity, "PrayerWidget", "setSystemBars", "{\"hidden\":true}");
        assertFalse(statusBarVisible(window));

        window.getInsetsController().show(WindowInsets.Type.systemBars());
        ShadowLooper.idleMainLooper();
        assertTrue(statusBarVisible(window));
        activity.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        assertFalse(statusBarVisible(window));

        Web.call(activity, "PrayerWidget", "setSystemBars", "{\"hidden\":false}");
        assertTrue(statusBarVisible(window));
        window.getInsetsController().hide(WindowInsets.Type.systemBars());
        ShadowLooper.idleMainLooper();
        activity.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        assertFalse("shown bars are left to the system", statusBarVisible(window));
    }

    private static int state(PackageManager pm, String alias) {
        return pm.getComponentEnabledSetting(
                new ComponentName("co.rendato.sadaqahjariyah", "co.rendato.sadaqahjariyah" + alias));
    }

    @Test
    public void stoppingAppliesTheRequestedIcon() {
        ActivityController<AppActivity> controller = Web.launch();
        AppActivity activity = controller.get();
        PackageManager pm = activity.getPackageManager();
        PluginCall call = Web.call(activity, "PrayerWidget", "setAppIcon", "{\"theme\":\"blue\"}");
        assertNull(call.getRejection());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(pm, ".IconBlue"));

        controller.pause().stop();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(pm, ".IconBlue"));
        for (String alias : new String[] {".MainActivity", ".IconBrown", ".IconGray"}) {
            assertEquals(alias, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(pm, alias));
        }
    }

    @Test
    public void unknownIconThemeIsRejectedAndAStoredOneChangesNothing() {
        ActivityController<AppActivity> controller = Web.launch();
        AppActivity activity = controller.get();
        assertEquals("unknown theme",
                Web.call(activity, "PrayerWidget", "setAppIcon", "{\"theme\":\"pink\"}").getRejection());
        AppIcon.request(activity, "pink");
        controller.pause().stop();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                state(activity.getPackageManager(), ".MainActivity"));
    }
}
