/*
 * Process-wide runtime that holds two clocks, an event store and a scheduler, reached through a
 * static holder. initialize must run before getInstance, which throws otherwise. initialize uses
 * double-checked locking on the class with a volatile field, so the holder is built at most once.
 * newFactory turns a LogEvent source into a TransportComponent whose event names the backend and
 * carries an optional payload.
 */
package app.core;

import android.content.Context;

import androidx.activity.p;
import androidx.emoji2.text.n_2;

import com.google.firebase.messaging.a0_2;

import store.EventStore;

import scheduling.Scheduler;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import backends.EventBuilder;
import backends.LogEvent;
import time.Clock;
import events.Encoding;

public final class TransportRuntime {

    public static volatile RuntimeHolder instance = null;
    public final Clock uptimeClock;
    public final Clock wallClock;
    public final EventStore eventStore;
    public final Scheduler scheduler;

    /**
     * Besides storing its collaborators, the constructor submits a task to the executor held in
     * params.c, so building a runtime always has that side effect.
     */
    public TransportRuntime(Clock uptimeClock, Clock wallClock, EventStore eventStore, Scheduler scheduler, a0_2 params) {
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
        this.eventStore = eventStore;
        this.scheduler = scheduler;

        ((Executor) params.c).execute(new p(params, 22));
    }

    public static TransportRuntime getInstance() {
        RuntimeHolder holder = instance;
        if (holder == null) {
            throw new IllegalStateException("Not initialized!");
        } else {
            return (TransportRuntime) holder.value.get();
        }
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                if (instance == null) {
                    n_2 builder = new n_2();
                    // getClass() throws NullPointerException for a null context, so a null
                    // argument fails before the builder is filled.
                    context.getClass();
                    builder.a = context;
                    instance = builder.b();
                }
            }
        }
    }

    public final TransportComponent newFactory(EventSource source) {
        Set<Encoding> str;
        if (source != null) {
            Set<Encoding> all = LogEvent.ENCODINGS;
            str = Collections.unmodifiableSet(all);
        } else {
            str = Collections.singleton(new Encoding("proto"));
        }

        EventBuilder builder = TransportEvent.builder();
        source.getClass();
        builder.backend = "cct";
        LogEvent event = (LogEvent) source;
        String code = event.code;
        String ext = event.extra;
        String payload;
        if (code == null && ext == null) {
            payload = null;
        } else {
            if (ext == null) {
                ext = "";
            }

            // The payload is "1$", then code, then a backslash, then extra, with a null extra
            // treated as empty. For example, code ab with no extra gives 1$ab\. A null code with
            // extra x is concatenated as the text null, giving 1$null\x.
            payload = "1$" + code + "\\" + ext;
        }
        builder.payload = (payload == null) ? null : payload.getBytes(Charset.forName("UTF-8"));
        TransportEvent event2 = builder.build();
        return new TransportComponent(str, event2, this);
    }
}
