/*
 * Defines one operation turning an InputSource into an untyped Object, which may fail on an
 * unsupported character encoding.
 */
package app.codec;

import java.io.UnsupportedEncodingException;

import org.xml.sax.InputSource;

public interface Converter {

	public Object convert(InputSource source) throws UnsupportedEncodingException;
}
