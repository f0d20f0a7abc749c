package sizing;

import android.view.ViewGroup;

/**
 * A size an extended floating action button grows or shrinks to.
 */
public interface SizeStrategy {
    int getWidth();

    int getHeight();

    /** Padding at the start. */
    int getBaseSize();

    /** Padding at the end. */
    int getMargin();

    ViewGroup.LayoutParams createLayoutParams();
}
