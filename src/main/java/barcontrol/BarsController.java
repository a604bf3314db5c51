/*
 * Hides and shows a window's system bars; types are androidx.core WindowInsetsCompat.Type masks.
 */
package barcontrol;

public interface BarsController {

    /** Lets hidden bars come back for a moment on a swipe. */
    void prepareHide();

    void hide(int types);

    void show(int types);
}
