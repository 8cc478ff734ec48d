/*
 * View helpers: a touch listener that gives image buttons pressed feedback, and Base64 encoding of
 * a bitmap so it can be sent as text.
 */
package com.talbedor.facebox.utils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 控件工具类
 */
public final class ViewUtils {

	/**
	 * Dims a small image button while a finger is on it. The touch is not consumed, so the
	 * button's own click and touch handling still run.
	 */
	public static void applyPressEffect(View view) {
		// setOnTouchListener replaces any touch listener already set on the view.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					v.setAlpha(0.5f);
					break;
				case MotionEvent.ACTION_UP:
				// CANCEL restores the alpha as well, for example when a parent takes over the
				// gesture, so the button is not left dimmed.
				case MotionEvent.ACTION_CANCEL:
					v.setAlpha(1f);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * The bitmap as JPEG at quality 100, Base64 encoded, as LidxUtils.imgToBase64 does for a file.
	 */
	public static String encodeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// DEFAULT inserts a line break after every 76 characters of output.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
