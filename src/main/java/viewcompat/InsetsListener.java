package viewcompat;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * A window-insets listener (ViewCompat.setOnApplyWindowInsetsListener) written against
 * WindowInsetsWrapper.
 */
public interface InsetsListener extends OnApplyWindowInsetsListener {
    WindowInsetsWrapper applyInsets(View view, WindowInsetsWrapper insets);

    @Override
    default WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return applyInsets(view, new WindowInsetsWrapper(insets)).insets;
    }
}
