/*
 * Lifecycle observer whose reaction depends on kind. Kind 0 acts once ON_CREATE arrives: it stores
 * l_2.a(arg) into the g0_2 owner's e and then calls owner.d with owner.g. Any other kind removes a
 * menu entry from its registry when ON_DESTROY arrives. k_2 kind 0 registers the kind 0 form with
 * the handler as owner and the m0_2 as argument.
 */
package androidx.activity;

import menu.MenuEntry;
import menu.MenuRegistry;

public final class g_2 implements androidx.lifecycle.r_2 {
    public final int c;
    public final Object d;
    public final Object e;

    public g_2(int kind, Object owner, Object arg) {
        this.c = kind;
        this.d = owner;
        this.e = arg;
    }

    @Override
    public final void a(androidx.lifecycle.t_2 source, androidx.lifecycle.m_2 event) {
        switch (this.c) {
            case 0: {
                g0_2 owner = (g0_2) this.d;
                t_2 arg = (t_2) this.e;

                // Events other than ON_CREATE are ignored for kind 0.
                if (event == androidx.lifecycle.m_2.ON_CREATE) {
                    // e is assigned before d(owner.g) runs, so d sees the new value.
                    owner.e = l_2.a(arg);
                    owner.d(owner.g);
                }
                break;
            }
            default: {
                MenuRegistry owner = (MenuRegistry) this.d;
                MenuEntry arg = (MenuEntry) this.e;

                // Removing on ON_DESTROY drops the entry once its lifecycle ends, so the registry
                // no longer holds it.
                if (event == androidx.lifecycle.m_2.ON_DESTROY) {
                    owner.remove(arg);
                } else {
                    owner.getClass();
                }
                break;
            }
        }
    }
}
