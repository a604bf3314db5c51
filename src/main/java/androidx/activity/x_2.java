/*
 * Action that returns a value chosen by kind. Kind 0 checks by reflection whether three private
 * InputMethodManager fields exist and returns a new y_2 or the shared y_2.a. Kind 1 returns
 * FilesystemPlugin.d(). Any other kind returns a random int of at least 65536.
 */
package androidx.activity;

import android.view.inputmethod.InputMethodManager;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;

import function.Action;
import random.RandomSource;

import java.lang.reflect.Field;

public final class x_2 implements Action {
    public final int c;

    public x_2(int kind) {
        this.c = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.c) {
            case 0: {
                int i = ImmLeaksCleaner.c;
                try {
                    // A single missing field throws NoSuchFieldException, and the shared y_2.a is
                    // returned. A new y_2 is returned only when all three fields are found and
                    // made accessible.
                    final Field declaredField = InputMethodManager.class.getDeclaredField("mServedView");
                    declaredField.setAccessible(true);
                    final Field declaredField2 = InputMethodManager.class.getDeclaredField("mNextServedView");
                    declaredField2.setAccessible(true);
                    final Field declaredField3 = InputMethodManager.class.getDeclaredField("mH");
                    declaredField3.setAccessible(true);
                    return new y_2();
                } catch (final NoSuchFieldException unused) {
                    return y_2.a;
                }
            }
            case 1:
                return FilesystemPlugin.d();
        }
        // nextInt(2147418112) yields 0 to 2147418111. Adding 65536 shifts the range to 65536
        // through 2147483647, which is Integer.MAX_VALUE, so the sum cannot overflow.
        return Integer.valueOf(RandomSource.DEFAULT.nextInt(2147418112) + 65536);
    }
}
