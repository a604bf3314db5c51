/*
 * Holds, in final fields, the encodings, the built event and the owning runtime that
 * TransportRuntime.newFactory returns together, and only stores the references it is given.
 */
package app.core;

import java.util.Set;

import events.Component;
import events.Encoding;

public final class TransportComponent implements Component {
    public final Set<Encoding> encodings;
    public final TransportEvent event;
    public final TransportRuntime runtime;

    public TransportComponent(Set<Encoding> encodings, TransportEvent event, TransportRuntime runtime) {
        this.encodings = encodings;
        this.event = event;
        this.runtime = runtime;
    }
}
