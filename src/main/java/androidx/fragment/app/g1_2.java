package androidx.fragment.app;

import java.util.HashSet;
import java.util.Set;

/** A fragment's special-effects operation under its obfuscated name (SpecialEffectsController.Operation). */
public class g1_2 {
    public final int a; // the final state
    public final Fragment c; // the fragment
    public final Set<Object> e = new HashSet<>(); // signals of the effects still running
    private final Runnable onComplete;

    public g1_2(int finalState, Fragment fragment, Runnable onComplete) {
        a = finalState;
        c = fragment;
        this.onComplete = onComplete;
    }

    public void b() {
        onComplete.run();
    }
}
