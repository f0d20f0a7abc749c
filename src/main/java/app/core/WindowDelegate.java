package app.core;

import android.content.Context;
import android.view.KeyEvent;

/**
 * The window delegate that owns a KeyInterceptLayout and the ReceiverRegistrars: it gets key events
 * before the views, opens and closes the window's panels, and registers receivers on its context.
 * It stands for AppCompat's AppCompatDelegateImpl, whose members used here are not public.
 */
public abstract class WindowDelegate {
    public final Context context;

    protected WindowDelegate(Context context) {
        this.context = context;
    }

    /** True when the delegate consumed the event. */
    public abstract boolean handleKeyEvent(KeyEvent event);

    /** The state of panel featureId (0 = options menu). */
    public abstract Object getPanel(int featureId);

    public abstract void closePanel(Object panel, boolean doCallback);
}
