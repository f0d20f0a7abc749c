package com.google.android.gms.internal.play_billing;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/** Static helper: s = Volley.newRequestQueue, made as the queue class that has every name. */
public final class r1_2 {
    public static network.RequestQueue s(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        network.RequestQueue queue = new network.RequestQueue(new b2.c_2(cacheDir), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
