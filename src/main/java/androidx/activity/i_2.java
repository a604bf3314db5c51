/*
 * Saved-state provider that builds a Bundle from its owner, chosen by kind: kind 0 treats the
 * owner as an m0_2 and uses t_2.a, and any other kind treats it as an l0_2 and uses l0_2.a.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.m0_2;
import androidx.lifecycle.l0_2;

import state.StateProvider;

public final class i_2 implements StateProvider {
    public final int a;
    public final Object b;

    public i_2(Object owner, int kind) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final Bundle saveState() {
        // A kind that does not match the owner's real type throws ClassCastException when state is
        // saved.
        switch (this.a) {
            case 0:
                return t_2.a((m0_2) this.b);
            default:
                return l0_2.a((l0_2) this.b);
        }
    }
}
