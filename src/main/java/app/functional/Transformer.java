/*
 * Marker interface that adds nothing beyond what FunctionMarker declares.
 */
package app.functional;

import base.FunctionMarker;

public interface Transformer extends FunctionMarker {
}
