/*
 * Click handler for the AR video entry on guide page 0. Unless touchBlocked is set, it shows the
 * surface overlay and plays the AR-1.mp4 asset, the same file the surface callbacks use. Playback
 * starts at once when a surface already exists; otherwise it starts from a VideoSurfaceCallback
 * once a surface is created.
 */
package com.talbedor.facebox.view;

import android.content.res.AssetFileDescriptor;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

final class ArVideoClickListener implements View.OnClickListener {
	final ArGuideDialog.GuidePagerAdapter adapter;

	ArVideoClickListener(ArGuideDialog.GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		if (!adapter.dialog.touchBlocked) {

			adapter.dialog.rootLayout.requestFocus();
			adapter.dialog.surfaceLayout.setVisibility(View.VISIBLE);
			Log.d("arguide", "是=====" + adapter.dialog.surfaceReady);
			// ar视频surface增加回调监听
			adapter.dialog.surfaceView.setVisibility(View.VISIBLE);
			adapter.dialog.surfaceHolder = adapter.dialog.surfaceView.getHolder();
			adapter.dialog.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// An existing surface will not fire surfaceCreated again, so playback has to start
			// here; any failure is only logged.
			if (adapter.dialog.surfaceReady) {
				Log.d("tg", "播放---" + adapter.dialog.surfaceReady);
				adapter.dialog.mediaPlayer.reset();
				try {
					AssetFileDescriptor afd = adapter.dialog.context.getAssets().openFd("AR-1.mp4");
					adapter.dialog.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					adapter.dialog.mediaPlayer.setDisplay(adapter.dialog.surfaceView.getHolder());
					adapter.dialog.mediaPlayer.prepare();
					adapter.dialog.mediaPlayer.setOnCompletionListener(new VideoCompletionListener(adapter.dialog));
					adapter.dialog.mediaPlayer.start();
				} catch (Exception e) {
					Log.d("tg", "异常。。。。" + e);
					e.printStackTrace();
				}

			}
			// A new callback is added on every accepted click; touchBlocked then rejects further
			// clicks until the video ends or the overlay is touched.
			adapter.dialog.surfaceHolder.addCallback(new VideoSurfaceCallback(this));
			adapter.dialog.touchBlocked = true;

		}

	}
}
