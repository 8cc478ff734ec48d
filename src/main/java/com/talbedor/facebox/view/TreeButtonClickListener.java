/*
 * Click handler for the second guide image; it passes the tree drawable, the file name tree.jpg
 * and guide id "2" to downloadGuideImage, along with the badge that call hides and marks used.
 */
package com.talbedor.facebox.view;

import android.view.View;
import android.widget.ImageView;

import com.talbedor.facebox.R;

final class TreeButtonClickListener implements View.OnClickListener {
	final ArGuideDialog.GuidePagerAdapter adapter;
	private final ImageView button;

	TreeButtonClickListener(ArGuideDialog.GuidePagerAdapter adapter, ImageView button) {
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		adapter.dialog.downloadGuideImage(adapter.dialog.activity, "tree.jpg", R.drawable.tree, "2", button);
	}
}
