package co.rendato.sadaqahjariyah;

import static org.junit.Assert.assertTrue;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Launches AppActivity and calls its plugins through the bridge, as the web layer does. */
final class Web {
    private Web() {
    }

    static ActivityController<AppActivity> launch() {
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Calls plugin.method with the JSON arguments and waits for the answer. */
    static PluginCall call(AppActivity activity, String plugin, String method, String args) {
        try {
            PluginCall call = new PluginCall(new JSObject(args));
            activity.getBridge().call(plugin, method, call);
            for (int i = 0; i < 500 && !call.await(10); i++) {
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper();
            assertTrue(plugin + "." + method + " gave no answer", call.await(0));
            return call;
        } catch (JSONException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
