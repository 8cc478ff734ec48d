/*
 * Click handler for the fifth guide page's button. It passes that page's file name, drawable and
 * guide id to ArGuideDialog's shared downloadGuideImage, together with the button itself.
 */
package com.talbedor.facebox.view;

import android.view.View;
import android.widget.ImageView;

import com.talbedor.facebox.R;

final class FifthGuideClickListener implements View.OnClickListener {
	final ArGuideDialog.GuidePagerAdapter adapter;
	private final ImageView button;

	FifthGuideClickListener(ArGuideDialog.GuidePagerAdapter adapter, ImageView button) {
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		// Saves target picture 5 as "ar_guide5.jpg". Guide id "5" hides its badge and marks that
		// guide used.
		adapter.dialog.downloadGuideImage(adapter.dialog.activity, "ar_guide5.jpg", R.drawable.ar_guide5, "5", button);
	}
}
