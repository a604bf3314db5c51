/*
 * Runnable for an m0_2 host: kind 0 invalidates the host's menu, and any other kind hands the host
 * to t_2.b.
 */
package androidx.activity;

import androidx.fragment.app.m0_2;

public final class e_2 implements Runnable {
    public final int c;
    public final m0_2 d;

    public e_2(m0_2 host, int kind) {
        this.c = kind;
        this.d = host;
    }

    @Override
    public final void run() {
        // Only 0 is matched; every other kind value goes to the t_2.b call.
        switch (this.c) {
            case 0:
                this.d.invalidateMenu();
                return;
            default:
                t_2.b(this.d);
                return;
        }
    }
}
