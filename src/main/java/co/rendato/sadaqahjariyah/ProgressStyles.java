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
   * One segment of length 1000 makes progress run from 0 to 1000, so 250 fills a quarter.
   */
  public static Notification.ProgressStyle.Segment createSegment() {
    // Segment of length 1000.
    return new Notification.ProgressStyle.Segment(1000);
  }

  public static Notification.ProgressStyle.Segment tintSegment(
      Notification.ProgressStyle.Segment seg) {
    // Gold: 0xFFD9B667.
    return seg.setColor(0xFFD9B667);
  }

  /**
   * Segments past the current progress are drawn faded.
   */
  public static Notification.ProgressStyle withProgressTracking(
      Notification.ProgressStyle s) {
    return s.setStyledByProgress(true);
  }
}
