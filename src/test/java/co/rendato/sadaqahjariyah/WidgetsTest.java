/*
 * Robolectric tests of the home-screen widgets: each test stores a payload with Payload.store,
 * creates widgets through the shadow AppWidgetManager and renders them, then checks texts,
 * drawable backgrounds, progress values, click intents and refresh alarms in the rendered views. A
 * widget is rendered either by placing it, which renders every widget, or by sending the refresh
 * action straight to PrayerWidgetRefreshReceiver, which reads whatever payload is stored at that
 * moment. Payload.around(now) yields a day whose next prayer is index 3, "Asr", 30 minutes after
 * now. setUp captures now once, so the payloads, the expected times and the alarm arithmetic all
 * use the same instant.
 */
package co.rendato.sadaqahjariyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.icu.util.IslamicCalendar;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Application app;
    private AppWidgetManager manager;
    private ShadowAppWidgetManager widgets;
    /**
     * The single clock reading shared by payloads and expectations; reading the clock separately
     * for each would let the next prayer or the progress drift between them.
     */
    private long now;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        widgets = shadowOf(manager);
        now = System.currentTimeMillis();
    }

    /** Places a widget of the provider class; placing it renders every widget. */
    private View place(Class<? extends AppWidgetProvider> provider) {
        // Created with the loading layout; the provider's update replaces it, so getViewFor
        // returns the rendered view rather than the placeholder.
        int id = widgets.createWidget(provider, R.layout.prayer_widget_loading);
        return widgets.getViewFor(id);
    }

    private View render(int id) {
        // Sends the refresh broadcast directly to the receiver instead of through the system, so
        // rendering happens synchronously and picks up the payload most recently stored.
        new PrayerWidgetRefreshReceiver().onReceive(app, new Intent(PrayerWidgetRenderer.ACTION_REFRESH));
        return widgets.getViewFor(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int background(View root, int id) {
        // The shadow records which drawable resource built the background, so the design is
        // compared by resource id rather than by pixels.
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Parses the same payload and formats it with the widget's own formatter, so the expected text
     * follows the production time format; days[0] is the first day and index picks the prayer.
     */
    private String time(int index) throws Exception {
        PrayerWidgetData data = PrayerWidgetData.parse(Payload.around(now).toString());
        return data.formatTime(data.days[0][index]);
    }

    @Test
    public void squareAndWideShowTheNextPrayerAndTheDay() throws Exception {
        Payload.store(app, Payload.with(Payload.around(now), "style", "calm"));
        int square = widgets.createWidget(PrayerWidgetSquare.class, R.layout.prayer_widget_loading);
        int wide = widgets.createWidget(PrayerWidgetWide.class, R.layout.prayer_widget_loading);
        View sq = render(square);
        assertEquals("Asr", text(sq, R.id.pw_name));
        assertEquals(time(3), text(sq, R.id.pw_time));
        assertEquals("Makkah", text(sq, R.id.pw_city));
        // The delta of 1 absorbs the milliseconds that pass between setUp and the render.
        assertEquals(800, ((ProgressBar) sq.findViewById(R.id.pw_progress)).getProgress(), 1);

        // The refresh that rendered the square widget also rendered the wide one, so its view is
        // read without another render.
        View wd = widgets.getViewFor(wide);
        for (int i = 0; i < 6; i++) {
            assertEquals(Payload.NAMES[i], text(wd, new int[] {R.id.pw_n0, R.id.pw_n1, R.id.pw_n2,
                    R.id.pw_n3, R.id.pw_n4, R.id.pw_n5}[i]));
        }
        assertEquals(time(0), text(wd, R.id.pw_t0));

        // The payload is stored again without the "style" key, and the re-render marks the next
        // cell, index 3, with the underline background.
        Payload.store(app, Payload.around(now));
        wd = render(wide);
        assertEquals(R.drawable.prayer_widget_cell_underline, background(wd, R.id.pw_c3));

        // Clicking the widget background must start MainActivity, which is checked by class name.
        wd.findViewById(android.R.id.background).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("co.rendato.sadaqahjariyah.MainActivity", opened.getComponent().getClassName());
    }

    @Test
    public void withoutDataTheWidgetsAskToOpenTheApp() throws Exception {
        // No payload has been stored yet, so content is hidden and the built-in FALLBACK_OPEN text
        // is shown.
        View sq = place(PrayerWidgetSquare.class);
        assertEquals(View.GONE, sq.findViewById(R.id.pw_content).getVisibility());
        assertEquals(PrayerWidgetData.FALLBACK_OPEN, text(sq, R.id.pw_empty));

        // All six prayer times are a few milliseconds after the epoch, so none is upcoming, and
        // the widget shows the payload's own "open" label instead of content.
        JSONObject past = Payload.days(now, 1, 2, 3, 4, 5, 6);
        past.getJSONObject("labels").put("open", "Open the app");
        Payload.store(app, past);
        View ring = place(PrayerWidgetRing.class);
        assertEquals(View.VISIBLE, ring.findViewById(R.id.kw_empty).getVisibility());
        assertEquals(View.GONE, ring.findViewById(R.id.kw_content).getVisibility());
        assertEquals("Open the app", text(ring, R.id.kw_empty));
    }

    @Test
    public void prayerDesignsListTheDayAndMarkTheNextPrayer() throws Exception {
        Payload.store(app, Payload.with(Payload.around(now), "theme", "blue"));
        View columns = place(PrayerWidgetColumns.class);
        assertEquals("Asr", text(columns, R.id.pc_n3));
        assertEquals(time(3), text(columns, R.id.pc_t3));
        assertEquals(R.drawable.kw_cell_next, background(columns, R.id.pc_c3));
        assertEquals(R.drawable.kw_cell, background(columns, R.id.pc_c2));
        assertEquals(R.drawable.kw_deep_blue, background(columns, android.R.id.background));

        View mihrab = place(PrayerWidgetMihrab.class);
        assertEquals("Next prayer", text(mihrab, R.id.pm_label));
        assertEquals("Asr", text(mihrab, R.id.pm_name));
        assertEquals(R.drawable.kw_arch_blue, background(mihrab, R.id.pm_arch));

        View ring = place(PrayerWidgetRing.class);
        assertEquals(800, ((ProgressBar) ring.findViewById(R.id.pr_ring)).getProgress(), 1);
        assertEquals(R.drawable.kw_row_next, background(ring, R.id.pr_r3));

        View arc = place(PrayerWidgetSunArc.class);
        assertEquals("Asr", text(arc, R.id.pa_line_name));
        assertEquals(time(3), text(arc, R.id.pa_line_time));
        assertEquals(800, ((ProgressBar) arc.findViewById(R.id.pa_arc)).getProgress(), 1);

        View timeline = place(PrayerWidgetTimeline.class);
        assertEquals(R.drawable.kw_dot_past, background(timeline, R.id.pt_d2));
        assertEquals(R.drawable.kw_dot_next, background(timeline, R.id.pt_d3));
        assertEquals(R.drawable.kw_dot_later, background(timeline, R.id.pt_d4));
        assertEquals("Makkah", text(timeline, R.id.pt_city));
    }

    @Test
    public void verseDesignsShowTheVerseWithReadAndShare() throws Exception {
        JSONObject verse = new JSONObject().put("key", "94:5").put("page", 597)
                .put("surahAr", "الشرح").put("surahEn", "Ash-Sharh").put("text", "With hardship comes ease");
        Payload.store(app, Payload.with(Payload.around(now), "dailyVerse", verse));
        View paper = place(AyahWidgetPaper.class);
        assertEquals("With hardship comes ease", text(paper, R.id.aw_text));
        assertEquals("Ash-Sharh", text(paper, R.id.aw_surah));
        assertEquals("94:5", text(paper, R.id.aw_ref));
        // The number cell shows the part of the key after the colon: "94:5" gives "5".
        assertEquals("5", text(paper, R.id.aw_num));

        paper.findViewById(R.id.aw_read).performClick();
        Intent read = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.ACTION_OPEN_WEB_QUERY, read.getAction());
        // Read opens the app with a web query built from the verse's page and key.
        assertEquals("route=quran&page=597&verse=94:5", read.getStringExtra(AppActivity.EXTRA_WEB_QUERY));
        paper.findViewById(R.id.aw_share).performClick();
        // The share click starts a chooser whose EXTRA_INTENT carries the share intent that holds
        // the verse text.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("With hardship comes ease"));

        View calendar = place(AyahWidgetCalendar.class);
        // The expected Hijri day is computed from the platform IslamicCalendar at the same
        // instant.
        IslamicCalendar hijri = new IslamicCalendar();
        hijri.setTimeInMillis(now);
        assertEquals(String.valueOf(hijri.get(IslamicCalendar.DAY_OF_MONTH)), text(calendar, R.id.aw_hday));
        assertTrue(text(calendar, R.id.aw_greg).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertTrue(text(calendar, R.id.aw_hmonth).length() > 0);
        assertTrue(text(calendar, R.id.aw_weekday).length() > 0);

        // A JSON null verse makes the widget fall back to the bundled verse that DailyVerse.today
        // picks for now.
        Payload.store(app, Payload.with(Payload.around(now), "dailyVerse", JSONObject.NULL));
        View bundled = place(AyahWidgetGlass.class);
        assertEquals(DailyVerse.today(null, now).text, text(bundled, R.id.aw_text));
    }

    @Test
    public void refreshAlarmIsTheNextPrayerOrMidnightWithDesignWidgets() {
        Payload.store(app, Payload.around(now));
        place(PrayerWidgetSquare.class);
        // The alarm is expected 1000 ms after the next prayer, which Payload.around places 30
        // minutes ahead.
        long asr = now + 30 * Payload.MIN;
        assertEquals(asr + 1000, Alarms.at(app, PrayerWidgetRenderer.ACTION_REFRESH));

        // Next prayer tomorrow: a design widget refreshes at midnight first.
        Payload.store(app, Payload.days(now, 1, 2, 3, 4, 5, now + 2 * Payload.DAY));
        place(AyahWidgetMinaret.class);
        // Next local midnight; with the next prayer two days away, the alarm is expected 5000 ms
        // past it.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis() + 5000, Alarms.at(app, PrayerWidgetRenderer.ACTION_REFRESH));
    }

    @Test
    public void textScalesWithTheWidgetSizeWithinItsCap() {
        Payload.store(app, Payload.around(now));
        int id = widgets.createWidget(PrayerWidgetSquare.class, R.layout.prayer_widget_loading);
        float base = ((TextView) render(id).findViewById(R.id.pw_name)).getTextSize();
        Bundle size = new Bundle();
        // A minimum width of 165 with a maximum height of 500 is expected to scale the name text
        // by 1.5.
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 165);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 500);
        manager.updateAppWidgetOptions(id, size);
        assertEquals(base * 1.5f, ((TextView) render(id).findViewById(R.id.pw_name)).getTextSize(), 0.01);
        // A minimum width of 1000 stops at twice the base size, the cap named in the test.
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 1000);
        manager.updateAppWidgetOptions(id, size);
        assertEquals(base * 2f, ((TextView) render(id).findViewById(R.id.pw_name)).getTextSize(), 0.01);
    }
}
