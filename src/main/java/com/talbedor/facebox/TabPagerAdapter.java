/*
 * FragmentPagerAdapter for MainActivity's bottom tabs. getItem builds a fragment for a RadioButton
 * id, and setPrimaryItem records the shown fragment both here and in activity.currentFragment.
 */
package com.talbedor.facebox;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.talbedor.facebox.fragment.EditorFragment;
import com.talbedor.facebox.fragment.MineFragment;
import com.talbedor.facebox.fragment.ProductTabFragment;
import com.talbedor.facebox.fragment.RolesPagerFragment;

/**
 * The bottom tabs. The "position" is the id of the tab's RadioButton, so each tab keeps its own
 * fragment tag. The primary item is the shown tab.
 */
final class TabPagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;
	Fragment shownTab;

	TabPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment is stored under the tag built from
		// the position, so each id's fragment is made once and then reused; any other id falls
		// through to RolesPagerFragment.
		switch (position) {
		case R.id.rb_editor:
			return new EditorFragment();
		case R.id.rb_tiezi:
			return new ProductTabFragment();
		case R.id.rb_personal:
			return new MineFragment();
		default:
			return new RolesPagerFragment();
		}
	}

	@Override
	public int getCount() {
		// Fixed at four, which matches the four fragments getItem can return.
		return 4;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager calls this whenever the primary page is set, so the activity's currentFragment
		// always follows the visible tab.
		shownTab = (Fragment) object;
		activity.currentFragment = shownTab;
	}
}
