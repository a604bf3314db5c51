/*
 * Runnable that performs one of many deferred actions on a single target, chosen by a kind code.
 * Most kinds forward the target to a static helper. The inline kinds run a stored runnable once,
 * load emoji font metadata and report it to a callback, dispatch pause and stop lifecycle events,
 * save a string queue to shared preferences through a(), show the soft keyboard, or recreate an
 * activity with handling that depends on the SDK level. The target must have the type its kind
 * casts to, or run() throws ClassCastException. Kinds above 25 reach the activity recreation
 * branch.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import co.rendato.sadaqahjariyah.PrayerFocusService;
import co.rendato.sadaqahjariyah.PrayerWidgetPlugin;

import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.codeless.CodelessMatcher;
import com.facebook.appevents.suggestedevents.ViewObserver;
import com.facebook.bolts.CancellationTokenSource;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FacebookWebFallbackDialog;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.FileLruCache;
import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.widget.ToolTipPopup;
import com.google.android.gms.internal.auth.r0_2;
import com.google.firebase.messaging.l0_2;

import debug.Tracer;
import emojiload.LoadCallback;
import font.TypefaceReceiver;
import fontprovider.FontProviderHelper;
import fontrequest.FontResult;
import graphics.TypefaceHelper;
import persist.GuardedStore;
import posting.PostedAction;
import recreation.RecreationCallbacks;
import recreation.RecreationHelper;
import sync.Guard;
import trace.Tracing;
import ui.CompatActivity;
import work.GuardedTask;

import ee.forgr.capacitor.social.login.SocialLoginPlugin;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;

import org.apache.cordova.SplashScreenPlugin;

public final class p implements Runnable {
    public final int c;
    public final Object d;

    public p(Object target, int kind) {
        this.c = kind;
        this.d = target;
    }

    // Stores the queue as one string, each entry followed by the separator.
    private final void a() {
        com.google.firebase.messaging.x_2 element = (com.google.firebase.messaging.x_2) this.d;
        // Holding the deque's monitor for the whole loop stops other code that locks the same
        // deque from changing it mid-iteration.
        synchronized ((ArrayDeque) element.f) {
            SharedPreferences.Editor editor = ((SharedPreferences) element.e).edit();
            String key = (String) element.c;
            StringBuilder builder = new StringBuilder();
            // Each entry is followed by the separator, so the queue ["a","b"] with separator ","
            // is stored as "a,b,", and an empty queue is stored as "".
            for (String entry : (ArrayDeque<String>) element.f) {
                builder.append(entry);
                builder.append((String) element.d);
            }
            // commit() writes synchronously on the current thread, unlike apply().
            editor.putString(key, builder.toString()).commit();
        }
    }

    @Override
    public final void run() {
        int kind = this.c;
        switch (kind) {
            case 0: {
                q_2 element = (q_2) this.d;
                // The runnable is cleared after it runs, so a later run of this kind does nothing.
                // If it throws, the field keeps its value.
                Runnable p0 = element.d;
                if (p0 != null) {
                    p0.run();
                    element.d = null;
                }

                return;
            }
            case 1:
                v_2.a((v_2) this.d);
                return;
            case 2: {
                androidx.emoji2.text.u_2 element = (androidx.emoji2.text.u_2) this.d;
                // With no callback in h there is nobody to notify, so the load stops without
                // fetching. The check is made under lock d, the same lock used for every later
                // read of h.
                synchronized (element.d) {
                    if (element.h == null) {
                        return;
                    }
                }
                Throwable error;
                try {
                    final FontResult fontResults = element.c();
                    final int resultCode = fontResults.resultCode;
                    if (resultCode == 2) {
                        synchronized (element.d) {
                        }
                    }
                    // Any result code other than 0 becomes a RuntimeException, which the catch
                    // below turns into onFailed. For example, code 1 produces "fetchFonts result
                    // is not OK. (1)".
                    if (resultCode != 0) {
                        throw new RuntimeException(
                                "fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    // Do not hold a lock during the expensive operation.
                    final com.google.firebase.messaging.a0_2 metadata;
                    try {
                        int i = Tracing.flags;
                        // The trace sections are nested, and each is closed in a finally block, so
                        // the tracer's section stack stays balanced even when building fails.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontProviderHelper helper = element.c;
                        Context context = element.a;
                        helper.getClass();
                        FontResult[] fonts = {fontResults};
                        android.support.v4.media.session.a_2 impl = TypefaceHelper.IMPL;
                        Tracer.beginSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceHelper.IMPL.g(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        // The font file is memory-mapped from the result URI. A null buffer or a
                        // null typeface aborts with "Unable to open file.", which is reported
                        // through onFailed.
                        final MappedByteBuffer buffer = r0_2.p(element.a, fontResults.uri);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata =
                                    new com.google.firebase.messaging.a0_2(
                                            typeface, r0_2.q(buffer));
                        } finally {
                            int j = Tracing.flags;
                            Trace.endSection();
                        }
                    } finally {
                        int k = Tracing.flags;
                        Trace.endSection();
                    }
                    // h is read again under the lock, because it may have been cleared while the
                    // metadata was built outside the lock. A null callback is skipped.
                    synchronized (element.d) {
                        LoadCallback initCallback = element.h;
                        if (initCallback != null) {
                            initCallback.onLoaded(metadata);
                        }
                    }
                    // b() runs on success here and again after a failure below, so it is reached
                    // on both paths.
                    element.b();
                    return;
                } catch (Throwable t) {
                    error = t;
                }
                synchronized (element.d) {
                    final LoadCallback initCallback = element.h;
                    if (initCallback != null) {
                        initCallback.onFailed(error);
                    }
                }
                element.b();

                return;
            }
            case 3: {
                androidx.lifecycle.g0_2 element = (androidx.lifecycle.g0_2) this.d;
                androidx.lifecycle.v_2 z2 = element.h;
                // When d is zero, e records that a pause went out and ON_PAUSE is sent through z2.
                // ON_STOP needs c to be zero as well as e set, in this run or an earlier one, so
                // stop never precedes pause. For example, d=0 and c=1 send only ON_PAUSE, while
                // d=0 and c=0 send ON_PAUSE and then ON_STOP, with f set.
                if (element.d == 0) {
                    element.e = true;
                    z2.e(androidx.lifecycle.m_2.ON_PAUSE);
                }
                if (element.c == 0 && element.e) {
                    z2.e(androidx.lifecycle.m_2.ON_STOP);
                    element.f = true;
                }

                return;
            }
            case 4: {
                ((TypefaceReceiver) this.d).getClass();

                return;
            }
            case 5:
                // Kinds 5 through 18 and 21, 24 and 25 cast the target to the helper's parameter
                // type and forward it unchanged.
                PrayerFocusService.runTick((PrayerFocusService) this.d);
                return;
            case 6:
                PrayerWidgetPlugin.postSystemBars((CompatActivity) this.d);
                return;
            case 7:
                AppEventQueue.b((FlushReason) this.d);
                return;
            case 8:
                UserDataStore.a((Bundle) this.d);
                return;
            case 9:
                CodelessMatcher.a((CodelessMatcher) this.d);
                return;
            case 10:
                CancellationTokenSource.a((CancellationTokenSource) this.d);
                return;
            case 11:
                Task.Companion.f((TaskCompletionSource) this.d);
                return;
            case 12:
                FacebookWebFallbackDialog.d((FacebookWebFallbackDialog) this.d);
                return;
            case 13:
                FetchedAppGateKeepersManager.b((FetchedAppGateKeepersManager.Callback) this.d);
                return;
            case 14:
                FetchedAppSettingsManager.b(
                        (com.facebook.internal.FetchedAppSettingsManager.FetchedAppSettingsCallback) this.d);
                return;
            case 15:
                // Kinds 15 and 16 both use FileLruCache: kind 15 passes a File array, and kind 16
                // the cache itself.
                FileLruCache.a((File[]) this.d);
                return;
            case 16:
                FileLruCache.b((FileLruCache) this.d);
                return;
            case 17:
                DeviceAuthDialog.n((DeviceAuthDialog) this.d);
                return;
            case 18:
                ToolTipPopup.a((ToolTipPopup) this.d);
                return;
            case 19:
                // Saves the deque to preferences; see a() above.
                a();
                return;
            case 20: {
                l0_2 element = (com.google.firebase.messaging.l0_2) this.d;
                // Logs the intent action under the FirebaseMessaging tag before calling d(null) on
                // the target's b.
                Log.w(
                        "FirebaseMessaging",
                        "Service took too long to process intent: "
                                + element.a.getAction()
                                + " finishing.");

                element.b.d(null);

                return;
            }
            case 21:
                SocialLoginPlugin.e((SocialLoginPlugin) this.d);
                return;
            case 22: {
                com.google.firebase.messaging.a0_2 element = (com.google.firebase.messaging.a0_2) this.d;
                final Guard dispatcher =
                        (Guard)
                                element.f;
                // The target is wrapped as a GuardedTask of kind 13 and run through the store's
                // runGuarded, rather than being run directly.
                GuardedTask task = new GuardedTask(element, 13);
                ((GuardedStore) dispatcher).runGuarded(task);

                return;
            }
            case 23: {
                final View searchEditText = (View) this.d;
                final InputMethodManager imm =
                        (InputMethodManager) searchEditText
                                .getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 requests the keyboard with no extra show flags for the given view.
                imm.showSoftInput(searchEditText, 0);
                return;
            }
            case 24:
                SplashScreenPlugin.b((SplashScreenPlugin) this.d);
                return;
            case 25:
                ViewObserver.a((ViewObserver) this.d);
                return;
            default: {
                Activity activity = (Activity) this.d;
                // An activity that is already finishing is left alone.
                if (!activity.isFinishing()) {
                    Handler handler = RecreationHelper.mainHandler;
                    Method relaunch = RecreationHelper.relaunchMethod;
                    final int sdkInt = Build.VERSION.SDK_INT;
                    // On SDK 28 and above, plain recreate() is used.
                    if (sdkInt >= 28) {
                        activity.recreate();
                    } else {
                        // Below 28, the reflective path is tried only if a stop method was found,
                        // and on 26 and 27 only if the relaunch method was also found. For
                        // example, on 27 with relaunch null the test fails and the plain
                        // recreate() at the end runs, while on 25 a stop method alone is enough.
                        if ((sdkInt != 26 && sdkInt != 27 || relaunch != null)
                                && (RecreationHelper.performStopMethod != null
                                        || RecreationHelper.legacyPerformStopMethod != null)) {
                            try {
                                // Both the token and the main thread object must be non-null. If
                                // either is null, control falls through to the plain recreate() at
                                // the end.
                                Object token = RecreationHelper.tokenField.get(activity);
                                if (token != null) {
                                    Object thread = RecreationHelper.mainThreadField.get(activity);
                                    if (thread != null) {
                                        Application application = activity.getApplication();
                                        RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                                        // The callbacks are registered and a kind 18 PostedAction
                                        // carrying them and the token is posted before the restart
                                        // request. Because it is posted, it runs on a later turn
                                        // of the main handler, not inline.
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        handler.post(new PostedAction(18, callbacks, token));
                                        boolean needsRelaunch = sdkInt == 26 || sdkInt == 27;
                                        try {
                                            // On 26 and 27 the restart goes through the relaunch
                                            // method with the token and fixed arguments. Other
                                            // versions below 28 use recreate().
                                            if (needsRelaunch) {
                                                relaunch.invoke(thread, token, null, null, 0, Boolean.FALSE,
                                                        null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Unregister the callbacks once the recreate request is queued.
                                            handler.post(new PostedAction(application, callbacks, 19, false));
                                        }
                                        // Returning here keeps the plain recreate() below for
                                        // cases where the reflective path was skipped or threw. If
                                        // invoke throws, the finally block still posts the
                                        // unregister action, then the catch swallows the error and
                                        // recreate() runs.
                                        return;
                                    }
                                }
                            } catch (Throwable t) {
                                // Falls back to a plain recreate below.
                            }
                        }
                        activity.recreate();
                    }
                }
                return;
            }
        }
    }
}
