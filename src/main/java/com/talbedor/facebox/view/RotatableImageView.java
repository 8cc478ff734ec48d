/*
 * Image view that draws its bitmap through its own matrix; one finger drags it, and two fingers
 * scale and rotate it about their midpoint. The constructor fits the bitmap to the screen width
 * and centres it. onTouchEvent snapshots matrix into savedMatrix at each gesture start, builds
 * each move in candidateMatrix from that snapshot, and copies it into matrix only when outBounds
 * accepts it. The rotation gathered over gestures is written to FaceboxApp.imageRotation when a
 * second finger lifts.
 */
package com.talbedor.facebox.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.talbedor.facebox.app.FaceboxApp;

/**
 * 可旋转的图片
 */
public final class RotatableImageView extends ImageView {
	Bitmap bitmap;

	private DisplayMetrics dm;
	/**
	 * Activity display size in pixels, read only by outBounds.
	 */
	int screenWidth;
	int screenHeight;
	/** 旋转角度基数 **/
	private float baseAngle;
	/** 旋转角度 */
	private float deltaAngle;

	public RotatableImageView(Activity activity, Bitmap bitmap) {
		super(activity);
		this.bitmap = bitmap;
		DisplayMetrics dm = new DisplayMetrics();   //位移边界控制
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		matrix = new Matrix();
		this.dm = getContext().getResources().getDisplayMetrics();
		setScaleType(ScaleType.MATRIX);
		setImageBitmap(bitmap);   // 显示图片
		// bitmap must be non-null, since its width is read here. Float.valueOf forces float
		// division. Example: a 540 px wide bitmap on a 1080 px display gives scaleRatio 2.
		float scaleRatio = this.dm.widthPixels
				/ Float.valueOf(this.bitmap.getWidth());
		matrix.postScale(scaleRatio, scaleRatio);

		if (this.bitmap != null) {
			Matrix scaledMatrix = new Matrix();
			scaledMatrix.set(matrix);
			RectF rectF = new RectF(0, 0, this.bitmap.getWidth(),
					this.bitmap.getHeight());
			scaledMatrix.mapRect(rectF);
			float deltaX = 0, deltaY = 0;
			float h = rectF.height();
			float w = rectF.width();

			// An image shorter than the display is centred vertically; a taller one is pulled so
			// no gap shows at the top or bottom. Example: height 800 on a 1920 px display with top
			// 0 gives deltaY 560.
			if (h < this.dm.heightPixels) {
				deltaY = (this.dm.heightPixels - h) / 2 - rectF.top;
			} else if (rectF.top > 0) {
				deltaY = -rectF.top;
			} else if (rectF.bottom < this.dm.heightPixels) {
				deltaY = getHeight() - rectF.bottom;
			}
			// A narrower image is centred and then moved 50 px left, and a wider one is snapped to
			// the nearest edge. After the width-fit scale, w equals the display width up to
			// rounding, so deltaX usually stays 0.
			if (w < this.dm.widthPixels) {
				deltaX = (this.dm.widthPixels - w) / 2 - 50;
			} else if (rectF.left > 0) {
				deltaX = -rectF.left;
			} else if (rectF.right < this.dm.widthPixels) {
				deltaX = this.dm.widthPixels - rectF.right;
			}
			matrix.postTranslate(deltaX, deltaY); // 边界控制
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		canvas.save();
		// The bitmap is drawn with this view's matrix field; super.onDraw is not called.
		canvas.drawBitmap(bitmap, matrix, null);
		canvas.restore();
	}

	// 触屏情况
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * DRAG after the first finger goes down, ZOOM while two fingers are down, and NONE after any
	 * finger lifts.
	 */
	int mode = NONE;

	float oldX = 0, oldY = 0;

	// 中点
	PointF mid = new PointF();
	/**
	 * Finger spacing and angle captured at ACTION_POINTER_DOWN; each move's scale and rotation are
	 * measured against them.
	 */
	float oldDist = 1f;
	float oldRotation = 0;

	Matrix matrix = new Matrix();
	/**
	 * matrix holds the accepted transform, savedMatrix a snapshot taken at gesture start, and
	 * candidateMatrix the candidate for the current move.
	 */
	Matrix candidateMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * Result of the last check; a rejected move leaves matrix and the screen unchanged.
	 */
	boolean isOutBounds = false;

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float tempDist = 0;
		// Masking strips the pointer index, so the POINTER_DOWN and POINTER_UP cases match
		// whichever finger is involved.
		switch (event.getAction() & MotionEvent.ACTION_MASK) { // 判断触屏
		case MotionEvent.ACTION_DOWN: // 必须按下才能拖动、缩放
			mode = DRAG;
			oldX = event.getX();
			oldY = event.getY();
			// Every move is applied to this snapshot rather than to the previous move, so offsets
			// are measured from the gesture start.
			savedMatrix.set(matrix);
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP: // 第二个手指离开
			// The remaining finger will not drag until a new ACTION_DOWN. Example: baseAngle 350
			// plus deltaAngle 30 gives 380, which is stored as 20.
			mode = NONE;
			baseAngle = baseAngle + deltaAngle;
			if (baseAngle < 0) {
				baseAngle += 360;
			}
			FaceboxApp.imageRotation = baseAngle % 360;
			break;
		case MotionEvent.ACTION_POINTER_DOWN: { // 第二个手指按下
			mode = ZOOM;
			oldDist = spacing(event);
			oldRotation = rotation(event);
			savedMatrix.set(matrix);
			float midX = 0, midY = 0;
			// If a pointer index is invalid the sums stay 0, so the pivot becomes (0, 0).
			try {
				midX = event.getX(0) + event.getX(1);
				midY = event.getY(0) + event.getY(1);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			mid.set(midX / 2, midY / 2);
			break;
		}
		case MotionEvent.ACTION_MOVE:

			if (mode == ZOOM) {
				// Scale is relative to the spacing at gesture start. Example: fingers 200 px apart
				// at start and 300 px apart now give scale 1.5, applied together with the rotation
				// about the same midpoint.
				candidateMatrix.set(savedMatrix);
				deltaAngle = rotation(event) - oldRotation;
				// 获取放大倍数
				tempDist = spacing(event);
				float scale = tempDist / oldDist;
				// 放大缩小图片
				candidateMatrix.postScale(scale, scale, mid.x, mid.y);
				// 旋转
				candidateMatrix.postRotate(deltaAngle, mid.x, mid.y);

				// The matrix has already received the signed angle; only the stored deltaAngle is
				// folded into 0..360 for the baseAngle sum. Example: -30 becomes 330.
				if (deltaAngle < 0) {
					deltaAngle += 360;
				}

				deltaAngle = deltaAngle % 360;
				isOutBounds = outBounds();

				// matrix changes only when the candidate passes, so the image stays at its last
				// accepted pose instead of being clamped.
				if (!isOutBounds) {
					matrix.set(candidateMatrix);
					invalidate();
				}
			} else if (mode == DRAG) {
				candidateMatrix.set(savedMatrix);
				// The translation is the total finger offset since ACTION_DOWN, applied to the
				// snapshot.
				candidateMatrix.postTranslate(event.getX() - oldX, event.getY() - oldY);
				isOutBounds = outBounds();
				if (!isOutBounds) {
					matrix.set(candidateMatrix);
					invalidate();
				}

			}
			break;
		}
		// Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

	/**
	 * Maps the four bitmap corners through candidateMatrix using only the affine terms values[0..5].
	 * Out of bounds means the top edge, corner 0 to corner 2, is shorter than a third or longer than
	 * three times the screen width. It also means all four corners lie in the outer third on one side.
	 * Example: with screenWidth 1080 the edge must stay within 360..3240, using integer thirds.
	 */
	private boolean outBounds() {
		boolean outOfBounds = false;
		float[] values = new float[9];
		candidateMatrix.getValues(values);
		// 左上角
		float x0 = values[0] * 0 + values[1] * 0 + values[2];
		float y0 = values[3] * 0 + values[4] * 0 + values[5];

		// 左下角
		float x1 = values[0] * 0 + values[1] * bitmap.getHeight() + values[2];
		float y1 = values[3] * 0 + values[4] * bitmap.getHeight() + values[5];

		// 右上角
		float x2 = values[0] * bitmap.getWidth() + values[1] * 0 + values[2];
		float y2 = values[3] * bitmap.getWidth() + values[4] * 0 + values[5];

		// 右下角
		float x3 = values[0] * bitmap.getWidth() + values[1] * bitmap.getHeight() + values[2];
		float y3 = values[3] * bitmap.getWidth() + values[4] * bitmap.getHeight() + values[5];
		// 图片宽度小于1/3屏或大于3倍屏宽时越界
		if (Math.sqrt((x0 - x2) * (x0 - x2) + (y0 - y2) * (y0 - y2)) < screenWidth / 3
				|| Math.sqrt((x0 - x2) * (x0 - x2) + (y0 - y2) * (y0 - y2)) > screenWidth * 3) {
			outOfBounds = true;
		} else if (x0 < screenWidth / 3 && x1 < screenWidth / 3 && x2 < screenWidth / 3
				&& x3 < screenWidth / 3) { // 左
			outOfBounds = true;
		} else if (x0 > screenWidth * 2 / 3 && x1 > screenWidth * 2 / 3 && x2 > screenWidth * 2 / 3
				&& x3 > screenWidth * 2 / 3) { // 右
			outOfBounds = true;
		} else if (y0 < screenHeight / 3 && y1 < screenHeight / 3 && y2 < screenHeight / 3
				&& y3 < screenHeight / 3) { // 上
			outOfBounds = true;
		} else if (y0 > screenHeight * 2 / 3 && y1 > screenHeight * 2 / 3 && y2 > screenHeight * 2 / 3
				&& y3 > screenHeight * 2 / 3) { // 下
			outOfBounds = true;
		} 
		return outOfBounds;
	}

	/**
	 * 两点的距离
	 */
	private static float spacing(MotionEvent event) {
		// Returns 0 when a pointer index is invalid. Example: pointers at (100,100) and (400,500)
		// are 500 px apart.
		float x = 0, y = 0;
		try {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 两点的角度
	 */
	private static float rotation(MotionEvent event) {
		double delta_x = 0, delta_y = 0;
		try {
			delta_x = event.getX(0) - event.getX(1); // 两个触点的X坐标轴距离
			delta_y = event.getY(0) - event.getY(1); // 两个触点的Y坐标轴距离
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// After conversion the result lies in -180..180, so the difference of two readings can
		// span -360..360 before the move handler folds it. Example: pointer 0 at (200,100) and
		// pointer 1 at (100,100) give 0 degrees.
		double radians = Math.atan2(delta_y, delta_x); // 返回的是两个触点之间的角度值
		return (float) Math.toDegrees(radians); // 返回角度
	}
}
