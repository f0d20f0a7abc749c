package r6;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

/**
 * Picasso RequestCreator: b(int) = placeholder, c = fit (deferred), b.e = centerInside (on its
 * request data), a = into.
 */
public final class a0_2 {
    public final RequestCreator creator;
    public final Data b = new Data();
    public boolean c;

    public a0_2(RequestCreator creator) {
        this.creator = creator;
    }

    public a0_2 b(int placeholderResId) {
        creator.placeholder(placeholderResId);
        return this;
    }

    public void a(ImageView target) {
        if (c) creator.fit();
        if (b.e) creator.centerInside();
        creator.into(target);
    }

    /** The request data flags the app sets: e = centerInside. */
    public static final class Data {
        public boolean e;
    }
}
