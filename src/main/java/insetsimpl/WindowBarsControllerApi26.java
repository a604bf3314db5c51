/*
 * The system-bars controller PrayerWidgetPlugin picks on API 26-29.
 */
package insetsimpl;

import android.view.Window;

import decor.DecorViewHandle;

public class WindowBarsControllerApi26 extends WindowBarsController {

    public WindowBarsControllerApi26(Window window, DecorViewHandle decor, int mode) {
        super(window, decor, mode);
    }
}
