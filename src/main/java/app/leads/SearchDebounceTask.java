/*
 * TimerTask that fires on the Timer's background thread and posts a UiTask, given this task with
 * its searchView and text, to the main looper, so that work runs on the UI thread.
 */
package app.leads;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;

import java.util.TimerTask;

public final class SearchDebounceTask extends TimerTask {

    public final InputWatcher searchView;
    public final Editable text;

    public SearchDebounceTask(InputWatcher view, Editable editable) {
        this.searchView = view;
        this.text = editable;
    }

    @Override
    public final void run() {
        new Handler(Looper.getMainLooper()).post(new UiTask(12, this));
    }
}
