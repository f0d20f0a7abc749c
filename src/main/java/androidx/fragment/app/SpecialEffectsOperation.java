package androidx.fragment.app;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A fragment's special-effects operation (SpecialEffectsController.Operation, which the library keeps
 * package-private): its final state, its fragment and the signals of the effects still running.
 */
public class SpecialEffectsOperation {
    public final int finalState;
    public final Fragment fragment;
    public final Set<Object> specialEffectsSignals = new HashSet<>();
    private final Runnable onComplete;

    public SpecialEffectsOperation(int finalState, Fragment fragment, Runnable onComplete) {
        this.finalState = finalState;
        this.fragment = fragment;
        this.onComplete = onComplete;
    }

    public void complete() {
        onComplete.run();
    }

    // The state of a view as Operation.State.from(View) gives it: 2 visible, 3 gone, 4 invisible
    // (a visible view with alpha 0 counts as invisible).
    public static int stateOf(View view) {
        if (view.getAlpha() == 0f && view.getVisibility() == View.VISIBLE) {
            return 4;
        }
        switch (view.getVisibility()) {
            case View.VISIBLE:
                return 2;
            case View.INVISIBLE:
                return 4;
            default:
                return 3;
        }
    }
}
