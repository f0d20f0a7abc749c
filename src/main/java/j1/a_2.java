package j1;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/** PagerAdapter under its obfuscated name: the real callbacks call the obfuscated ones. */
public abstract class a_2 extends PagerAdapter {

    public abstract void a(ViewGroup container, Object object);

    public abstract int c();

    public abstract Object e(ViewGroup container, int position);

    public abstract boolean f(View view, Object object);

    public void g() {
    }

    public void h() {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, object);
    }

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return e(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return f(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        g();
    }

    @Override
    public Parcelable saveState() {
        h();
        return null;
    }
}
