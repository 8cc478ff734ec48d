/*
 * Chooses camera preview and picture sizes from the list the camera reports. They are compared
 * with the screen height because the display is turned 90 degrees.
 */
package com.talbedor.facebox.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择相机的预览及拍照尺寸. Camera sizes are landscape; with the display turned 90 degrees a
 * size's width runs along the screen's height.
 */
public final class CameraSizeUtils {

	/**
	 * Picks among the 4:3 sizes (all sizes when there is none), as the preview box is 3:4. For
	 * the preview: the size whose width is closest to the screen height. For the picture: the
	 * smallest whose width reaches the screen height, else the largest.
	 */
	public static Camera.Size chooseSize(List<Camera.Size> supported, int screenHeight,
			boolean forPreview) {
		List<Camera.Size> sizes = new ArrayList<Camera.Size>();
		for (Camera.Size size : supported) {
			// Cross-multiplying integers tests for exactly 4:3. For 1440x1080, 1440 * 3 = 4320 and
			// 1080 * 4 = 4320.
			if (size.width * 3 == size.height * 4) {
				sizes.add(size);
			}
		}
		if (sizes.isEmpty()) {
			sizes.addAll(supported);
		}
		// An empty supported list leaves best null, and null is returned.
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			if (best == null) {
				best = size;
			} else if (forPreview) {
				int diff = Math.abs(size.width - screenHeight);
				int bestDiff = Math.abs(best.width - screenHeight);
				// Ties go to the larger width. With a screen height of 1280, widths 1200 and 1360
				// are both 80 away, so 1360 is picked.
				if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
					best = size;
				}
			} else {
				boolean reaches = size.width >= screenHeight;
				boolean bestReaches = best.width >= screenHeight;
				// && binds tighter than ||. A size that reaches the screen height replaces a best
				// that falls short or is wider, and a short size replaces only a shorter best.
				if (reaches && (!bestReaches || size.width < best.width)
						|| !reaches && !bestReaches && size.width > best.width) {
					best = size;
				}
			}
		}
		return best;
	}
}
