/*
 * Each time a layout pass finishes, records the tab bar's measured width into the owning
 * ProductTabFragment, so moveIndicator can size the indicator's slide.
 */
package com.talbedor.facebox.fragment;

import android.util.Log;
import android.view.ViewTreeObserver;

final class LayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ProductTabFragment owner;

	LayoutWidthListener(final ProductTabFragment owner2) {
		owner = owner2;
	}

	@Override
	public void onGlobalLayout() {
		owner.containerWidth = owner.tabLayout.getWidth();
		Log.d("tag", "宽度----" + owner.containerWidth);
	}
}
