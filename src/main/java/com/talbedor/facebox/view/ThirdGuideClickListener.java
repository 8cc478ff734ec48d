/*
 * Click handler for the third guide picture: it passes the adapter's dialog and activity, the file
 * name, the drawable, guide id "3" and the ImageView it was built with to downloadGuideImage.
 */
package com.talbedor.facebox.view;

import android.view.View;
import android.widget.ImageView;

import com.talbedor.facebox.R;

final class ThirdGuideClickListener implements View.OnClickListener {
	final ArGuideDialog.GuidePagerAdapter adapter;
	private final ImageView button;

	ThirdGuideClickListener(ArGuideDialog.GuidePagerAdapter adapter, ImageView button) {
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		// Saves target picture 3 as "ar_guide3.jpg". Guide id "3" hides its badge and marks that
		// guide used.
		adapter.dialog.downloadGuideImage(adapter.dialog.activity, "ar_guide3.jpg", R.drawable.ar_guide3, "3", button);
	}
}
