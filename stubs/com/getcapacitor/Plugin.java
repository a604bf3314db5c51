/*
 * Stand-in for the Capacitor host runtime (see README): base of the native plugins, given the
 * bridge's context and activity when the bridge creates it.
 */
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;

public class Plugin {
    Bridge bridge;

    public Context getContext() {
        return bridge.getActivity();
    }

    public Activity getActivity() {
        return bridge.getActivity();
    }
}
