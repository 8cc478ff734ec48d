/*
 * A Scroller for a ViewPager. Both startScroll forms replace the requested duration with DURATION,
 * so every page change animates in the same fixed time.
 */
package com.talbedor.facebox.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager 切换页面的滚动器: every page change takes the same time, however far it goes.
 */
public class FixedSpeedScroller extends Scroller {

	/** 页面切换时长 (ms). */
	private static final int DURATION = 500;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Any duration passed in, such as a shorter one after a quick fling, is ignored.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
