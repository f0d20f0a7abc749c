package app.leads;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.qualator.nyumbalink.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per entry in imageUrls. Each page's object is its inflated view, which destroyItem()
 * removes and isViewFromObject() compares against.
 */
public final class SlidingImagesAdapter extends PagerAdapter {
    public final List imageUrls;
    public final Context context;
    public final LayoutInflater inflater;

    /**
     * The list is stored as given, not copied, so later changes to it change the count that getCount()
     * returns.
     */
    public SlidingImagesAdapter(Context context, ArrayList items) {
        this.context = context;
        this.imageUrls = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added by hand below; attaching it
        // twice would throw.
        View view = this.inflater.inflate(R.layout.slidingimages_layout, container, false);
        ImageView imageView = view.findViewById(R.id.image);
        // Every element must be a String, or this cast throws ClassCastException.
        String url = (String) this.imageUrls.get(position);
        // Glide picks the transformation from the view's scale type; it must run on the main
        // thread.
        Glide.with(this.context).load(url).into(imageView);
        // The same view is returned, so isViewFromObject() matches it and destroyItem() later removes it.
        container.addView(view, 0);
        return view;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }
}
