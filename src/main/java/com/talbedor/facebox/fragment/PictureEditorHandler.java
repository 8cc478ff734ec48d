/*
 * Handler for a PicGenerateFragment that acts on message codes: 2 shows displayBitmap in picView,
 * 3 shows a toast and removes the fragment, and 5 ends generating and restores the display. Other
 * codes are ignored.
 */
package com.talbedor.facebox.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talbedor.facebox.R;
import com.talbedor.facebox.app.FaceboxApp;

final class PictureEditorHandler extends Handler {
	final PicGenerateFragment fragment;

	PictureEditorHandler(PicGenerateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			fragment.picView.setImageBitmap(fragment.displayBitmap);
			break;
		case 3:
			Toast.makeText(fragment.getActivity(), R.string.face_big,
					Toast.LENGTH_SHORT).show();
			fragment.getFragmentManager().beginTransaction().remove(fragment)
					.commit();
			break;
		case 5:
			FaceboxApp.finishGenerating();
			PicGenerateFragment.restoreDisplay(fragment);
			break;
		default:
			break;
		}
	}
}
