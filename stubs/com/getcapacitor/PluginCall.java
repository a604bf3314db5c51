/*
 * Stand-in for the Capacitor host runtime (see README): one call from the web layer, with its
 * arguments and the answer the plugin gives, also when the plugin answers from another thread.
 */
package com.getcapacitor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PluginCall {
    private final JSObject data;
    private final CountDownLatch answered = new CountDownLatch(1);
    private volatile JSObject result;
    private volatile String rejection;

    public PluginCall(JSObject data) {
        this.data = data == null ? new JSObject() : data;
    }

    public JSObject getData() {
        return data;
    }

    public String getString(String key) {
        return data.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return data.getString(key, defaultValue);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = data.opt(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject value) {
        result = value;
        answered.countDown();
    }

    public void reject(String message) {
        rejection = message;
        answered.countDown();
    }

    /** Waits up to millis for the plugin's answer; true once it has answered. */
    public boolean await(long millis) throws InterruptedException {
        return answered.await(millis, TimeUnit.MILLISECONDS);
    }

    /** What the call was resolved with, or null. */
    public JSObject getResult() {
        return result;
    }

    /** Why the call was rejected, or null. */
    public String getRejection() {
        return rejection;
    }
}
