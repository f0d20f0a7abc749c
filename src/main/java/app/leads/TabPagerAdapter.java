/*
 * Serves fragments and titles from two parallel lists filled by addFragment, so position i in the
 * pager means entry i of both lists. Every method's switch has only a default branch, so both
 * modes behave the same.
 */
package app.leads;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
*	Pager adapter holding fragments together with their page titles
*/
public final class TabPagerAdapter extends FragmentPagerAdapter {

	public final ArrayList<String> titles = new ArrayList<>();
	public final ArrayList<Fragment> fragments = new ArrayList<>();
	public final int mode;
	
	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
		mode = 0;
	}
	
	/**
	 * The mode argument is not read; this constructor always records mode 1.
	 */
	public TabPagerAdapter(FragmentManager fm, int mode) {
		super(fm);
		this.mode = 1;
	}

	@Override
	public final int getCount() {
		switch(mode) {
			default:
				return fragments.size();
		}
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		switch(mode) {
			default:
				return titles.get(position);
		}
	}

	@Override
	public final Fragment getItem(int position) {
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
