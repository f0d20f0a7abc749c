package e;

/** AppCompatDialogFragment under its obfuscated name; its subclasses build their own dialogs in X. */
public class p0_2 extends androidx.fragment.app.n_2 {
}
