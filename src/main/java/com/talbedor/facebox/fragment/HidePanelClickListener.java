/*
 * Hides CameraFragment's panel image on click by setting its visibility to 8, the value the toggle
 * button treats as hidden.
 */
package com.talbedor.facebox.fragment;

import android.view.View;

final class HidePanelClickListener implements View.OnClickListener {
	final CameraFragment fragment;

	HidePanelClickListener(CameraFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onClick(View view) {
		this.fragment.panelImageView.setVisibility(8);
	}
}
