/*
 * Action that calls one of two methods on a g0_2 target, chosen by kind: kind 1 calls b(), and
 * kind 0 or any other value calls c(). Every call returns Done.INSTANCE.
 */
package androidx.activity;

import function.Action;
import result.Done;

public final class b0_2 implements Action {
    public final int c;
    public final g0_2 d;

    public b0_2(g0_2 target, int kind) {
        this.c = kind;
        this.d = target;
    }

    @Override
    public final Object invoke() {
        // The default branch repeats case 0, so any kind other than 1, including negative values,
        // ends up calling c().
        switch (this.c) {
            case 0:
                this.d.c();
                break;
            case 1:
                this.d.b();
                break;
            default:
                this.d.c();
                break;
        }
        return Done.INSTANCE;
    }
}
