/*
 * Robolectric test of CropImage started the way the picture editor starts it. The helper start
 * writes a plain 480×640 JPEG to the cache folder, opens CropImage on that file with the editor's
 * extras and waits for the crop box to appear. The tests then drag the box, rotate the picture
 * both ways and either confirm, reading the saved crop back from the returned path, or cancel.
 */
package com.talbedor.facebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** CropImage as the picture editor starts it: a movable box, rotation, confirm or cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

	private static CropImage start() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp.jpg");
		Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF336699);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The extras PictureEditorFragment sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class);
		intent.putExtra("return-data", true);
		intent.putExtra("image-path", picture.getPath());
		intent.putExtra("scale", true);
		CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().visible().get();
		// The box appears only after the picture has loaded, so this polls up to 100 times,
		// sleeping 20 ms and running queued main-thread work each round; if it never appears, the
		// caller's asserts fail on a null highlightView.
		for (int i = 0; i < 100 && crop.highlightView == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return crop;
	}

	@Test
	public void boxIsMovedRotatedAndTheCropReturnedAsAFilePath() throws Exception {
		// With a 480×640 picture the short side is 480, so the box is 384 wide and high: left
		// (480-384)/2 = 48, top (640-384)/2 = 128, right 432, bottom 512.
		CropImage crop = start();
		// No face: one centred box, 4/5 of the short side.
		assertEquals(new Rect(48, 128, 432, 512), crop.highlightView.getCropRect());

		// Drag the box from its middle 40 view pixels to the left.
		float x = crop.cropView.getWidth() / 2f, y = crop.cropView.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		crop.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		crop.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - 40, y, 0));
		crop.cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - 40, y, 0));
		// Only the direction is checked: after a leftward drag, left must be below its starting
		// value of 48.
		assertTrue(crop.highlightView.getCropRect().left < 48);

		crop.findViewById(R.id.rotateRight).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Rotating right turns the 480×640 bitmap into 640×480 and keeps exactly one box; rotating
		// left brings the width back to 480.
		assertEquals(640, crop.bitmap.getWidth());
		assertEquals(1, crop.cropView.highlightViews.size());
		crop.findViewById(R.id.rotateLeft).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(480, crop.bitmap.getWidth());

		crop.findViewById(R.id.save).performClick();
		ShadowActivity shadow = shadowOf(crop);
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(shadow.getResultIntent().getExtras().getString("cropimage"));
		// The saved crop is 384×384, the box's first size, so the move and the rotation there and
		// back leave the box size unchanged.
		assertEquals(384, saved.getWidth());
		assertEquals(384, saved.getHeight());
	}

	@Test
	public void cancelReturnsNothing() throws Exception {
		CropImage crop = start();
		// Discard finishes the activity with RESULT_CANCELED.
		crop.findViewById(R.id.discard).performClick();
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
	}
}
