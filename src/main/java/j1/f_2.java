package j1;

import androidx.viewpager.widget.ViewPager;

/** ViewPager.OnPageChangeListener under its obfuscated name. */
public interface f_2 extends ViewPager.OnPageChangeListener {

    void a(int state);

    void b(int position);

    void c(float offset, int position, int offsetPixels);

    @Override
    default void onPageScrollStateChanged(int state) {
        a(state);
    }

    @Override
    default void onPageSelected(int position) {
        b(position);
    }

    @Override
    default void onPageScrolled(int position, float offset, int offsetPixels) {
        c(offset, position, offsetPixels);
    }
}
