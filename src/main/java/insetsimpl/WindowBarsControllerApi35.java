/*
 * The system-bars controller PrayerWidgetPlugin picks on API 35 and later.
 */
package insetsimpl;

import android.view.Window;

import decor.DecorViewHandle;

public class WindowBarsControllerApi35 extends WindowBarsController {

    public WindowBarsControllerApi35(Window window, DecorViewHandle decor, int mode) {
        super(window, decor, mode);
    }
}
