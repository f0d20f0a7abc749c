package app.leads;

import android.os.Handler;

import java.util.TimerTask;

/**
 * A TimerTask runs on the Timer's own thread. Posting moves each tick's work to the handler's
 * thread.
 */
public final class HandlerPostTask extends TimerTask {
    public final Handler handler;
    public final Runnable task;

    public HandlerPostTask(Handler handler, UiTask task) {
        super();
        this.handler = handler;
        this.task = task;
    }

    // Runs the task on the handler's thread on every timer tick
    @Override
    public final void run() {
        handler.post(task);
    }
}
