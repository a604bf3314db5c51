package co.rendato.sadaqahjariyah;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

/**
 * Base receiver for the prayer widgets; every widget event re-renders all of them
 * through {@link PrayerWidgetRenderer}.
 */
abstract class PrayerWidgetProvider extends AppWidgetProvider {

    public PrayerWidgetProvider() {}

    /**
     * Every callback, including deletion and disabling, re-renders all widgets rather than only
     * the ids given.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager wm, int[] ids) {
        PrayerWidgetRenderer.refreshAll(context);
    }

    /** Called when a widget is resized. */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager wm,
                                          int appWidgetId, Bundle newOptions) {
        PrayerWidgetRenderer.refreshAll(context);
    }

    @Override
    public void onDeleted(Context context, int[] ids) {
        PrayerWidgetRenderer.refreshAll(context);
    }

    @Override
    public void onDisabled(Context context) {
        PrayerWidgetRenderer.refreshAll(context);
    }
}
