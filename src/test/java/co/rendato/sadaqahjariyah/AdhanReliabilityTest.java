package co.rendato.sadaqahjariyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import com.getcapacitor.JSObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AdhanReliabilityTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Web.launch().get();
    }

    private JSObject call(String method) {
        return Web.call(activity, "AdhanReliability", method, "{}").getResult();
    }

    private void onlyAppInfoOpens() {
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())), new ResolveInfo());
    }

    @Test
    public void statusReportsBatteryExactAlarmsAndTheMakersAutoStartPage() throws Exception {
        JSObject plain = call("status");
        assertFalse(plain.getBoolean("ignoringBattery"));
        assertEquals("robolectric", plain.getString("brand"));
        assertFalse(plain.getBoolean("autoStartPage"));

        ShadowBuild.setManufacturer("Xiaomi");
        shadowOf(activity.getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        JSObject xiaomi = call("status");
        assertEquals("xiaomi", xiaomi.getString("brand"));
        assertTrue(xiaomi.getBoolean("autoStartPage"));
        assertTrue(xiaomi.getBoolean("ignoringBattery"));
        assertTrue(xiaomi.getBoolean("exactAlarms"));
    }

    @Test
    public void openExactAlarmsFallsBackToAppInfo() throws Exception {
        assertTrue(call("openExactAlarms").getBoolean("opened"));
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                shadowOf(activity).getNextStartedActivity().getAction());
        onlyAppInfoOpens();
        assertTrue(call("openExactAlarms").getBoolean("opened"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void openBatterySettingsFallsBackToAppInfo() throws Exception {
        assertTrue(call("openBatterySettings").getBoolean("opened"));
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        onlyAppInfoOpens();
        assertTrue(call("openBatterySettings").getBoolean("opened"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void openAutoStartTriesTheOemPagesThenAppInfo() throws Exception {
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowBuild.setManufacturer("HUAWEI");
        JSObject none = call("openAutoStart");
        assertFalse(none.getBoolean("opened"));
        assertEquals("", none.getString("page"));

        onlyAppInfoOpens();
        assertEquals("appInfo", call("openAutoStart").getString("page"));
        String page = "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity";
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.huawei.systemmanager", page));
        JSObject huawei = call("openAutoStart");
        assertTrue(huawei.getBoolean("opened"));
        assertEquals(page, huawei.getString("page"));

        ShadowBuild.setManufacturer("Google");
        assertEquals("appInfo", call("openAutoStart").getString("page"));
    }
}
