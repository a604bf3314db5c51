/*
 * One listener class serves two buttons chosen by kind; each click forwards the view and held
 * activity to a static handler.
 */
package co.rendato.sadaqahjariyah;

import android.view.View;

/** Click listener for PrayerFocusShieldActivity, dispatching on kind. */
public final class ShieldClickListener implements View.OnClickListener {
  private final PrayerFocusShieldActivity activity;
  private final int kind;

  public ShieldClickListener(PrayerFocusShieldActivity activity, int kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public void onClick(View v) {
    switch (kind) {
      case 0:
        PrayerFocusShieldActivity.onQuranClick(activity, v);
        return;
      // Any kind but 0 goes to the emergency handler.
      default:
        PrayerFocusShieldActivity.onEmergencyClick(activity, v);
        return;
    }
  }
}
