/*
 * Static helpers for newer platform APIs. Most read a typed Parcelable from an Intent or Bundle
 * under a fixed key, using the overloads that take the expected class. The others build
 * PackageManager info flags, decode URL text as UTF-8, and register a c0_2 back callback at
 * overlay priority. The class holds no state, so the helpers can be called in any order.
 */
package androidx.activity;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public abstract class u_2 {
    public static PackageManager.ApplicationInfoFlags c() {
        // Wraps the raw value 128 in the ApplicationInfoFlags type that PackageManager's long-flag
        // overloads require.
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

    /** Casts the given object to an {@link OnBackInvokedCallback}. */
    public static OnBackInvokedCallback f(Object onBackInvokedCallback) {
        return ((OnBackInvokedCallback) onBackInvokedCallback);
    }

    public static Object j(Intent src) {
        // The class-typed overload returns the extra as a Uri, or null when the intent has no such
        // extra.
        return src.getParcelableExtra("androidx.browser.customtabs.extra.CONTEXT_IMAGE_DATA_URI", Uri.class);
    }

    public static Object k(Intent src, Class clazz) {
        // k, q, s, t and u differ only in the credential extra key they read. The caller's clazz
        // sets the expected Parcelable type.
        return src.getParcelableExtra(
                "android.service.credentials.extra.CREATE_CREDENTIAL_RESPONSE", clazz);
    }

    public static Object l(Intent src, String key) {
        // The key is supplied by the caller, but the value is always read as a Notification.
        return src.getParcelableExtra(key, Notification.class);
    }

    public static Object m(Bundle src) {
        // Reads a PendingIntent from a Bundle rather than an Intent, and returns null if the key
        // is absent.
        return src.getParcelable(
                "androidx.browser.customtabs.customcontentaction.PENDING_INTENT", PendingIntent.class);
    }

    public static String n(String encoded) {
        // Uses the Charset overload of decode, so no UnsupportedEncodingException has to be
        // handled. "a%20b+c" decodes to "a b c", and a malformed escape such as "%G1" throws
        // IllegalArgumentException.
        return URLDecoder.decode(encoded, StandardCharsets.UTF_8);
    }

    public static void p(
            OnBackInvokedDispatcher onBackInvokedDispatcher,
            c0_2 onBackInvokedAdapter) {
        // PRIORITY_OVERLAY places this adapter ahead of callbacks registered at default priority
        // when the dispatcher picks which one receives back events.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, onBackInvokedAdapter);
    }

    public static Object q(Intent src, Class clazz) {
        return src.getParcelableExtra(
                "android.service.credentials.extra.GET_CREDENTIAL_RESPONSE", clazz);
    }

    public static Object r(Bundle src) {
        // The key is split into two literals joined with +, and the value is read as a Uri.
        return src.getParcelable("com.google.android.libraries.identity.googleid."
                + "BUNDLE_KEY_PROFILE_PICTURE_URI", Uri.class);
    }

    public static Object s(Intent src, Class clazz) {
        return src.getParcelableExtra(
                "android.service.credentials.extra.BEGIN_GET_CREDENTIAL_RESPONSE", clazz);
    }

    public static Object t(Intent src, Class clazz) {
        return src.getParcelableExtra(
                "android.service.credentials.extra.CREATE_CREDENTIAL_EXCEPTION", clazz);
    }

    public static Object u(Intent src, Class clazz) {
        return src.getParcelableExtra(
                "android.service.credentials.extra.GET_CREDENTIAL_EXCEPTION", clazz);
    }
}
