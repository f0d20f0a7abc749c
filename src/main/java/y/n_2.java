package y;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder whose fields the app sets: e = content title, f = content text,
 * g = content intent, o.icon = small icon. c = limitCharSequenceLength, a = build.
 */
public final class n_2 extends NotificationCompat.Builder {
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public final Notification o = new Notification();

    public n_2(Context context, String channelId) {
        super(context, channelId);
    }

    public static CharSequence c(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public Notification a() {
        return setContentTitle(e).setContentText(f).setContentIntent(g).setSmallIcon(o.icon).build();
    }
}
