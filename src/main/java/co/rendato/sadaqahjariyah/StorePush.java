package co.rendato.sadaqahjariyah;

import com.getcapacitor.BridgeActivity;

/** No-op push registration. */
final class StorePush {
    private StorePush() {}

    /**
     * The activity is never read, so any value, even null, works.
     */
    public static void register(BridgeActivity activity) {
        // Nothing is registered.
    }
}
