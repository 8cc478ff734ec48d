/*
 * Keeps the tab header in step with ProductTabFragment's pager. On each page selection it
 * refreshes that page's content and slides the indicator through moveIndicator. It also swaps the
 * two buttons' text colours: white for the selected tab, the title colour for the other. Scroll
 * events are ignored.
 */
package com.talbedor.facebox.fragment;

import android.support.v4.view.ViewPager;

import com.talbedor.facebox.R;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final ProductTabFragment owner;

	TabPageChangeListener(final ProductTabFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		if (position == 0) {
			((HotPostFragment) owner.fragments.get(0)).refreshList();
			owner.moveIndicator(0);
			owner.firstTabButton.setTextColor(owner.getResources().getColor(R.color.white));
			owner.secondTabButton.setTextColor(owner.getResources().getColor(R.color.title));
			
		} else {
			((PostFragment) owner.fragments.get(1)).reload();
			owner.moveIndicator(1);
			owner.firstTabButton.setTextColor(owner.getResources().getColor(R.color.title));
			owner.secondTabButton.setTextColor(owner.getResources().getColor(R.color.white));
		}
	}
}
