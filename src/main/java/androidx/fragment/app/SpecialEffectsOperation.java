package androidx.fragment.app;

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
}
