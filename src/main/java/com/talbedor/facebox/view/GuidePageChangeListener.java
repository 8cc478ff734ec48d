package com.talbedor.facebox.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.talbedor.facebox.R;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final ArGuideDialog dialog;

	GuidePageChangeListener(ArGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public final void onPageSelected(int position) {
		((View) dialog.dotViews.get(position)).setBackgroundResource(R.drawable.arb2);
		((View) dialog.dotViews.get(dialog.currentPage)).setBackgroundResource(R.drawable.arb1);
		dialog.currentPage = position;
	}
}
