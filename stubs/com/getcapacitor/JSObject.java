/*
 * Stand-in for the Capacitor host runtime (see README): a JSONObject whose puts chain and never throw,
 * as the plugins use it for call arguments and answers.
 */
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {

    public JSObject() {
    }

    public JSObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSObject put(String key, boolean value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, long value) {
        return put(key, (Object) value);
    }

    @Override
    public JSObject put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException ignored) {
            // A null key or a non-finite number is left out.
        }
        return this;
    }

    /** The string under key, or defaultValue when it is missing or null. */
    public String getString(String key, String defaultValue) {
        return isNull(key) ? defaultValue : optString(key, defaultValue);
    }
}
