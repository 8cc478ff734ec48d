/*
 * Keeps the two page-indicator dots in step with the ViewPager by swapping their background
 * drawables each time a page is selected.
 */
package com.talbedor.facebox.view;

import android.support.v4.view.ViewPager;

import com.talbedor.facebox.R;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final ArGuideDialog dialog;

	GuidePageChangeListener(ArGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int position) {
		// The new dot is set first and the previous one reset second. Example: moving from page 0
		// to page 1 sets dot 1 to arb2, dot 0 to arb1, and currentPage to 1.
		dialog.dotViews.get(position).setBackgroundResource(R.drawable.arb2);
		dialog.dotViews.get(dialog.currentPage).setBackgroundResource(R.drawable.arb1);
		dialog.currentPage = position;
	}
}
