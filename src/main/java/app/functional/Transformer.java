/*
 * Marker interface that adds nothing beyond what kotlin.Function declares.
 */
package app.functional;

import kotlin.Function;

public interface Transformer extends Function {
}
