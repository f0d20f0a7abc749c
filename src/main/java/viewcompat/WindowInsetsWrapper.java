package viewcompat;

import androidx.core.view.WindowInsetsCompat;

import graphics.EdgeInsets;

/**
 * A view over WindowInsetsCompat.
 */
public final class WindowInsetsWrapper {
    public final WindowInsetsCompat insets;

    public WindowInsetsWrapper(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    /** typeMask: WindowInsetsCompat.Type bits, e.g. 7 = system bars, 32 = mandatory gestures. */
    public EdgeInsets getInsets(int typeMask) {
        return new EdgeInsets(insets.getInsets(typeMask));
    }

    public int getBottomInset() {
        return insets.getSystemWindowInsetBottom();
    }
}
