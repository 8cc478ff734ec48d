/*
 * Surface callback attached only in video-only mode. Once the surface exists it marks it ready and
 * plays AR-1.mp4 from assets into it. Because the guide layout is hidden in that mode,
 * VideoCompletionListener dismisses the dialog when playback ends.
 */
package com.talbedor.facebox.view;

import android.content.res.AssetFileDescriptor;
import android.util.Log;
import android.view.SurfaceHolder;

final class GuideSurfaceCallback implements SurfaceHolder.Callback {
	final ArGuideDialog dialog;

	GuideSurfaceCallback(ArGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {// surface创建后播放视频
		dialog.surfaceReady = true;
		Log.d("tg", "播放---" + dialog.surfaceReady);
		// reset puts the player back in its idle state so that setDataSource is allowed again; any
		// failure is only logged, and the video then does not play.
		dialog.mediaPlayer.reset();
		try {
			AssetFileDescriptor afd = dialog.context.getAssets().openFd("AR-1.mp4");
			dialog.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			dialog.mediaPlayer.setDisplay(dialog.surfaceView.getHolder());
			dialog.mediaPlayer.prepare();
			dialog.mediaPlayer.setOnCompletionListener(new VideoCompletionListener(dialog));
			dialog.mediaPlayer.start();
		} catch (Exception e) {
			Log.d("tg", "异常。。。。" + e);
			e.printStackTrace();
		}
	}
}
