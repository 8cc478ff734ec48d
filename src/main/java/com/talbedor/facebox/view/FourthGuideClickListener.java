/*
 * Click handler for the fourth guide page's button. It passes that page's file name, drawable and
 * guide id to ArGuideDialog's shared downloadGuideImage, together with the button itself.
 */
package com.talbedor.facebox.view;

import android.view.View;
import android.widget.ImageView;

import com.talbedor.facebox.R;

final class FourthGuideClickListener implements View.OnClickListener {
	final ArGuideDialog.GuidePagerAdapter adapter;
	private final ImageView button;

	FourthGuideClickListener(ArGuideDialog.GuidePagerAdapter adapter, ImageView button) {
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		// Saves target picture 4 as "ar_guide4.jpg". Guide id "4" hides its badge and marks that
		// guide used.
		adapter.dialog.downloadGuideImage(adapter.dialog.activity, "ar_guide4.jpg", R.drawable.ar_guide4, "4", button);
	}
}
