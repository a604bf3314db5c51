/*
 * Marker interface shared by the function types in app.functional.
 */
package base;

public interface FunctionMarker {
}
