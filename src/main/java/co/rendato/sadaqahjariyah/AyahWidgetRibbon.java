/*
 * Adds nothing to PrayerWidgetProvider, so it behaves exactly like its parent.
 */
package co.rendato.sadaqahjariyah;

public class AyahWidgetRibbon extends PrayerWidgetProvider {}
