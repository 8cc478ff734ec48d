/*
 * A TextView that shrinks its font until the text fits its box. Each layout pass measures the text
 * at falling sizes with a StaticLayout until its height fits, then applies that size, and changing
 * the text triggers a new pass. The size only ever goes down; a shorter text does not enlarge it
 * again.
 */
package com.talbedor.facebox.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自动缩小字号的文字: once enabled, the text size goes down step by step until the text fits the
 * view's box, but not below the minimum size (px).
 */
public class AutoResizeTextView extends TextView {

	/**
	 * The minimum is in pixels, as resizeText applies sizes with COMPLEX_UNIT_PX.
	 */
	private float minTextSize = 20;
	private boolean autoResize;

	public AutoResizeTextView(Context context) {
		super(context);
	}

	public void enableAutoResize() {
		autoResize = true;
		requestLayout();
	}

	public float getMinTextSize() {
		return minTextSize;
	}

	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (autoResize) {
			requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (autoResize) {
			// Padding and compound drawables are subtracted so the text is measured against the
			// space it actually gets.
			resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
					bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
		}
	}

	void resizeText(int width, int height) {
		CharSequence text = getText();
		if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
			return;
		}
		float size = getTextSize();
		TextPaint paint = new TextPaint(getPaint());
		while (size > minTextSize) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
					getLineSpacingMultiplier(), getLineSpacingExtra(), true);
			if (layout.getHeight() <= height) {
				break;
			}
			// Sizes step down by 2 px, clamped at the minimum. Starting at 25 with a minimum of
			// 20, the sizes 25, 23 and 21 are measured, then 20 is used without measuring.
			size = Math.max(minTextSize, size - 2);
		}
		if (size != getTextSize()) {
			// Setting the size requests a new layout, and that pass runs this check again starting
			// from the smaller size.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
