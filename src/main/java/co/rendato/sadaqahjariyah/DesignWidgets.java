package co.rendato.sadaqahjariyah;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.icu.text.DateFormat;
import android.icu.util.IslamicCalendar;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Date;
import java.util.Locale;

/**
 * Renders the five prayer designs (Columns, Mihrab, Ring, SunArc, Timeline) and the six daily-verse
 * designs (Calendar, Glass, Illuminated, Minaret, Paper, Ribbon) for PrayerWidgetRenderer.refreshAll.
 */
final class DesignWidgets {
    private static final int RC_READ = 7501, RC_SHARE = 7502;

    /** The views one prayer design binds; 0 or null where the design has no such view. */
    private static final class Design {
        final Class<?> provider;
        final int layout, countdown, name, time, city, label, progress;
        final int[] names, times, cells, rows, dots;

        Design(Class<?> provider, int layout, int countdown, int name, int time, int city,
               int label, int progress, int[] names, int[] times, int[] cells, int[] rows,
               int[] dots) {
            this.provider = provider;
            this.layout = layout;
            this.countdown = countdown;
            this.name = name;
            this.time = time;
            this.city = city;
            this.label = label;
            this.progress = progress;
            this.names = names;
            this.times = times;
            this.cells = cells;
            this.rows = rows;
            this.dots = dots;
        }
    }

    private static int[] ids(int... ids) {
        return ids;
    }

    private static final Design[] PRAYER_DESIGNS = {
            new Design(PrayerWidgetColumns.class, R.layout.prayer_widget_columns, R.id.pc_countdown,
                    0, 0, R.id.pc_city, 0, 0,
                    ids(R.id.pc_n0, R.id.pc_n1, R.id.pc_n2, R.id.pc_n3, R.id.pc_n4, R.id.pc_n5),
                    ids(R.id.pc_t0, R.id.pc_t1, R.id.pc_t2, R.id.pc_t3, R.id.pc_t4, R.id.pc_t5),
                    ids(R.id.pc_c0, R.id.pc_c1, R.id.pc_c2, R.id.pc_c3, R.id.pc_c4, R.id.pc_c5),
                    null, null),
            new Design(PrayerWidgetMihrab.class, R.layout.prayer_widget_mihrab, R.id.pm_countdown,
                    R.id.pm_name, 0, 0, R.id.pm_label, 0,
                    ids(R.id.pm_n0, R.id.pm_n1, R.id.pm_n2, R.id.pm_n3, R.id.pm_n4, R.id.pm_n5),
                    ids(R.id.pm_t0, R.id.pm_t1, R.id.pm_t2, R.id.pm_t3, R.id.pm_t4, R.id.pm_t5),
                    null, null, null),
            new Design(PrayerWidgetRing.class, R.layout.prayer_widget_ring, R.id.pr_countdown,
                    R.id.pr_name, 0, 0, 0, R.id.pr_ring,
                    ids(R.id.pr_n0, R.id.pr_n1, R.id.pr_n2, R.id.pr_n3, R.id.pr_n4, R.id.pr_n5),
                    ids(R.id.pr_t0, R.id.pr_t1, R.id.pr_t2, R.id.pr_t3, R.id.pr_t4, R.id.pr_t5),
                    null,
                    ids(R.id.pr_r0, R.id.pr_r1, R.id.pr_r2, R.id.pr_r3, R.id.pr_r4, R.id.pr_r5),
                    null),
            new Design(PrayerWidgetSunArc.class, R.layout.prayer_widget_sunarc, R.id.pa_countdown,
                    R.id.pa_line_name, R.id.pa_line_time, 0, 0, R.id.pa_arc,
                    ids(R.id.pa_n0, R.id.pa_n1, R.id.pa_n2, R.id.pa_n3, R.id.pa_n4, R.id.pa_n5),
                    ids(R.id.pa_t0, R.id.pa_t1, R.id.pa_t2, R.id.pa_t3, R.id.pa_t4, R.id.pa_t5),
                    null, null,
                    ids(R.id.pa_d0, R.id.pa_d1, R.id.pa_d2, R.id.pa_d3, R.id.pa_d4, R.id.pa_d5)),
            new Design(PrayerWidgetTimeline.class, R.layout.prayer_widget_timeline, R.id.pt_countdown,
                    R.id.pt_name, 0, R.id.pt_city, 0, 0,
                    ids(R.id.pt_n0, R.id.pt_n1, R.id.pt_n2, R.id.pt_n3, R.id.pt_n4, R.id.pt_n5),
                    ids(R.id.pt_t0, R.id.pt_t1, R.id.pt_t2, R.id.pt_t3, R.id.pt_t4, R.id.pt_t5),
                    null,
                    ids(R.id.pt_r0, R.id.pt_r1, R.id.pt_r2, R.id.pt_r3, R.id.pt_r4, R.id.pt_r5),
                    ids(R.id.pt_d0, R.id.pt_d1, R.id.pt_d2, R.id.pt_d3, R.id.pt_d4, R.id.pt_d5)),
    };

    private static final Class<?>[] AYAH_PROVIDERS = {
            AyahWidgetCalendar.class, AyahWidgetGlass.class, AyahWidgetIlluminated.class,
            AyahWidgetMinaret.class, AyahWidgetPaper.class, AyahWidgetRibbon.class,
    };
    private static final int[] AYAH_LAYOUTS = {
            R.layout.ayah_widget_calendar, R.layout.ayah_widget_glass,
            R.layout.ayah_widget_illuminated, R.layout.ayah_widget_minaret,
            R.layout.ayah_widget_paper, R.layout.ayah_widget_ribbon,
    };

    private DesignWidgets() {
    }

    /**
     * Renders every placed design widget; returns {daily-verse widgets, prayer-design widgets}.
     */
    static int[] refresh(Context app, AppWidgetManager mgr, PrayerWidgetData d,
                         PrayerWidgetData.Next next, long now) {
        int[] counts = new int[2];
        for (int i = 0; i < AYAH_PROVIDERS.length; i++) {
            for (int id : mgr.getAppWidgetIds(new ComponentName(app, AYAH_PROVIDERS[i]))) {
                mgr.updateAppWidget(id, ayah(app, AYAH_LAYOUTS[i], d, now));
                counts[0]++;
            }
        }
        for (Design design : PRAYER_DESIGNS) {
            for (int id : mgr.getAppWidgetIds(new ComponentName(app, design.provider))) {
                mgr.updateAppWidget(id, prayer(app, design, d, next, now));
                counts[1]++;
            }
        }
        return counts;
    }

    /** The theme's drawable out of its four variants; unknown themes are green. */
    private static int themed(String theme, int green, int blue, int brown, int gray) {
        if ("blue".equals(theme)) return blue;
        if ("brown".equals(theme)) return brown;
        if ("gray".equals(theme)) return gray;
        return green;
    }

    /** Tap-to-open, the themed background and the layout direction every design shares. */
    private static RemoteViews frame(Context ctx, int layout, PrayerWidgetData d) {
        RemoteViews v = new RemoteViews(ctx.getPackageName(), layout);
        v.setOnClickPendingIntent(android.R.id.background, PrayerWidgetRenderer.openApp(ctx));
        v.setInt(android.R.id.background, "setBackgroundResource", themed(d == null ? "green" : d.theme,
                R.drawable.kw_deep_green, R.drawable.kw_deep_blue, R.drawable.kw_deep_brown,
                R.drawable.kw_deep_gray));
        v.setInt(android.R.id.background, "setLayoutDirection", d == null || d.rtl ? 1 : 0);
        return v;
    }

    private static RemoteViews prayer(Context ctx, Design g, PrayerWidgetData d,
                                      PrayerWidgetData.Next next, long now) {
        RemoteViews v = frame(ctx, g.layout, d);
        if (g.layout == R.layout.prayer_widget_mihrab) {
            v.setInt(R.id.pm_arch, "setBackgroundResource", themed(d == null ? "green" : d.theme,
                    R.drawable.kw_arch_green, R.drawable.kw_arch_blue, R.drawable.kw_arch_brown,
                    R.drawable.kw_arch_gray));
        }
        if (d == null || next == null) {
            v.setViewVisibility(R.id.kw_content, View.GONE);
            v.setViewVisibility(R.id.kw_empty, View.VISIBLE);
            v.setTextViewText(R.id.kw_empty, d == null ? PrayerWidgetData.FALLBACK_OPEN : d.labelOpen);
            v.setChronometer(g.countdown, SystemClock.elapsedRealtime(), null, false);
            return v;
        }
        v.setViewVisibility(R.id.kw_content, View.VISIBLE);
        v.setViewVisibility(R.id.kw_empty, View.GONE);
        long[] times = d.days[next.day];
        for (int i = 0; i < PrayerWidgetData.PRAYERS; i++) {
            boolean active = i == next.index;
            v.setTextViewText(g.names[i], d.names[i]);
            v.setTextViewText(g.times[i], d.formatTime(times[i]));
            if (g.cells != null) {
                v.setInt(g.cells[i], "setBackgroundResource",
                        active ? R.drawable.kw_cell_next : R.drawable.kw_cell);
            }
            if (g.rows != null) {
                v.setInt(g.rows[i], "setBackgroundResource",
                        active ? R.drawable.kw_row_next : R.drawable.kw_row);
            }
            if (g.dots != null) {
                v.setInt(g.dots[i], "setBackgroundResource", active ? R.drawable.kw_dot_next
                        : times[i] < next.at ? R.drawable.kw_dot_past : R.drawable.kw_dot_later);
            }
        }
        if (g.name != 0) v.setTextViewText(g.name, d.names[next.index]);
        if (g.time != 0) v.setTextViewText(g.time, d.formatTime(next.at));
        if (g.city != 0) v.setTextViewText(g.city, d.city);
        if (g.label != 0) v.setTextViewText(g.label, d.labelNext);
        if (g.progress != 0) {
            v.setProgressBar(g.progress, 1000, PrayerWidgetRenderer.progress(d, next, now), false);
        }
        PrayerWidgetRenderer.countdown(v, g.countdown, d, next, now);
        return v;
    }

    private static RemoteViews ayah(Context ctx, int layout, PrayerWidgetData d, long now) {
        RemoteViews v = frame(ctx, layout, d);
        DailyVerse verse = DailyVerse.today(d, now);
        boolean arabic = d == null || "ar".equals(d.lang);
        String surah = arabic ? verse.surahAr : verse.surahEn;
        String ref = digits(d, verse.surah + ":" + verse.ayah);
        v.setTextViewText(R.id.aw_text, verse.text);
        v.setTextViewText(R.id.aw_surah, surah);
        v.setTextViewText(R.id.aw_ref, ref);
        v.setTextViewText(R.id.aw_num, digits(d, String.valueOf(verse.ayah)));

        Intent read = new Intent(ctx, AppActivity.class)
                .setAction(AppActivity.ACTION_OPEN_WEB_QUERY)
                .putExtra(AppActivity.EXTRA_WEB_QUERY, verse.webQuery())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        v.setOnClickPendingIntent(R.id.aw_read, PendingIntent.getActivity(ctx, RC_READ, read,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, verse.text + "\n" + surah + " " + ref);
        Intent share = Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        v.setOnClickPendingIntent(R.id.aw_share, PendingIntent.getActivity(ctx, RC_SHARE, share,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        if (layout == R.layout.ayah_widget_calendar) {
            // Latin numbering, so that digits() alone decides the numeral set.
            Locale locale = Locale.forLanguageTag((d == null ? "ar" : d.lang) + "-u-nu-latn");
            Date date = new Date(now);
            IslamicCalendar hijri = new IslamicCalendar(locale);
            hijri.setTimeInMillis(now);
            v.setTextViewText(R.id.aw_weekday, DateFormat.getInstanceForSkeleton("EEEE", locale).format(date));
            v.setTextViewText(R.id.aw_greg, digits(d,
                    DateFormat.getInstanceForSkeleton("d MMMM y", locale).format(date)));
            v.setTextViewText(R.id.aw_hday,
                    digits(d, String.valueOf(hijri.get(IslamicCalendar.DAY_OF_MONTH))));
            v.setTextViewText(R.id.aw_hmonth,
                    DateFormat.getInstanceForSkeleton(hijri, "MMMM", locale).format(date));
        }
        return v;
    }

    private static String digits(PrayerWidgetData d, String latin) {
        return d != null && d.arabicDigits ? PrayerWidgetData.toArabicDigits(latin) : latin;
    }
}
