package viewutil;

import android.view.View;

import com.google.android.material.internal.ViewUtils;

/**
 * View helpers.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static boolean isRtl(View view) {
        return ViewUtils.isLayoutRtl(view);
    }
}
