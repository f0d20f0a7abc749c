package p5;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Snackbar under its obfuscated name: a thin adapter (Snackbar has no public constructor). */
public class n_2 {
    public final Snackbar a;

    protected n_2(Snackbar snackbar) {
        a = snackbar;
    }

    public static n_2 f(View view, CharSequence text) {
        return new n_2(Snackbar.make(view, text, Snackbar.LENGTH_LONG));
    }

    // the action's label was fixed in the build and is lost; judged "OK" (every action only closes it)
    public void g(View.OnClickListener listener) {
        a.setAction("OK", listener);
    }

    public void h(int color) {
        a.setActionTextColor(color);
    }

    public void i() {
        a.show();
    }
}
