/*
 * Two-argument function type over untyped Objects that returns an Object.
 */
package app.functional;

import kotlin.Function;

public interface BinaryFunction extends Function {
    Object invoke(Object p1, Object p2);
}
