/*
 * Widget provider whose instances refreshAll renders with the wide layouts.
 */
package co.rendato.sadaqahjariyah;

public class PrayerWidgetWide extends PrayerWidgetProvider {
}
