package co.rendato.sadaqahjariyah;

/** The "Columns" prayer widget. */
public class PrayerWidgetColumns extends PrayerWidgetProvider {}
