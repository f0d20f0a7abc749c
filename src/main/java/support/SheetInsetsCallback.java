package support;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Window-insets state of a bottom sheet, which material keeps in private fields of the behavior:
 * which edges take the system-bar insets as padding or as margin, and the insets last applied.
 */
public class SheetInsetsCallback {
    public final BottomSheetBehavior<?> behavior;
    /** Whether the bottom gesture inset is applied. */
    public final boolean applyGestureInset;
    public boolean paddingBottomSystemWindowInsets;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets;
    public boolean marginRightSystemWindowInsets;
    public boolean marginTopSystemWindowInsets;
    public int insetTop;
    public int insetBottom;
    public int gestureInsetBottom;

    public SheetInsetsCallback(BottomSheetBehavior<?> behavior, boolean applyGestureInset) {
        this.behavior = behavior;
        this.applyGestureInset = applyGestureInset;
    }

    /** Keeps a fixed collapsed peek above the bottom gesture area; an automatic peek is left as it is. */
    public void updatePeekHeight() {
        if (!behavior.isGestureInsetBottomIgnored() && behavior.getPeekHeight() != BottomSheetBehavior.PEEK_HEIGHT_AUTO
                && behavior.getPeekHeight() < gestureInsetBottom) {
            behavior.setPeekHeight(gestureInsetBottom);
        }
    }
}
