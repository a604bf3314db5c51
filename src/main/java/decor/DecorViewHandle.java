/*
 * The decor view of the window whose system bars a BarsController drives.
 */
package decor;

import android.view.View;

public final class DecorViewHandle {
    public final View view;

    public DecorViewHandle(View view) {
        this.view = view;
    }
}
