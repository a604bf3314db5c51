/*
 * Three-argument function type over untyped Objects that returns an Object.
 */
package app.functional;

import base.FunctionMarker;

public interface TernaryFunction extends FunctionMarker {
    Object invoke(Object p1, Object p2, Object p3);
}
