/*
 * Widget provider whose instances refreshAll renders with the square layouts.
 */
package co.rendato.sadaqahjariyah;

public class PrayerWidgetSquare extends PrayerWidgetProvider {}
