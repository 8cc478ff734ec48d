/*
 * Keeps one crop box in picture coordinates and answers the crop view's calls about it. setup must
 * run first, since cropRect and imageRect stay null until then. After that the crop view copies
 * its image matrix into matrix and calls invalidate, calls getHit on a touch down and feeds each
 * finger move to handleMotion. drawRect caches the box in view pixels; it is rebuilt after setup,
 * invalidate and every motion, and draw paints from that cache.
 */
package com.talbedor.facebox.cropimage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * 裁剪框: the crop rectangle (or circle) over the picture of the crop view. The rectangle is kept
 * in picture coordinates; matrix maps it onto the view. The crop view draws it, asks which part a
 * touch is on (getHit) and passes the finger's moves to handleMotion, which moves the box or
 * pulls the touched edges, keeping it inside the picture (and to its aspect ratio when asked).
 */
public class CropHighlightView {

	/**
	 * Bit flags, so getHit can OR several edges together: a touch on the top-left corner gives
	 * 1|2|8 = 11. GROW_NONE's bit stays set in such combinations, so only the value 1 on its own
	 * means no hit.
	 */
	public static final int GROW_NONE = 1;
	public static final int GROW_LEFT_EDGE = 1 << 1;
	public static final int GROW_RIGHT_EDGE = 1 << 2;
	public static final int GROW_TOP_EDGE = 1 << 3;
	public static final int GROW_BOTTOM_EDGE = 1 << 4;
	public static final int MOVE = 1 << 5;

	/** Smallest side of the box, in picture pixels. */
	private static final float MIN_SIZE = 25f;
	/** How near an edge (view pixels) a touch takes that edge. */
	private static final float HIT_SLOP = 20f;

	/**
	 * Set by the crop view on touch down; a focused box gets a white outline and shades the
	 * picture around it, any other box only a grey outline.
	 */
	public boolean focused;
	/** Maps picture coordinates to the view; the crop view keeps it equal to its image matrix. */
	public final Matrix matrix = new Matrix();

	private final View owner;
	private RectF cropRect;
	private RectF imageRect;
	private boolean circle;
	private boolean maintainAspectRatio;
	private float aspectRatio;
	private Rect drawRect = new Rect();
	private final Paint outlinePaint = new Paint();
	private final Paint dimPaint = new Paint();

	public CropHighlightView(View owner) {
		this.owner = owner;
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3f);
		outlinePaint.setAntiAlias(true);
		dimPaint.setColor(0x88000000);
	}

	public void setup(Matrix imageMatrix, Rect imageRect, RectF cropRect, boolean circle,
			boolean maintainAspectRatio) {
		this.matrix.set(imageMatrix);
		this.imageRect = new RectF(imageRect);
		this.cropRect = new RectF(cropRect);
		this.circle = circle;
		this.maintainAspectRatio = circle || maintainAspectRatio;
		// Taken once from the box given to setup, e.g. 400 by 200 gives 2; growBy keeps this ratio
		// when maintainAspectRatio is set, and a circle always keeps it.
		this.aspectRatio = cropRect.width() / cropRect.height();
		drawRect = computeLayout();
	}

	/**
	 * The box in picture pixels.
	 */
	public Rect getCropRect() {
		// Each edge is cast to int, which drops the fraction, e.g. a left of 10.7 becomes 10;
		// computeLayout rounds to the nearest pixel instead.
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right,
				(int) cropRect.bottom);
	}

	/**
	 * Recomputes where the box is drawn, after matrix changed.
	 */
	public void invalidate() {
		drawRect = computeLayout();
	}

	private Rect computeLayout() {
		RectF r = computeLayoutF();
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
				Math.round(r.bottom));
	}

	public void draw(Canvas canvas) {
		canvas.save();
		Path path = new Path();
		if (circle) {
			path.addCircle(drawRect.exactCenterX(), drawRect.exactCenterY(),
					drawRect.width() / 2f, Path.Direction.CW);
		} else {
			path.addRect(new RectF(drawRect), Path.Direction.CW);
		}
		outlinePaint.setColor(focused ? Color.WHITE : Color.GRAY);
		if (focused) {
			// Shade the picture outside the box.
			Rect viewRect = new Rect();
			owner.getDrawingRect(viewRect);
			Path outside = new Path();
			// With even-odd filling, the area inside both the view rectangle and the box path
			// stays unfilled, so dimPaint covers only the picture outside the box.
			outside.setFillType(Path.FillType.EVEN_ODD);
			outside.addRect(new RectF(viewRect), Path.Direction.CW);
			outside.addPath(path);
			canvas.drawPath(outside, dimPaint);
		}
		canvas.drawPath(path, outlinePaint);
		canvas.restore();
	}

	/**
	 * Which part of the box the view point (x, y) is on: a combination of the GROW_*_EDGE flags
	 * near its edges, MOVE inside it, GROW_NONE outside.
	 */
	public int getHit(float x, float y) {
		// Uses a fresh layout from the current matrix, not drawRect. Example: box from (100,100)
		// to (300,200) in view pixels; a touch at (105,110) lies within 20 of the left and top
		// edges, giving 1|2|8 = 11; (200,150) is near no edge but inside, giving MOVE; (400,400)
		// gives GROW_NONE.
		Rect r = computeLayout();
		boolean verticalCheck = y >= r.top - HIT_SLOP && y < r.bottom + HIT_SLOP;
		boolean horizCheck = x >= r.left - HIT_SLOP && x < r.right + HIT_SLOP;
		int hit = GROW_NONE;
		if (Math.abs(r.left - x) < HIT_SLOP && verticalCheck) {
			hit |= GROW_LEFT_EDGE;
		}
		if (Math.abs(r.right - x) < HIT_SLOP && verticalCheck) {
			hit |= GROW_RIGHT_EDGE;
		}
		if (Math.abs(r.top - y) < HIT_SLOP && horizCheck) {
			hit |= GROW_TOP_EDGE;
		}
		if (Math.abs(r.bottom - y) < HIT_SLOP && horizCheck) {
			hit |= GROW_BOTTOM_EDGE;
		}
		if (hit == GROW_NONE && r.contains((int) x, (int) y)) {
			hit = MOVE;
		}
		return hit;
	}

	/**
	 * Applies a finger move of (dx, dy) view pixels to the part getHit returned.
	 */
	public void handleMotion(int edge, float dx, float dy) {
		if (edge == GROW_NONE) {
			return;
		}
		// View pixels to picture pixels.
		RectF r = computeLayoutF();
		// Example: a box 400 picture pixels wide drawn 200 view pixels wide gives xScale 2, so a
		// 10 pixel finger move becomes 20 picture pixels.
		float xScale = cropRect.width() / r.width();
		float yScale = cropRect.height() / r.height();
		dx *= xScale;
		dy *= yScale;
		if (edge == MOVE) {
			moveBy(dx, dy);
		} else {
			if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
				dx = 0;
			}
			if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
				dy = 0;
			}
			// growBy works about the centre, so the sign is flipped for the left and top edges:
			// dragging the left edge left (negative dx) must grow the box. The opposite edge moves
			// by the same amount.
			growBy(((edge & GROW_LEFT_EDGE) != 0) ? -dx : dx,
					((edge & GROW_TOP_EDGE) != 0) ? -dy : dy);
		}
		drawRect = computeLayout();
		owner.invalidate();
	}

	private RectF computeLayoutF() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return r;
	}

	/**
	 * Moves the box by (dx, dy) picture pixels, then shifts it back inside imageRect. Example:
	 * picture 0 to 1000 wide and box 950 to 1050 after the move; the right-side offset is 1000 -
	 * 1050 = -50, giving 900 to 1000.
	 */
	void moveBy(float dx, float dy) {
		cropRect.offset(dx, dy);
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
				Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
				Math.min(0, imageRect.bottom - cropRect.bottom));
	}

	/**
	 * Grows (or shrinks) the box by dx on each side horizontally and dy vertically, about its
	 * centre, within the picture and not below the smallest size.
	 */
	void growBy(float dx, float dy) {
		// The ratio is applied to the requested change first: with ratio 2, dx 10 makes dy 5, and
		// dy 6 on its own makes dx 12.
		if (maintainAspectRatio) {
			if (dx != 0) {
				dy = dx / aspectRatio;
			} else if (dy != 0) {
				dx = dy * aspectRatio;
			}
		}
		RectF r = new RectF(cropRect);
		// Not wider or taller than the picture.
		if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
			dx = (imageRect.width() - r.width()) / 2f;
			if (maintainAspectRatio) {
				dy = dx / aspectRatio;
			}
		}
		if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
			dy = (imageRect.height() - r.height()) / 2f;
			if (maintainAspectRatio) {
				dx = dy * aspectRatio;
			}
		}
		r.inset(-dx, -dy);
		// Not below the smallest size.
		if (r.width() < MIN_SIZE) {
			r.inset(-(MIN_SIZE - r.width()) / 2f, 0);
		}
		// With a kept ratio the minimum height follows the ratio, e.g. 25 / 2 = 12.5 for ratio 2.
		float minHeight = maintainAspectRatio ? MIN_SIZE / aspectRatio : MIN_SIZE;
		if (r.height() < minHeight) {
			r.inset(0, -(minHeight - r.height()) / 2f);
		}
		// Pushed back inside the picture.
		if (r.left < imageRect.left) {
			r.offset(imageRect.left - r.left, 0);
		} else if (r.right > imageRect.right) {
			r.offset(-(r.right - imageRect.right), 0);
		}
		if (r.top < imageRect.top) {
			r.offset(0, imageRect.top - r.top);
		} else if (r.bottom > imageRect.bottom) {
			r.offset(0, -(r.bottom - imageRect.bottom));
		}
		cropRect.set(r);
	}
}
