package app.leads;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
*	Pager adapter holding fragments together with their page titles
*/
public final class TabPagerAdapter extends androidx.fragment.app.p0_2 {

	/**
	 * titles and fragments are parallel lists: addFragment appends to both, so index i in each
	 * belongs to the same page.
	 */
	public final ArrayList<String> titles = new ArrayList<>();
	public final ArrayList<Fragment> fragments = new ArrayList<>();
	public final int mode;
	
	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
		mode = 0;
	}
	
	public TabPagerAdapter(FragmentManager fm, int mode) {
		super(fm);
		this.mode = 1;
	}

	@Override
	public final int c() {
		switch(mode) {
			default:
				return fragments.size();
		}
	}

	@Override
	public final CharSequence d(int position) {
		switch(mode) {
			default:
				return titles.get(position);
		}
	}

	@Override
	public final Fragment l(int position) {
		switch(mode) {
			default:
				return fragments.get(position);
		}
	}

	public final void addFragment(Fragment fragment, String title) {
		switch(mode) {
			default:
				titles.add(title);
				fragments.add(fragment);
		}
	}

}
