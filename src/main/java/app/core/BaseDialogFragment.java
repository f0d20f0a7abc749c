package app.core;

/** DialogFragment under a second name: the same type as androidx.fragment.app.n_2. */
public class BaseDialogFragment extends androidx.fragment.app.n_2 {
}
