package androidx.fragment.app;

/** FragmentPagerAdapter under its obfuscated name: the real callbacks call the obfuscated ones. */
public abstract class p0_2 extends FragmentPagerAdapter {

    public p0_2(FragmentManager manager) {
        super(manager); // pages are told their visibility through setUserVisibleHint (r_2.U)
    }

    public abstract int c();

    public CharSequence d(int position) {
        return null;
    }

    public abstract Fragment l(int position);

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return d(position);
    }

    @Override
    public Fragment getItem(int position) {
        return l(position);
    }
}
