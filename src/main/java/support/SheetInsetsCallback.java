package support;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Window-insets state of a bottom sheet, which material keeps in private fields of the behavior:
 * which edges take the system-bar insets as padding (o bottom, p left, q right) or as margin (s
 * left, t right, u top), and the insets last applied (w top, v bottom, m bottom gesture area).
 */
public class SheetInsetsCallback {
    public final BottomSheetBehavior<?> behavior;
    /** Whether the bottom gesture inset is applied. */
    public final boolean applyGestureInset;
    public boolean o;
    public boolean p;
    public boolean q;
    public boolean s;
    public boolean t;
    public boolean u;
    public int w;
    public int v;
    public int m;

    public SheetInsetsCallback(BottomSheetBehavior<?> behavior, boolean applyGestureInset) {
        this.behavior = behavior;
        this.applyGestureInset = applyGestureInset;
    }

    /** Keeps a fixed collapsed peek above the bottom gesture area; an automatic peek is left as it is. */
    public void R() {
        if (!behavior.isGestureInsetBottomIgnored() && behavior.getPeekHeight() != BottomSheetBehavior.PEEK_HEIGHT_AUTO
                && behavior.getPeekHeight() < m) {
            behavior.setPeekHeight(m);
        }
    }
}
