/*
 * Runnable that defers a call with two operands. The constructor stores a kind and both operands,
 * and run() switches on the kind, casts each operand to the type that branch expects and forwards
 * them. Each kind must be paired with operands of matching types, or run() throws
 * ClassCastException. Most branches forward to one static or instance method. A few do the work
 * inline: they fill a result sink from a blocking call, hand a provider over once, add to a lazily
 * built set, set thread priority and policy before a task, or run a task and then call the serial
 * executor's next step. Any kind above 27 takes the splash exit branch.
 */
package androidx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.fragment.app.m0_2;

import co.rendato.sadaqahjariyah.AppActivity;
import co.rendato.sadaqahjariyah.PrayerFocusPlugin;

import com.capacitorjs.plugins.filesystem.LegacyFilesystemImplementation;
import com.capacitorjs.plugins.pushnotifications.PushNotificationsPlugin;
import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.SessionEventsState;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.codeless.ViewIndexer$schedule$indexingTask$1;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.login.widget.LoginButton;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;

import component.DeferredProvider;
import component.LazySet;
import concurrent.CallFuture;
import concurrent.PriorityThreadFactory;
import font.TypefaceReceiver;
import future.SettableResult;
import inject.ValueProvider;
import splash.ExitListener;
import splash.SplashViewHolder;
import task.PendingCall;
import tasks.ResultSink;
import ui.SerialExecutor;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.apache.cordova.NativeToJsMessageQueue;

public final class k_2 implements Runnable {
    public final int c;
    public final Object d;
    public final Object e;

    /**
     * The operand order is fixed per kind. For example, kind 14 stores the message first, although
     * the call it makes takes the bundle first.
     */
    public k_2(int kind, Object first, Object second) {
        this.c = kind;
        this.d = first;
        this.e = second;
    }

    @Override
    public final void run() {
        switch (this.c) {
            case 0:
                // Registers a kind 0 g_2 on the owner's lifecycle. The handler becomes g_2's owner
                // and the m0_2 its argument, which is the order in which g_2 casts them back, so
                // the m0_2 must also be a t_2.
                m0_2 owner = (m0_2) this.d;
                g0_2 handler = (g0_2) this.e;
                owner.getLifecycle().a(
                        new g_2(0, handler, owner));
                return;
            case 1: {
                // Delivers a typeface that is already loaded to its receiver, on whatever thread
                // runs this Runnable.
                TypefaceReceiver p = (TypefaceReceiver) this.d;
                Typeface typeface = (Typeface) this.e;
                p.onTypeface(typeface);
                return;
            }
            case 2: {
                // Hands the web view and the script text to AppActivity.evaluateScript, so the
                // evaluation happens on the thread that runs this Runnable.
                WebView webView = (WebView) this.d;
                String javascript = (String) this.e;
                co.rendato.sadaqahjariyah.AppActivity.evaluateScript(webView, javascript);
                return;
            }
            case 3: {
                // Passes the context and the plugin call to PrayerFocusPlugin.collectApps, which
                // receives the call to answer.
                Context context = (Context) this.d;
                PluginCall call = (PluginCall) this.e;
                co.rendato.sadaqahjariyah.PrayerFocusPlugin.collectApps(context, call);
                return;
            }
            case 4: {
                // Kinds 4 and 5 share the download callback type: kind 4 carries a result JSObject
                // to c, and kind 5 carries an exception to b.
                LegacyFilesystemImplementation.FilesystemDownloadCallback callback = (LegacyFilesystemImplementation.FilesystemDownloadCallback) this.d;
                JSObject result = (JSObject) this.e;
                com.capacitorjs.plugins.filesystem.LegacyFilesystemImplementation.c(callback, result);
                return;
            }
            case 5: {
                LegacyFilesystemImplementation.FilesystemDownloadCallback callback = (LegacyFilesystemImplementation.FilesystemDownloadCallback) this.d;
                Exception exception = (Exception) this.e;
                com.capacitorjs.plugins.filesystem.LegacyFilesystemImplementation.b(callback, exception);
                return;
            }
            case 6: {
                // Passes the loader task and the executor, in that order, to
                // PushNotificationsPlugin.d.
                androidx.emoji2.text.l_2 task = (androidx.emoji2.text.l_2) this.d;
                ExecutorService executor = (ExecutorService) this.e;
                PushNotificationsPlugin.d(task, executor);
                return;
            }
            case 7: {
                // Kinds 7 through 19 forward to the social SDK's static helpers, keeping the
                // stored operand order except in kind 14.
                AccessTokenManager manager = (AccessTokenManager) this.d;
                AccessToken.AccessTokenRefreshCallback callback = (AccessToken.AccessTokenRefreshCallback) this.e;
                AccessTokenManager.c(manager, callback);
                return;
            }
            case 8: {
                Context context = (Context) this.d;
                String logTag = (String) this.e;
                FacebookSdk.d(context, logTag);
                return;
            }
            case 9: {
                // The request list comes first and the batch second; the ProgressOutputStream case
                // below likewise passes the progress callback before the stream.
                ArrayList<GraphRequest> requests = (ArrayList<GraphRequest>) this.d;
                GraphRequestBatch batch = (GraphRequestBatch) this.e;
                GraphRequest.Companion.a(requests, batch);
                return;
            }
            case 10: {
                GraphRequestBatch.OnProgressCallback wrapper = (GraphRequestBatch.OnProgressCallback) this.d;
                ProgressOutputStream stream = (ProgressOutputStream) this.e;
                ProgressOutputStream.a(wrapper, stream);
                return;
            }
            case 11: {
                // Kinds 11 and 12 both key on an AccessTokenAppIdPair: kind 11 pairs it with one
                // event, and kind 12 with a whole SessionEventsState.
                AccessTokenAppIdPair pair = (AccessTokenAppIdPair) this.d;
                AppEvent event = (AppEvent) this.e;
                AppEventQueue.d(pair, event);
                return;
            }
            case 12: {
                AccessTokenAppIdPair pair = (AccessTokenAppIdPair) this.d;
                SessionEventsState state = (SessionEventsState) this.e;
                AppEventQueue.a(pair, state);
                return;
            }
            case 13: {
                Context context = (Context) this.d;
                AppEventsLoggerImpl logger = (AppEventsLoggerImpl) this.e;
                AppEventsLoggerImpl.Companion.b(context, logger);
                return;
            }
            case 14: {
                String message = (String) this.d;
                Bundle data = (Bundle) this.e;
                // The order is swapped here: the bundle is passed before the message, which is the
                // reverse of how they are stored in d and e.
                com.facebook.appevents.codeless.CodelessLoggingEventListener.a(data, message);
                return;
            }
            case 15: {
                ViewIndexer indexer = (ViewIndexer) this.d;
                ViewIndexer$schedule$indexingTask$1 task = (ViewIndexer$schedule$indexingTask$1) this.e;
                ViewIndexer.b(indexer, task);
                return;
            }
            case 16: {
                // Kinds 15 and 16 both involve a ViewIndexer: kind 15 passes the indexer and its
                // indexing task, and kind 16 passes an activity name and the indexer.
                String activityName = (String) this.d;
                ViewIndexer indexer = (ViewIndexer) this.e;
                ViewIndexer.a(activityName, indexer);
                return;
            }
            case 17: {
                // Passes the scheduled future and the completion source together to
                // Task.Companion.b.
                ScheduledFuture scheduledFuture = (ScheduledFuture) this.d;
                TaskCompletionSource source = (TaskCompletionSource) this.e;
                Task.Companion.b(scheduledFuture, source);
                return;
            }
            case 18: {
                // Kinds 18 and 19 both target a LoginButton: kind 18 passes it with fetched
                // settings, and kind 19 passes an app id and then the button.
                LoginButton button = (LoginButton) this.d;
                FetchedAppSettings settings = (FetchedAppSettings) this.e;
                LoginButton.b(button, settings);
                return;
            }
            case 19: {
                String appId = (String) this.d;
                LoginButton button = (LoginButton) this.e;
                LoginButton.c(appId, button);
                return;
            }
            case 20: {
                // Passes the eval bridge mode and the message queue it works with to
                // CapacitorEvalBridgeMode.a.
                MockCordovaWebViewImpl.CapacitorEvalBridgeMode mode = (MockCordovaWebViewImpl.CapacitorEvalBridgeMode) this.d;
                NativeToJsMessageQueue queue = (NativeToJsMessageQueue) this.e;
                MockCordovaWebViewImpl.CapacitorEvalBridgeMode.a(mode, queue);
                return;
            }
            case 21: {
                // Unlike most branches, this calls an instance method on the first operand, with
                // the intent as its argument.
                com.google.firebase.messaging.m_2 service = (com.google.firebase.messaging.m_2) this.d;
                Intent intent = (Intent) this.e;
                service.a(intent);
                return;
            }
            case 22: {
                // Runs the client's blocking call and moves the outcome into the sink: the value
                // on success, or the thrown Exception otherwise. Only Exception is caught, so an
                // Error still escapes run() and leaves the sink unset.
                com.google.firebase.messaging.u_2 client = (com.google.firebase.messaging.u_2) this.d;
                ResultSink source = (ResultSink) this.e;

                try {
                    source.setResult(client.a());
                } catch (Exception exception) {
                    source.setException(exception);
                }

                return;
            }
            case 23: {
                DeferredProvider cell = (DeferredProvider) this.d;
                ValueProvider provider = (ValueProvider) this.e;
                // EMPTY is the sentinel meaning no provider was set yet. Any other delegate means
                // provide already ran, so a second hand-off throws instead of replacing it.
                if (cell.delegate != DeferredProvider.EMPTY) { // If provide was called once on this component, we should not
                    // allow to call provide again
                    throw new IllegalStateException("provide() can be called only once.");
                }

                com.google.firebase.messaging.k_2 initializer;
                // The handler is read, the handler field is cleared and the delegate is installed
                // in one locked step. Code that also locks the cell sees either the old handler or
                // the new delegate, never both.
                synchronized (cell) {
                    initializer = cell.handler;
                    cell.handler = null;
                    cell.delegate = provider;
                }
                // getClass() dereferences the handler taken out of the cell, which throws
                // NullPointerException if none was stored.
                initializer.getClass();
                return;
            }
            case 24: {
                LazySet cell = (LazySet) this.d;
                ValueProvider provider = (ValueProvider) this.e;
                // While values is still null the provider is only queued in pendingProviders. Once
                // values exists, get() is called at once and its result added. The lock keeps the
                // null check and the add as one step for other code that locks the cell.
                synchronized (cell) {
                    if (cell.values == null) {
                        cell.pendingProviders.add(provider);
                    } else {
                        cell.values.add(provider.get());
                    }
                }
                return;
            }
            case 25: {
                PriorityThreadFactory priorityRunnable = (PriorityThreadFactory) this.d;
                Runnable runnable = (Runnable) this.e;

                // The priority and the optional StrictMode policy are applied to the current
                // thread before the task runs, so the task runs under them. A null policy leaves
                // the current thread policy as it was.
                android.os.Process.setThreadPriority(priorityRunnable.priority);
                StrictMode.ThreadPolicy supplier = priorityRunnable.threadPolicy;
                if (supplier != null) {
                    StrictMode.setThreadPolicy(supplier);
                }

                runnable.run();
                return;
            }
            case 26: {
                Callable callable = (Callable) this.d;
                // The PendingCall's future is used as the settable result that receives the
                // callable's outcome.
                SettableResult completer = (CallFuture) ((PendingCall) this.e).future;

                // Exceptions from call() go to setException, so anyone waiting on the future sees
                // a failure rather than waiting forever. An Error is not caught.
                try {
                    completer.set(callable.call());
                } catch (Exception exception) {
                    completer.setException(exception);
                }

                return;
            }
            case 27: {
                SerialExecutor guard = (SerialExecutor) this.d;
                Runnable runnable = (Runnable) this.e;

                guard.getClass();

                // The finally block reaches scheduleNext whether the task returns or throws, so a
                // throwing task still passes control to the guard's next step.
                try {
                    runnable.run();
                } finally {
                    guard.scheduleNext();
                }

                return;
            }
            default: {
                SplashViewHolder view = (SplashViewHolder) this.d;
                ExitListener observer = (ExitListener) this.e;

                // The splash view is brought to the front before the listener is told, so it sits
                // above sibling views while the listener handles the exit.
                view.impl.getView().bringToFront();
                observer.onSplashScreenExit(view);

                return;
            }
        }
    }
}
