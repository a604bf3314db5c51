/*
 * start and stop are the only entry points. Each start command rebuilds the channel and the
 * notification from the title extra, then promotes the service to the foreground; if that is
 * refused, the service stops itself. Binding is not supported, and START_NOT_STICKY keeps the
 * system from restarting the service after it is killed.
 */
package co.rendato.sadaqahjariyah;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

// Foreground service that shows an ongoing notification while in-app audio plays.
public class AudioSessionService extends Service {
    private static final String CHANNEL = "audio_session";
    /**
     * Every startForeground call uses this id, so repeated starts reuse one notification.
     */
    private static final int NOTIFICATION_ID = 7304;
    static final String EXTRA_TITLE = "title";

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, AudioSessionService.class).putExtra(EXTRA_TITLE, title);
        try {
            // On O and newer the service is started as a foreground service; older versions use a
            // plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
                return;
            }
            context.startService(intent);
        } catch (RuntimeException ignored) {
            // The notification is optional; a refused start is ignored.
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, AudioSessionService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a title that is missing or empty, falls back to the app name, so the
        // notification always has a title.
        String title = intent == null ? null : intent.getStringExtra(EXTRA_TITLE);
        if (title == null || title.isEmpty()) title = getString(R.string.app_name);

        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from O on, so older versions go straight to building
        // the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL,
                    getString(R.string.audio_session_channel), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }

        // Tapping the notification opens the app.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Falls back to AppActivity when the package has no launch intent. NEW_TASK is added
        // because the activity is started from a service, not from an activity.
        if (launch == null) launch = new Intent(this, AppActivity.class);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // UPDATE_CURRENT refreshes an existing PendingIntent for request code 1 instead of keeping
        // its old extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // An ongoing notification cannot be swiped away, and only-alert-once keeps later updates
        // from alerting again.
        Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new Notification.Builder(this, CHANNEL)
                        : new Notification.Builder(this))
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(title)
                .setContentText(getString(R.string.app_name))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCategory(Notification.CATEGORY_TRANSPORT)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build();

        try {
            // From Q on, the foreground start names the media-playback service type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (RuntimeException ignored) {
            // The foreground start was refused; give up the service.
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_NOT_STICKY;
    }

    // Stops the service when the app is removed from recents.
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }
}
