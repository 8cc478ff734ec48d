/*
 * Hides the head overlay on tap and, if the photo was never loaded because the overlay was
 * showing, starts decoding and detection.
 */
package com.talbedor.facebox.fragment;

import android.view.View;

final class HeadClickListener implements View.OnClickListener {
	// 点击隐藏头像按钮
	final FaceCropFragment fragment;
	HeadClickListener(FaceCropFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		if ((fragment.headLayout != null) && (fragment.headLayout.getVisibility() == View.VISIBLE)) {
			fragment.headLayout.setVisibility(View.GONE);
			if (fragment.faceBitmap == null){
				fragment.loadFaceBitmap();
			}
		}
	}
}
