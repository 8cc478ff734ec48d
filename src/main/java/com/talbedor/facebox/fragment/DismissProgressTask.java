/*
 * Runnable that closes a PicGenerateFragment's upload dialog and then saves that fragment's
 * original bitmap.
 */
package com.talbedor.facebox.fragment;

final class DismissProgressTask implements Runnable {

	final PicGenerateFragment fragment;

	DismissProgressTask(PicGenerateFragment aFragment) {
		fragment = aFragment;
	}

	@Override
	public void run() {
		// Same steps as DismissProgressRunnable: dismiss, then saveOriginalBitmap.
		fragment.uploadDialog.dismiss();

		PicGenerateFragment.saveOriginalBitmap(fragment);
	}

}
