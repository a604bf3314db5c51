/*
 * BarsController over androidx.core's WindowInsetsControllerCompat, which drives the platform's
 * WindowInsetsController from API 30 and the system-UI flags below it. mode names the path the
 * caller picked for its API band (1: insets controller, 0: system-UI flags); the compat
 * controller picks the same one by API level.
 */
package insetsimpl;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

import barcontrol.BarsController;
import decor.DecorViewHandle;

public class WindowBarsController implements BarsController {
    private final WindowInsetsControllerCompat controller;

    public WindowBarsController(Window window, DecorViewHandle decor, int mode) {
        controller = new WindowInsetsControllerCompat(window, decor.view);
    }

    @Override
    public void prepareHide() {
        controller.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    @Override
    public void hide(int types) {
        controller.hide(types);
    }

    @Override
    public void show(int types) {
        controller.show(types);
    }
}
