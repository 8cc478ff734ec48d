/*
 * An ImageView that scales its picture by width alone and pins it to the top-left corner. Each
 * time the frame is set or a new drawable arrives, fitWidth builds a fresh image matrix, so the
 * picture always fills the current width and any extra height runs off the bottom.
 */
package com.talbedor.facebox.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 顶部裁剪的图片: the picture fills the view's width and keeps its top; what does not fit is cut
 * off at the bottom.
 */
public class TopCropImageView extends ImageView {

	public TopCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setImageMatrix only takes effect in MATRIX mode; under any other scale type the matrix
		// from fitWidth would be ignored.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// The new width is known only after super.setFrame, so the matrix must be rebuilt after
		// it, not before.
		boolean changed = super.setFrame(l, t, r, b);
		fitWidth();
		return changed;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The picture often arrives after layout (image loader).
		fitWidth();
	}

	private void fitWidth() {
		Drawable drawable = getDrawable();
		// Skipped until there is a drawable with a known width and a laid-out view, which also
		// rules out dividing by zero. Example: a 480 px wide picture in a 720 px view gives scale
		// 1.5 on both axes with no translation, so the top edge stays at the top.
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
			float scale = (float) getWidth() / drawable.getIntrinsicWidth();
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			setImageMatrix(matrix);
		}
	}
}
