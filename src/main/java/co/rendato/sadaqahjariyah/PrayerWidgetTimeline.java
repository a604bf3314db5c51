/*
 * Declares a widget provider with all behaviour inherited from PrayerWidgetProvider.
 */
package co.rendato.sadaqahjariyah;

public class PrayerWidgetTimeline extends PrayerWidgetProvider {}
