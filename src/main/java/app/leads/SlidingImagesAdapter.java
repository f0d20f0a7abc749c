package app.leads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualator.nyumbalink.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per entry in imageUrls. Each page's object is its inflated view, which a() removes and
 * f() compares against.
 */
public final class SlidingImagesAdapter extends j1.a_2 {
    public final List imageUrls;
    public final Context context;
    public final LayoutInflater inflater;

    /**
     * The list is stored as given, not copied, so later changes to it change the count that c()
     * returns.
     */
    public SlidingImagesAdapter(Context context, ArrayList items) {
        this.context = context;
        this.imageUrls = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void a(ViewGroup view, Object object) {
        view.removeView((View) object);
    }

    @Override
    public final int c() {
        return this.imageUrls.size();
    }

    @Override
    public final boolean f(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public final Object e(ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added by hand below; attaching it
        // twice would throw.
        View vi = this.inflater.inflate(R.layout.slidingimages_layout, container, false);
        ImageView imageView = (ImageView) vi.findViewById(R.id.image);
        com.bumptech.glide.n_2 requestManager = com.bumptech.glide.b_2.e(this.context);
        // Every element must be a String, or this cast throws ClassCastException.
        String url = (String) this.imageUrls.get(position);
        com.bumptech.glide.m_2 builder = new com.bumptech.glide.m_2(requestManager.a, requestManager, Drawable.class, requestManager.b).v(url);
        // Calling this off the main thread throws after the request is built but before the image
        // view is touched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
        k4.a_2.h(imageView);
        // Pick a transformation from the view's scale type unless one is already set.
        u2.a_2 options;
        if (!u2.a_2.e(builder.a, 2048) && builder.n && imageView.getScaleType() != null) {
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                    options = builder.clone().f(o2.n_2.c, new o2.h_2());
                    break;
                case CENTER_INSIDE:
                case FIT_XY:
                    options = builder.clone().f(o2.n_2.b, new o2.i_2());
                    options.y = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    options = builder.clone().f(o2.n_2.a, new o2.u_2());
                    options.y = true;
                    break;
                default:
                    // Other scale types, such as MATRIX or CENTER, leave the builder unchanged.
                    options = builder;
                    break;
            }
        } else {
            options = builder;
        }
        // The target type follows the class the request transcodes to.
        Class transcodeClass = builder.C;
        v2.b_2 target;
        if (Bitmap.class.equals(transcodeClass)) {
            target = new v2.b_2(imageView, 0);
        } else {
            // Any transcode class that is neither Bitmap nor a Drawable type throws before the
            // load is started.
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new v2.b_2(imageView, 1);
        }
        builder.u(target, options);
        // The same view is returned, so f() matches it and a() later removes it.
        container.addView(vi, 0);
        return vi;
    }

    @Override
    public final void g() {
    }

    @Override
    public final void h() {
    }
}
