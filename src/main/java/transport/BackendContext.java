package transport;

import android.content.Context;

/**
 * What the transport backends are created with: the application context and the backend settings.
 */
public final class BackendContext {
    public final Context context;
    public final BackendSettings settings;

    public BackendContext(Context context, BackendSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
