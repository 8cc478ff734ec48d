/*
 * Decides what a finished AR video does by checking the guide layout. A hidden layout means
 * video-only mode, so the dialog closes; a visible one means the page-0 video, so the overlay is
 * hidden and video clicks are re-enabled.
 */
package com.talbedor.facebox.view;

import android.media.MediaPlayer;
import android.view.View;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final ArGuideDialog dialog;

	VideoCompletionListener(ArGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (dialog.guideLayout.getVisibility() != View.VISIBLE) { // 是ar播放结束,直接dismiss
			dialog.dismiss();
		} else { // 是点击播放结束
			// surfaceLayout is looked up only in guide mode, so it can be null here.
			if (dialog.surfaceLayout != null) {
				dialog.surfaceLayout.setVisibility(View.GONE);
			}
			dialog.touchBlocked = false;
		}
	}
}
