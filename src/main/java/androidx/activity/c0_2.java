/*
 * Back-gesture callback that passes the system's back event to a target chosen by kind: kind 0
 * runs a b0_2 action, kind 1 a CompatDelegate, and any other kind a plain Runnable.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import ui.CompatDelegate;

public final class c0_2 implements android.window.OnBackInvokedCallback {
    public final int a;
    public final Object b;

    public c0_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    public final void onBackInvoked() {
        switch (this.a) {
            // The target is cast when the event arrives, so pairing a kind with a target of the
            // wrong type fails here with ClassCastException, not in the constructor.
            case 0:
                ((b0_2) this.b).invoke();
                break;
            case 1:
                ((CompatDelegate) this.b).handleBack();
                break;
            default:
                ((Runnable) this.b).run();
                break;
        }
    }
}
