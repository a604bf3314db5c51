/*
 * Handler bound to the looper it is given; DelegatingExecutor posts its main-thread tasks here.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler extends Handler {

    public MainHandler(Looper looper) {
        super(looper);
    }
}
