/*
 * Renders the prayer-time home-screen widgets and keeps them current. refreshAll loads
 * PrayerWidgetData once, finds the next prayer, and builds a RemoteViews for every square and wide
 * widget through build. Each build call picks a layout from the data's style and scales its fonts
 * by that widget's current size. A live countdown is set up with countdown, and for the calm style
 * a progress bar with progress. Finally schedule sets one alarm for the next prayer time, or for
 * the coming midnight if that is sooner; the alarm calls back into the refresh.
 */
package co.rendato.sadaqahjariyah;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * يبني العرض المطلوب (مربع أو واسع) حسب الحجم الفعلي للودجت ويضبط العدّاد
 * التنازلي، ويجدول تحديثه لحظة دخول الصلاة التالية.
 */
final class PrayerWidgetRenderer {
    /** إجراء البثّ الذي يطلقه المنبّه لتحديث الودجتات. */
    static final String ACTION_REFRESH =
            "co.rendato.sadaqahjariyah.PRAYER_WIDGET_REFRESH";

    // أنماط التصميم.
    private static final int CLASSIC = 0;
    /**
     * CALM is the only design with a progress bar and with soft inactive cell names.
     */
    private static final int CALM = 1;
    /**
     * PANELS wide widgets may show the today label instead of the next label.
     */
    private static final int PANELS = 2;

    /**
     * Colours are ARGB ints applied to the wide widget's cells.
     */
    private static final int GOLD = 0xFFD9B667;
    private static final int GOLD_LIGHT = 0xFFF1DCA5;
    private static final int IVORY = 0xFFFFF8E7;
    /**
     * IVORY at alpha 0xB3, about 70%, for inactive cell times.
     */
    private static final int IVORY_DIM = 0xB3FFF8E7;
    /**
     * IVORY at alpha 0x99, about 60%, for inactive cell names in the calm design.
     */
    private static final int IVORY_SOFT = 0x99FFF8E7;

    /** معرّفات خلايا الصلوات الست في الودجت الواسع. */
    private static final int[] CELLS =
            {R.id.pw_c0, R.id.pw_c1, R.id.pw_c2, R.id.pw_c3, R.id.pw_c4, R.id.pw_c5};
    /**
     * Index i of each cell array is the same prayer, so all three arrays must stay in the same
     * order.
     */
    private static final int[] CELL_NAMES =
            {R.id.pw_n0, R.id.pw_n1, R.id.pw_n2, R.id.pw_n3, R.id.pw_n4, R.id.pw_n5};
    private static final int[] CELL_TIMES =
            {R.id.pw_t0, R.id.pw_t1, R.id.pw_t2, R.id.pw_t3, R.id.pw_t4, R.id.pw_t5};

    private PrayerWidgetRenderer() {
    }

    /** يختار ملف خلفية الودجت حسب الثيم. */
    private static int background(String theme) {
        if ("blue".equals(theme)) return R.drawable.prayer_widget_bg_blue;
        if ("brown".equals(theme)) return R.drawable.prayer_widget_bg_brown;
        if ("gray".equals(theme)) return R.drawable.prayer_widget_bg_gray;
        return R.drawable.prayer_widget_bg;
    }

    /**
     * Returns a new view tree on each call; `scale` multiplies every base font size, and `now`
     * must be the same instant used to find `next`.
     */
    private static RemoteViews build(Context ctx, boolean wide, PrayerWidgetData d,
                             PrayerWidgetData.Next next, long now, float scale) {
        int design = design(d);
        RemoteViews v = new RemoteViews(ctx.getPackageName(), layout(wide, design));
        // يفتح التطبيق أينما لُمس الودجت (خلفية الجذر تشمل كل المساحة).
        v.setOnClickPendingIntent(android.R.id.background, openApp(ctx));
        // === الثيمات الأربعة: لون خلفية مختلف لكل ثيم (أخضر/أزرق/بني/رمادي) ===
        v.setInt(android.R.id.background, "setBackgroundResource",
                background(d == null ? "green" : d.theme));
        // === الأحجام النسبية: قياس الودجت الفعلي يضرب نسبة كل حجم خط ===
        float[] off = sizes(wide, design);
        size(v, R.id.pw_label, off[0], scale);
        size(v, R.id.pw_name, off[1], scale);
        size(v, R.id.pw_time, off[2], scale);
        size(v, R.id.pw_countdown, off[3], scale);
        size(v, R.id.pw_city, off[4], scale);
        // The empty-state message has a fixed 12dp base size in every design.
        size(v, R.id.pw_empty, 12f, scale);
        // إجبار RTL من البيانات لا من إعدادات النظام.
        v.setInt(android.R.id.background, "setLayoutDirection",
                d == null || d.rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

        // With no data or no next prayer, only the empty message shows, as a prompt to open the
        // app.
        if (d == null || next == null) {
            v.setViewVisibility(R.id.pw_content, View.GONE);
            v.setViewVisibility(R.id.pw_empty, View.VISIBLE);
            v.setTextViewText(R.id.pw_empty,
                    d == null ? PrayerWidgetData.FALLBACK_OPEN : d.labelOpen);
            // يوقف العدّاد حين لا توجد بيانات.
            v.setChronometer(R.id.pw_countdown, SystemClock.elapsedRealtime(), null, false);
            return v;
        }
        v.setViewVisibility(R.id.pw_content, View.VISIBLE);
        v.setViewVisibility(R.id.pw_empty, View.GONE);

        // الودجت الواسع بنمط PANELS يعرض تسمية اليوم إن وُجدت.
        boolean today = wide && design == PANELS && !d.labelToday.isEmpty();
        // Example: wide, PANELS, with labelToday "Today" shows "Today"; a square widget always
        // shows labelNext.
        v.setTextViewText(R.id.pw_label, today ? d.labelToday : d.labelNext);
        v.setTextViewText(R.id.pw_name, d.names[next.index]);
        v.setTextViewText(R.id.pw_time, d.formatTime(next.at));
        v.setTextViewText(R.id.pw_city, d.city);

        countdown(v, R.id.pw_countdown, d, next, now);

        // شريط التقدم لا يوجد إلا في نمط CALM.
        if (design == CALM) {
            // Maximum 1000 matches the per-mille value from progress.
            v.setProgressBar(R.id.pw_progress, 1000, progress(d, next, now), false);
        }

        // Square widgets have no cell row, so they stop here.
        if (!wide) return v;

        // === صف الخلايا: أوقات يوم الصلاة التالية ===
        long[] times = d.days[next.day];

        int inactive = design == CALM ? IVORY_SOFT : GOLD;
        // The cell arrays hold six ids, so PRAYERS must not exceed six.
        for (int i = 0; i < PrayerWidgetData.PRAYERS; i++) {
            boolean active = i == next.index;
            size(v, CELL_NAMES[i], off[5], scale);
            size(v, CELL_TIMES[i], off[6], scale);
            v.setTextViewText(CELL_NAMES[i], d.names[i]);
            v.setTextViewText(CELL_TIMES[i], d.formatTime(times[i]));
            // في نمط CLASSIC تُميَّز الصلاة التالية بخط سفلي.
            v.setInt(CELLS[i], "setBackgroundResource",
                    active && design == CLASSIC
                            ? R.drawable.prayer_widget_cell_underline : 0);
            // The next prayer uses light gold and full ivory; the others use the inactive name
            // colour and dimmed ivory.
            v.setTextColor(CELL_NAMES[i], active ? GOLD_LIGHT : inactive);
            v.setTextColor(CELL_TIMES[i], active ? IVORY : IVORY_DIM);
        }
        return v;
    }

    /** يضبط العدّاد التنازلي حتى الصلاة التالية. */
    static void countdown(RemoteViews v, int id, PrayerWidgetData d,
                          PrayerWidgetData.Next next, long now) {
        // The chronometer counts in elapsedRealtime, so the wall-clock gap is added to that
        // clock's current value. Example: a prayer 90 minutes away gives base + 5,400,000 ms, and
        // the display starts at 1:30:00.
        long base = SystemClock.elapsedRealtime();
        long at = base + (next.at - now);
        // قالب العدّاد: تسمية "المتبقي" ثم الوقت.
        String fmt = d.labelRemaining.isEmpty()
                ? null : d.labelRemaining.replace("%", "%%") + " %s";
        // Counting down must be switched on before the chronometer is started.
        v.setChronometerCountDown(id, true);
        v.setChronometer(id, at, fmt, true);
    }

    /** النسبة المنقضية (من 1000) بين الصلاة السابقة والتالية. */
    static int progress(PrayerWidgetData d, PrayerWidgetData.Next next, long now) {
        // With no previous time, start is 0 or less and the bar stays empty.
        long start = d.findPrevious(now);
        int progress = 0;
        if (start > 0 && next.at > start) {
            // Example: previous 12:00, next 15:00, now 13:30 gives 90 × 1000 / 180 = 500. The
            // clamp keeps the value within 0..1000, and the guard above prevents division by zero.
            progress = (int) Math.max(0, Math.min(
                    1000, (now - start) * 1000L / (next.at - start)));
        }
        return progress;
    }

    /** يحوّل اسم النمط في البيانات إلى رقم التصميم. */
    private static int design(PrayerWidgetData d) {
        if (d == null) return CLASSIC;
        if ("calm".equals(d.style)) return CALM;
        if ("panels".equals(d.style)) return PANELS;
        return CLASSIC;
    }

    /** يختار ملف التخطيط حسب الشكل والنمط. */
    private static int layout(boolean wide, int design) {
        if (wide) {
            if (design == CALM) return R.layout.prayer_widget_wide_calm;
            if (design == PANELS) return R.layout.prayer_widget_wide_panels;
            return R.layout.prayer_widget_wide_classic;
        }
        if (design == CALM) return R.layout.prayer_widget_square_calm;
        // The square PANELS design uses the plain square layout.
        if (design == PANELS) return R.layout.prayer_widget_square;
        return R.layout.prayer_widget_square_classic;
    }

    /**
     * Returns 00:00:00.000 of the following day in the device's default time zone.
     */
    private static long nextMidnight(long now) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static PendingIntent openApp(Context ctx) {
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // Falls back to AppActivity when the package has no launcher intent.
        if (launch == null) launch = new Intent(ctx, AppActivity.class);
        // NEW_TASK is needed to start an activity from outside an activity, as a widget tap does.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(ctx, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** يحدّث كل الودجتات القائمة ويجدول التحديث التالي. */
    public static void refreshAll(Context context) {
        Context app = context.getApplicationContext();
        AppWidgetManager mgr = AppWidgetManager.getInstance(app);
        // When the manager is absent, nothing renders and no alarm is set.
        if (mgr == null) return;
        int[] sq = mgr.getAppWidgetIds(
                new ComponentName(app, PrayerWidgetSquare.class));
        int[] wd = mgr.getAppWidgetIds(
                new ComponentName(app, PrayerWidgetWide.class));
        long now = System.currentTimeMillis();
        // Data and next are computed once and shared by every widget, so all widgets show the same
        // moment.
        PrayerWidgetData d = PrayerWidgetData.load(app);
        PrayerWidgetData.Next next = d == null ? null : d.findNext(now);
        for (int id : sq) {
            mgr.updateAppWidget(id, build(app, false, d, next, now,
                    scaleFor(app, mgr, id, false)));
        }
        for (int id : wd) {
            mgr.updateAppWidget(id, build(app, true, d, next, now,
                    scaleFor(app, mgr, id, true)));
        }
        // The returned array's entries 0 and 1 decide below whether a next-prayer alarm or a
        // midnight alarm is needed.
        int[] design = DesignWidgets.refresh(app, mgr, d, next, now);
        // موعد التحديث التالي: دخول الصلاة، أو منتصف الليل إن كان أقرب.
        int count = sq.length + wd.length;
        // One second after the prayer time, so the refresh runs once that prayer has begun.
        // Without widgets or a next prayer, nextAt is 0.
        long nextAt = count + design[1] > 0 && next != null
                ? next.at + 1000 : 0;
        if (design[0] + design[1] > 0) {
            // A 5-second margin past midnight. The sooner of the two times wins.
            long midnight = nextMidnight(now) + 5000;
            nextAt = nextAt != 0 ? Math.min(nextAt, midnight) : midnight;
        }
        // A nextAt of 0 only cancels any pending alarm.
        schedule(app, nextAt);
    }

    /** معامل تكبير الخطوط من أبعاد الودجت الحالية، بين 1 وحدّ أعلى لكل شكل. */
    private static float scaleFor(Context ctx, AppWidgetManager mgr,
                                  int id, boolean wide) {
        Bundle o = mgr.getAppWidgetOptions(id);
        if (o == null) return 1f;
        // In landscape, widgets are wider and shorter, so max width and min height are read; in
        // portrait, min width and max height.
        boolean land = ctx.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        int w = o.getInt(land ? AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH
                : AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
        int h = o.getInt(land ? AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT
                : AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0);
        if (w <= 0 || h <= 0) return 1f;
        float maxScale = wide ? 1.7f : 2.0f;
        // The smaller ratio of width and height sets the scale, clamped to 1..cap. Example: wide
        // 375×165 dp gives min(1.5, 1.5) = 1.5. Example: square 300×300 gives 2.7, capped to 2.0.
        return Math.max(1f, Math.min(maxScale, Math.min(w / (wide ? 250f : 110f),
                h / 110f)));
    }

    /** يلغي المنبّه السابق، ويجدول منبّهًا جديدًا إن كان at موجبًا. */
    private static void schedule(Context ctx, long at) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        Intent intent = new Intent(ctx, PrayerWidgetRefreshReceiver.class)
                .setAction(ACTION_REFRESH);
        // The same request code and intent each time give the same PendingIntent, so cancel
        // removes the previous alarm and only one stays pending.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pi);
        if (at > 0) {
            // منبّه دقيق إن سُمح به.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                    || am.canScheduleExactAlarms()) {
                try {
                    // Fires even in Doze at the exact prayer time.
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
                    return;
                } catch (SecurityException ignored) {
                }
            }
            // وإلا فنافذة مدتها دقيقة واحدة.
            am.setWindow(AlarmManager.RTC_WAKEUP, at, 60_000, pi);
        }
    }

    private static void size(RemoteViews v, int id, float base, float s) {
        v.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_DIP, base * s);
    }

    // أحجام الخطوط (dp): [label, name, time, countdown, city, cellName, cellTime]
    private static float[] sizes(boolean wide, int design) {
        if (wide) {
            if (design == CALM) return new float[]{9.5f, 22, 19, 9.5f, 9.5f, 9, 10};
            if (design == PANELS) return new float[]{9.5f, 20, 15, 9.5f, 9, 10.5f, 10.5f};
            return new float[]{9.5f, 19, 17, 9.5f, 9, 9, 10};
        }
        // The cell sizes are 0 for square widgets because build returns before using them.
        if (design == PANELS) return new float[]{10, 21, 15, 11.5f, 9, 0, 0};
        return new float[]{9.5f, 20, 14, 10.5f, 8.5f, 0, 0};
    }
}
