/*
 * Keeps its boxes in step with the picture by copying the image matrix into each box on layout, on
 * every draw and on touch down. A touch down picks the first box in list order that getHit reports
 * as hit; later moves go to that box through handleMotion until the finger lifts or the gesture is
 * cancelled.
 */
package com.talbedor.facebox.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 裁剪视图: shows the picture fitted into the view with the crop boxes over it. A finger on a box
 * moves it or pulls its edges; with several boxes, the touched one becomes the focused one.
 */
public class CropImageView extends ImageView {
	/**
	 * Public and mutable; list order decides which box gets the touch when more than one is hit.
	 */
	public ArrayList<CropHighlightView> highlightViews = new ArrayList<CropHighlightView>();
	private CropHighlightView motionHighlightView;
	private int motionEdge;
	/**
	 * Position of the previous event, so each move passes only the distance covered since then.
	 */
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the bitmap; with reset, the boxes of the previous picture are dropped.
	 */
	public void setBitmap(RotatedBitmap rotatedBitmap, boolean reset) {
		if (reset) {
			highlightViews.clear();
		}
		setImageBitmap(rotatedBitmap.getBitmap());
	}

	public void addHighlightView(CropHighlightView highlightView) {
		highlightViews.add(highlightView);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateMatrices();
	}

	/**
	 * The boxes follow the picture's place in the view (its image matrix).
	 */
	private void updateMatrices() {
		for (CropHighlightView hv : highlightViews) {
			hv.matrix.set(getImageMatrix());
			hv.invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateMatrices();
		for (CropHighlightView hv : highlightViews) {
			hv.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			updateMatrices();
			for (CropHighlightView hv : highlightViews) {
				int edge = hv.getHit(event.getX(), event.getY());
				if (edge != CropHighlightView.GROW_NONE) {
					motionEdge = edge;
					motionHighlightView = hv;
					lastX = event.getX();
					lastY = event.getY();
					for (CropHighlightView other : highlightViews) {
						other.focused = other == hv;
					}
					invalidate();
					// Leaves only the inner loop, so the first box hit keeps the touch; the outer
					// break then ends the switch.
					break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (motionHighlightView != null) {
				motionHighlightView.handleMotion(motionEdge, event.getX() - lastX,
						event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			motionHighlightView = null;
			break;
		}
		// Always true, so the view keeps receiving the rest of the gesture even when the touch
		// down missed every box.
		return true;
	}
}
