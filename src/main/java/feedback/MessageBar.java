package feedback;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Snackbar under a second name: the same type as p5.n_2. */
public class MessageBar extends p5.n_2 {

    MessageBar(Snackbar snackbar) {
        super(snackbar);
    }

    public static MessageBar make(View view, CharSequence text) {
        return new MessageBar(Snackbar.make(view, text, Snackbar.LENGTH_LONG));
    }

    public void show() {
        i();
    }
}
