/*
 * API 29+ helpers: the media-playback foreground start of AudioSessionService and the usage-stats
 * app-op check of PrayerFocus.
 */
package androidx.lifecycle;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class i0_2 {
    /** The audio session's notification id, apart from the prayer countdown's 7301. */
    private static final int AUDIO_NOTIFICATION_ID = 7304;

    private i0_2() {
    }

    public static void t(Service service, Notification notification) {
        service.startForeground(AUDIO_NOTIFICATION_ID, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    public static int a(AppOpsManager ops, int uid, String packageName) {
        return ops.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, packageName);
    }
}
