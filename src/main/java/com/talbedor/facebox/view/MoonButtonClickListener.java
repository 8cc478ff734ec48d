/*
 * Click handler for the first guide image; it passes the moon drawable, the file name moon.jpg and
 * guide id "1" to downloadGuideImage, together with the badge that call hides.
 */
package com.talbedor.facebox.view;

import android.view.View;
import android.widget.ImageView;

import com.talbedor.facebox.R;

final class MoonButtonClickListener implements View.OnClickListener {
	final ArGuideDialog.GuidePagerAdapter adapter;
	private final ImageView button;

	MoonButtonClickListener(ArGuideDialog.GuidePagerAdapter adapter, ImageView button) {
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		adapter.dialog.downloadGuideImage(adapter.dialog.activity, "moon.jpg", R.drawable.moon, "1", button);
	}
}
