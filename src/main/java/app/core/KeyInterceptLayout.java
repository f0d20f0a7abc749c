/*
 * A content frame that gives its WindowDelegate the first chance to handle key events, and closes
 * the delegate's panel 0 when a touch begins just outside the frame's bounds.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.ContentFrameLayout;

public final class KeyInterceptLayout extends ContentFrameLayout {
    public final WindowDelegate host;

    public KeyInterceptLayout(WindowDelegate host, ContextThemeWrapper context) {
        super(context, null);
        this.host = host;
    }

    @Override public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatched = true;
        // A true return from the host consumes the key event, and the normal view dispatch is
        // skipped.
        if (!host.handleKeyEvent(event)) {
            dispatched = super.dispatchKeyEvent(event);
        }
        return dispatched;
    }

    @Override public final void setBackgroundResource(int res) {
        // Resolving through AppCompatResources lets vector and tinted drawables load on older
        // platform versions.
        Drawable d = AppCompatResources.getDrawable(this.getContext(), res);
        setBackgroundDrawable(d);
    }

        @Override
        public final boolean onInterceptTouchEvent(MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // A touch outside the bounds closes the panel
                if (x < -5 || y < -5 || x > (this.getWidth() + 5) || y > (this.getHeight() + 5)) {
                    host.closePanel(host.getPanel(0), true);
                    return true;
                }
            }
            return super.onInterceptTouchEvent(event);
        }
    }
