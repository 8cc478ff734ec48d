/*
 * Keeps the header of the two-page roles pager in step with the selected page: page 0 shows the
 * edit label, refreshes the model list and highlights the first tab, page 1 starts a
 * DelayedMessageRunnable thread for the hot page and hides the label, and the indicator slides
 * between them.
 */
package com.talbedor.facebox.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.talbedor.facebox.R;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final RolesPagerFragment owner;
	PageChangeListener(RolesPagerFragment rolesPagerFragment) {
		owner=rolesPagerFragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
       
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		if (position==0) {
			owner.produceText.setVisibility(View.VISIBLE);
			// refresh rebuilds the grid in non-edit mode, so the label is reset to match.
			owner.produceText.setText("编辑");
			((RoleListFragment)owner.fragments.get(position)).refresh();
			owner.firstTabButton.setTextColor(owner.getResources().getColor(R.color.white));
			owner.secondTabButton.setTextColor(owner.getResources().getColor(R.color.title));	
		} else if (position==1) {
			HotFragment fragment=(HotFragment)owner.fragments.get(position);
			new Thread(new DelayedMessageRunnable(fragment)).start();
			owner.firstTabButton.setTextColor(owner.getResources().getColor(R.color.title));
			owner.secondTabButton.setTextColor(owner.getResources().getColor(R.color.white));	
			owner.produceText.setVisibility(View.GONE);
		}
		TranslateAnimation animation = null;
		if (position == 1) 
			animation = new TranslateAnimation(0, owner.width / 2, 0, 0);
		else if (position == 0) 
			animation = new TranslateAnimation(owner.width / 2, 0, 0, 0);	
		animation.setInterpolator(new LinearInterpolator());
		// A 400 ms linear slide held at its end; with width 600 the indicator moves 300 px right
		// for page 1.
		animation.setDuration(400);
		animation.setFillAfter(true);
		owner.indicatorImage.startAnimation(animation);
	}

}
