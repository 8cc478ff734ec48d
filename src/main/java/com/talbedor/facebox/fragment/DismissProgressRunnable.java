package com.talbedor.facebox.fragment;

final class DismissProgressRunnable implements Runnable {

	final PicGenerateFragment fragment;

	DismissProgressRunnable(PicGenerateFragment aFragment) {
		this.fragment = aFragment;
	}

	@Override
	public void run() {
		// Dismisses the upload dialog first, then calls saveOriginalBitmap.
		fragment.uploadDialog.dismiss();

		PicGenerateFragment.saveOriginalBitmap(fragment);

	}

}
