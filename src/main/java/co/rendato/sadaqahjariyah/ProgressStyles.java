package co.rendato.sadaqahjariyah;

import android.app.Notification;

/**
 * Helpers around Notification.ProgressStyle and its Segment, which only
 * exist on Android 16+ (API 36).
 */
public abstract class ProgressStyles {

  public static Notification.ProgressStyle createProgressStyle() {
    return new Notification.ProgressStyle();
  }

  /**
   * One segment of length PROGRESS_MAX (1000) makes progress run from 0 to 1000, so 250 fills a
   * quarter.
   */
  public static Notification.ProgressStyle.Segment createSegment() {
    return new Notification.ProgressStyle.Segment(PrayerLiveNotification.PROGRESS_MAX);
  }

  public static Notification.ProgressStyle.Segment tintSegment(
      Notification.ProgressStyle.Segment seg) {
    return seg.setColor(PrayerLiveNotification.GOLD);
  }

  /**
   * Segments past the current progress are drawn faded.
   */
  public static Notification.ProgressStyle withProgressTracking(
      Notification.ProgressStyle s) {
    return s.setStyledByProgress(true);
  }
}
