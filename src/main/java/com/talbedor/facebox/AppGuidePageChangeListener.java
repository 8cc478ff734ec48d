/*
 * Keeps the guide's dot indicator in step with the pager: on each selection the old dot is
 * switched off, the new one on, and the activity's currentPage records it for the next change.
 */
package com.talbedor.facebox;

import android.support.v4.view.ViewPager;

/**
 * 引导页翻页时切换圆点
 */
final class AppGuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final AppGuideActivity activity;

	AppGuidePageChangeListener(AppGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// The old dot is turned off before the new one is lit, so reselecting the same page still
		// ends with its dot on.
		activity.dotViews.get(activity.currentPage).setBackgroundResource(R.drawable.guide_dot_off);
		activity.dotViews.get(position).setBackgroundResource(R.drawable.guide_dot_on);
		activity.currentPage = position;
	}
}
