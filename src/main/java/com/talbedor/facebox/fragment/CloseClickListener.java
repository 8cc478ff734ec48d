/*
 * Handles the close button by finishing the host PhotoActivity, rather than popping a single
 * fragment off the back stack.
 */
package com.talbedor.facebox.fragment;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final FaceCropFragment fragment;
	
	CloseClickListener(FaceCropFragment f){
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// 点击关闭按钮
		fragment.photoActivity.finish();
	}			
}
