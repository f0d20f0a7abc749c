package sizing;

import android.view.ViewGroup;

/**
 * A size an extended floating action button grows or shrinks to (ExtendedFloatingActionButton.Size,
 * which material keeps package-private).
 */
public interface SizeStrategy {
    int getWidth();

    int getHeight();

    int getPaddingStart();

    int getPaddingEnd();

    ViewGroup.LayoutParams getLayoutParams();
}
