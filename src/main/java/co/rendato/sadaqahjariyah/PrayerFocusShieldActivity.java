package co.rendato.sadaqahjariyah;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Shown over a locked app while a Prayer Focus window is open: the prayer's name and the time left,
 * a button into the app's Quran page and a one-time emergency minute. Back leaves to the home
 * screen, never into the locked app. Built in code, themed by the focus config.
 */
public class PrayerFocusShieldActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private JSONObject config;
    private PrayerFocus.Window window;
    private TextView left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = PrayerFocus.config(this);
        window = PrayerFocus.activeWindow(config, System.currentTimeMillis());
        if (window == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(48, 48, 48, 48);
        root.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, PrayerFocus.themeColors(config)));
        root.setLayoutDirection(config.optBoolean("rtl", true)
                ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        text(root, PrayerFocus.label(config, "shieldTitle", "حان وقت الصلاة", "It is time to pray"), 18);
        text(root, window.name, 34);
        left = text(root, "", 28);
        text(root, PrayerFocus.label(config, "shieldText",
                "هذا التطبيق مقفل حتى تنتهي نافذة الصلاة", "This app is locked until the prayer window ends"), 16);
        Button quran = button(root, PrayerFocus.label(config, "quran", "اقرأ القرآن", "Read Quran"));
        quran.setOnClickListener(new ShieldClickListener(this, 0));
        Button emergency = button(root,
                PrayerFocus.label(config, "emergency", "دقيقة للطوارئ", "One emergency minute"));
        emergency.setOnClickListener(new ShieldClickListener(this, 1));
        emergency.setEnabled(!PrayerFocus.emergencyUsed(this, window));
        setContentView(root);
        tick();
    }

    private TextView text(LinearLayout root, String value, float size) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        root.addView(view);
        return view;
    }

    private Button button(LinearLayout root, String label) {
        Button button = new Button(this);
        button.setText(label);
        root.addView(button);
        return button;
    }

    /** Shows the time left once a second, and closes when the window is over. */
    private void tick() {
        long remaining = window.end - System.currentTimeMillis();
        if (remaining <= 0) {
            finish();
            return;
        }
        left.setText(PrayerFocus.left(config, remaining));
        handler.postDelayed(tick, 1000L);
    }

    static void onQuranClick(PrayerFocusShieldActivity activity, View view) {
        activity.startActivity(new Intent(activity, AppActivity.class)
                .setAction(AppActivity.ACTION_OPEN_WEB_QUERY)
                .putExtra(AppActivity.EXTRA_WEB_QUERY, "route=quran")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        activity.finish();
    }

    /** Grants the emergency minute once per window; the shield then steps aside. */
    static void onEmergencyClick(PrayerFocusShieldActivity activity, View view) {
        long now = System.currentTimeMillis();
        PrayerFocus.Window open = PrayerFocus.activeWindow(PrayerFocus.config(activity), now);
        if (open == null || PrayerFocus.emergencyUsed(activity, open)) return;
        PrayerFocus.useEmergency(activity, open, now);
        view.setEnabled(false);
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
