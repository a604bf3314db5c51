/*
 * Drives the ongoing prayer-countdown notification through PrayerLiveReceiver's tick and checks
 * its title, progress, silent channel and the refresh and tick alarms it arms. Each case stores a
 * two-day payload built from six offsets around now and reads notification 7301 back, so the
 * countdown's choice of prayer can be traced from those offsets.
 */
package co.rendato.sadaqahjariyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrayerLiveNotificationTest {
    private static final long MIN = Payload.MIN, HOUR = Payload.HOUR;
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * Turns six offsets from now into absolute times, stores them as the widget payload and fires
     * a tick; the result is null when nothing was posted.
     */
    private Notification update(long... times) {
        long now = System.currentTimeMillis();
        long[] at = new long[6];
        for (int i = 0; i < 6; i++) at[i] = now + times[i];
        Payload.store(app, Payload.days(now, at));
        new PrayerLiveReceiver().onReceive(app, new Intent(PrayerLiveNotification.ACTION_TICK));
        return shadowOf(manager).getNotification(7301);
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void receiverPostsTheCountdownToTheNextPrayerAndArmsItsAlarms() {
        long before = System.currentTimeMillis();
        Notification n = update(-6 * HOUR, -5 * HOUR, -2 * HOUR, 30 * MIN, 3 * HOUR, 4 * HOUR);
        // Titles begin with a left-to-right mark followed by the next prayer's name.
        assertTrue(title(n), title(n).startsWith("\u200EAsr  "));
        assertEquals("Next prayer", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Dhuhr two hours ago to Asr in half an hour: 2h of 2h30 have passed.
        assertEquals(800, n.extras.getInt(Notification.EXTRA_PROGRESS), 1);
        assertEquals("prayer_countdown", n.getChannelId());

        NotificationChannel channel = manager.getNotificationChannel("prayer_countdown");
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
        assertFalse(channel.shouldShowLights());
        assertEquals(Notification.VISIBILITY_PUBLIC, channel.getLockscreenVisibility());

        long asr = n.when;
        // The refresh alarm fires one second after the next prayer begins, while the periodic tick
        // lands about five minutes after the update.
        assertEquals(asr + 1000, Alarms.at(app, PrayerLiveNotification.ACTION_REFRESH));
        long tick = Alarms.at(app, PrayerLiveNotification.ACTION_TICK);
        assertTrue(tick >= before + 5 * MIN && tick <= System.currentTimeMillis() + 5 * MIN);
    }

    @Test
    public void aPrayerStaysBegunForTenMinutesButSunriseDropsAtOnce() {
        // Dhuhr began nine minutes ago, inside the ten-minute begun state: progress is full and
        // the refresh is set for when that state ends at Dhuhr + 10 min.
        Notification begun = update(-6 * HOUR, -5 * HOUR, -9 * MIN, 2 * HOUR, 4 * HOUR, 5 * HOUR);
        assertEquals("\u200EIt is time for Dhuhr", title(begun));
        assertEquals(1000, begun.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(begun.when + 10 * MIN, Alarms.at(app, PrayerLiveNotification.ACTION_REFRESH));

        // At eleven minutes the begun state is over and the countdown moves on to Asr.
        Notification over = update(-6 * HOUR, -5 * HOUR, -11 * MIN, 2 * HOUR, 4 * HOUR, 5 * HOUR);
        assertTrue(title(over), title(over).contains("Asr"));

        // Sunrise a minute ago gets no begun state: the title counts down to Dhuhr while the body
        // leads with Sunrise and the city.
        Notification sunrise = update(-2 * HOUR, -1 * MIN, 3 * HOUR, 6 * HOUR, 8 * HOUR, 9 * HOUR);
        assertTrue(title(sunrise), title(sunrise).contains("Dhuhr"));
        String body = sunrise.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(body, body.startsWith("\u200ESunrise  ·  Makkah"));
    }

    @Test
    public void liveActivityOffOrNotificationsNotAllowedRemoveItAndItsAlarms() {
        update(-6 * HOUR, -5 * HOUR, -2 * HOUR, 30 * MIN, 3 * HOUR, 4 * HOUR);
        // With liveActivity false in the stored payload, update removes the notification and both
        // alarms.
        Payload.store(app, Payload.with(Payload.around(System.currentTimeMillis()), "liveActivity", false));
        PrayerLiveNotification.update(app);
        assertNull(shadowOf(manager).getNotification(7301));
        assertEquals(0, Alarms.at(app, PrayerLiveNotification.ACTION_REFRESH));
        assertEquals(0, Alarms.at(app, PrayerLiveNotification.ACTION_TICK));

        // Without POST_NOTIFICATIONS nothing is posted and no refresh alarm is set.
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        assertNull(update(-6 * HOUR, -5 * HOUR, -2 * HOUR, 30 * MIN, 3 * HOUR, 4 * HOUR));
        assertEquals(0, Alarms.at(app, PrayerLiveNotification.ACTION_REFRESH));
    }
}
