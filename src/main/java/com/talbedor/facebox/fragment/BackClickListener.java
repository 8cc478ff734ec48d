/*
 * Handles the back button by popping the fragment manager's back stack, which returns to the
 * previous fragment.
 */
package com.talbedor.facebox.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final FaceCropFragment fragment;
	
	BackClickListener(FaceCropFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// 点击返回按钮
		fragment.getFragmentManager().popBackStack();
	}
}
