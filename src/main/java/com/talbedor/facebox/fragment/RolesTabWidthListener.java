/*
 * Keeps the roles pager fragment's cached tab strip width current by copying the strip's measured
 * width after each layout.
 */
package com.talbedor.facebox.fragment;

import android.view.ViewTreeObserver;

/**
 * Refreshes owner.width on every layout pass. The indicator slides by half this width.
 */
final class RolesTabWidthListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final RolesPagerFragment owner;
	 RolesTabWidthListener(RolesPagerFragment fragment) {
		 owner=fragment;	
	}
	@Override
	public void onGlobalLayout() {
		owner.width = owner.tabStrip.getWidth();
	}
}
