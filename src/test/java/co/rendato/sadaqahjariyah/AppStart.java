package co.rendato.sadaqahjariyah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README: ./build.sh start): AppActivity through create/start/resume, then the URL
 * the WebView loaded and the answers of PrayerFocus.status and AdhanReliability.status.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppActivity activity = Web.launch().get();
        String url = shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl();
        System.out.println("WebView loaded: " + url);
        for (String plugin : new String[] {"PrayerFocus", "AdhanReliability"}) {
            Object answer = Web.call(activity, plugin, "status", "{}").getResult();
            System.out.println(plugin + ".status: " + answer);
            assertNotNull(answer);
        }
        assertEquals(activity.getBridge().getAppUrl(), url);
    }
}
