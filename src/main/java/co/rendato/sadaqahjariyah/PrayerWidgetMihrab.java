package co.rendato.sadaqahjariyah;

/** The "Mihrab" prayer widget. */
public class PrayerWidgetMihrab extends PrayerWidgetProvider {}
