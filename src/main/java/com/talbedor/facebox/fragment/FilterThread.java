/*
 * Background worker that builds the fragment's sourceBitmap from its rawBitmap with the chosen
 * filter mode. It then records the mode and sends the fragment's messageHandler what-code 5.
 */
package com.talbedor.facebox.fragment;

import android.graphics.Bitmap;

import com.talbedor.facebox.filter.BilateralFilter;
import com.talbedor.facebox.filter.BrightnessFilter;

final class FilterThread extends Thread {

	private final int mode;
	final PicGenerateFragment fragment;

	FilterThread(PicGenerateFragment fm, int aMode) {
		super();
		this.fragment = fm;
		mode = aMode;

	}

	@Override
	public void run() {
		// Filtering a mutable RGB_565 copy leaves rawBitmap untouched, so another mode can later
		// start again from the same raw image.
		fragment.sourceBitmap = fragment.rawBitmap.copy(Bitmap.Config.RGB_565, true);

		switch (mode) {
		case 1:
			BilateralFilter bf = new BilateralFilter(fragment.getActivity(),
					fragment.sourceBitmap);
			fragment.sourceBitmap = bf.smooth();
			break;

		case 2:
			BrightnessFilter bright = new BrightnessFilter(
					fragment.getActivity(), fragment.sourceBitmap);
			fragment.sourceBitmap = bright.brighten();
			break;
		// Any other mode keeps the unfiltered copy.
		default:
			break;
		}

		fragment.selectedMode = mode;
		fragment.messageHandler
				.sendEmptyMessage(5);
	}

}
