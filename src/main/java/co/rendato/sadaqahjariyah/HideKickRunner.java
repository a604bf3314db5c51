/*
 * Adapts the static PrayerFocus.hideKick() call to the Runnable interface.
 */
package co.rendato.sadaqahjariyah;

/** Runs PrayerFocus.hideKick(). */
public final class HideKickRunner implements Runnable {
  @Override
  public void run() {
    PrayerFocus.hideKick();
  }
}
