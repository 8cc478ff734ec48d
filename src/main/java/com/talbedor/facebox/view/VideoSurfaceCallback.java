/*
 * Surface callback added by ArVideoClickListener in guide mode. When the overlay surface is
 * created it plays AR-1.mp4 from assets. When the surface is destroyed it clears surfaceReady, so
 * the next click waits for a new surface instead of playing at once.
 */
package com.talbedor.facebox.view;

import android.content.res.AssetFileDescriptor;
import android.util.Log;
import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
	final ArVideoClickListener clickListener;

	VideoSurfaceCallback(ArVideoClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// The next accepted click will then rely on surfaceCreated to start playback.
		clickListener.adapter.dialog.surfaceReady = false;
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {// surface创建后播放视频
		Log.d("tg", "播放---" + clickListener.adapter.dialog.surfaceReady);
		// reset lets the same player be reloaded each time the surface comes back; a failure is
		// only logged and playback is skipped.
		clickListener.adapter.dialog.mediaPlayer.reset();
		try {
			AssetFileDescriptor afd = clickListener.adapter.dialog.context.getAssets().openFd("AR-1.mp4");
			clickListener.adapter.dialog.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			clickListener.adapter.dialog.mediaPlayer.setDisplay(clickListener.adapter.dialog.surfaceView.getHolder());
			clickListener.adapter.dialog.mediaPlayer.prepare();
			clickListener.adapter.dialog.mediaPlayer.setOnCompletionListener(new VideoCompletionListener(clickListener.adapter.dialog));
			clickListener.adapter.dialog.mediaPlayer.start();
		} catch (Exception e) {
			Log.d("tg", "异常。。。。" + e);
			e.printStackTrace();
		}
		// surfaceReady is set after the attempt even when it failed, so a later click plays
		// directly on this surface.
		clickListener.adapter.dialog.surfaceReady = true;
	}
}
