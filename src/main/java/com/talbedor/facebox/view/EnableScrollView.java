/*
 * A ScrollView whose own touch scrolling can be switched off so that another view can take the
 * gesture.
 */
package com.talbedor.facebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class EnableScrollView extends ScrollView {
	
	private boolean enabled = true;
	private View interceptTarget;

	public EnableScrollView(final Context context) {
		super(context);
	}

	public EnableScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public EnableScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * When disabling, target must be non-null, because onTouchEvent dereferences it whenever
	 * enabled is false.
	 */
	public final void setInterceptTarget(boolean enabled, View target) {
		this.enabled = enabled;
		this.interceptTarget = target;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// Returning false leaves the event unconsumed, and the target's parent is again allowed to
		// intercept touches.
		if(!enabled) {
			if (interceptTarget.getParent() != null) {
				interceptTarget.getParent().requestDisallowInterceptTouchEvent(false);
			}
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
