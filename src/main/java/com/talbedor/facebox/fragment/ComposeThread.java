/*
 * Background worker that runs face detection on the fragment, then builds the upload request from
 * the fragment's body info and result bitmap. It hands the request string to the fragment's
 * delayedHandler as the Message object.
 */
package com.talbedor.facebox.fragment;

import android.os.Message;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.api.ApiRequests;

final class ComposeThread extends Thread {
	final PicGenerateFragment fragment;

	ComposeThread(PicGenerateFragment aFragment) {
		super();
		this.fragment = aFragment;
	}

	@Override
	public void run() {
		// detectFaces runs first, before the request reads resultBitmap.
		PicGenerateFragment.detectFaces(fragment);

		// Scale mode 1 pins the shared static scale to 1.0, which affects every later reader of
		// FaceboxApp.scale.
		if (FaceboxApp.scaleMode == 1) {
			FaceboxApp.scale = 1.0f;
		}
		String uploadRequest = ApiRequests.buildUploadImageForFaceModelRequest(
				fragment.getActivity(), FaceboxApp.scale, fragment.bodyInfo,
				fragment.resultBitmap);
		Message msg = new Message();
		msg.obj = uploadRequest;
		fragment.delayedHandler.sendMessage(msg);
	}
}
