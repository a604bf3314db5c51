/*
 * Raw Comparator whose ordering is fixed at construction by mode and delegated to a static compare
 * method.
 */
package co.rendato.sadaqahjariyah;

import com.getcapacitor.JSObject;

import java.util.Comparator;

/** Mode 0 compares PrayerLiveNotification items; otherwise PrayerFocusPlugin JSObjects. */
public final class OrderComparator implements Comparator {
  private final int mode;
  public OrderComparator(int mode) {
    this.mode = mode;
  }
  @Override
  public final int compare(Object a, Object b) {
    switch (mode) {
      case 0:
        return PrayerLiveNotification.compareItems((PrayerLiveNotification.Item) a, (PrayerLiveNotification.Item) b);
      // Every nonzero mode falls here; elements of another type throw ClassCastException.
      default:
        return PrayerFocusPlugin.compareLabels((JSObject) a, (JSObject) b);
    }
  }
}
