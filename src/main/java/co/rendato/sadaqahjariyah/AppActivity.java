/*
 * Hosts the Capacitor web app and wires native pieces around it. The three plugins and push
 * registration are set up before the bridge starts. An OPEN_WEB_QUERY intent, at launch or later,
 * reloads the app URL with a checked query string. Regaining focus re-applies the system-bar
 * state held in PrayerWidgetPlugin, and stopping applies a pending launcher icon change.
 */
package co.rendato.sadaqahjariyah;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;

public class AppActivity extends BridgeActivity {
    static final String EXTRA_WEB_QUERY = "co.rendato.sadaqahjariyah.WEB_QUERY";
    static final String ACTION_OPEN_WEB_QUERY =
        "co.rendato.sadaqahjariyah.OPEN_WEB_QUERY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration has to precede super.onCreate, because the bridge is built there with the
        // plugins registered so far.
        registerPlugin(PrayerWidgetPlugin.class);
        registerPlugin(PrayerFocusPlugin.class);
        registerPlugin(AdhanReliabilityPlugin.class);
        StorePush.register(this);
        super.onCreate(savedInstanceState);
        openWebQuery(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to a running activity; the launch intent goes through onCreate.
        openWebQuery(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Apply a pending launcher icon change once the activity is stopped.
        AppIcon.applyPending(getApplicationContext());
    }

    /** Re-apply hidden system bars whenever the window regains focus. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && PrayerWidgetPlugin.systemBarsHidden) {
            PrayerWidgetPlugin.applySystemBars(this);
        }
    }

    private void openWebQuery(Intent intent) {
        if (intent == null || !ACTION_OPEN_WEB_QUERY.equals(intent.getAction())) return;
        // The extra is removed right after reading, so a recreated activity does not load the
        // query again from its launch intent.
        String query = intent.getStringExtra(EXTRA_WEB_QUERY); intent.removeExtra(EXTRA_WEB_QUERY);
        // Only a short plain query is accepted, so the extra cannot change the
        // loaded origin.
        if (query == null || !query.matches("[A-Za-z0-9=&:]{1,80}")) return;
        Bridge bridge = getBridge();
        WebView webView = bridge == null ? null : bridge.getWebView();
        String base = bridge == null ? null : bridge.getAppUrl();
        if (webView == null || base == null) return;
        String url = Uri.parse(base).buildUpon().encodedQuery(query).fragment(null).build().toString();
        // The load is posted to the WebView's own thread instead of running inline.
        webView.post(() -> webView.loadUrl(url));
    }
}
