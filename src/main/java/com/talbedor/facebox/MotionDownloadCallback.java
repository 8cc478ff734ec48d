/*
 * Handles the server reply for one expression or pose row, then downloads the row's file on a
 * worker thread. The reply is parsed as expressions first and, if that gives nothing, as poses.
 * That choice decides which list gives the row name and which code reaches the activity handler.
 * The worker streams the file into ROOT_DIR, stores the local path with status "1" through the
 * DAO, and posts 0, 1 or 2 with the row position in arg1.
 */
package com.talbedor.facebox;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.bean.FacialExpressionInfo;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Answer to the request for one expression or pose: its file is downloaded into ROOT_DIR and the
 * row at position is marked downloaded, with the local path as its file url.
 */
final class MotionDownloadCallback extends RequestCallBack<String> {
	final MotionActionEditorActivity activity;
	/**
	 * Index into motionList or actionList; it is sent back as arg1 so the handler finds the same
	 * row.
	 */
	private final int position;

	MotionDownloadCallback(MotionActionEditorActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		// An expression answer has facialExpressionList; otherwise it is a pose answer.
		ArrayList<FacialExpressionInfo> list = ApiRequests.parseFacialExpressions(responseInfo.result);
		final boolean isPose = list.isEmpty();
		if (isPose) {
			list = ApiRequests.parsePoses(responseInfo.result);
		}
		// No entry, or an entry without a file url, leaves nothing to download and is reported as
		// code 2.
		if (list.isEmpty() || list.get(0).getFacialFileurl() == null) {
			activity.handler.sendEmptyMessage(2);
			return;
		}
		final String url = list.get(0).getFacialFileurl();
		// The row name is read now, before the worker starts, so the worker updates the row that
		// was tapped.
		final String rowName = isPose ? activity.actionList.get(position).getFacialFilefullName()
				: activity.motionList.get(position).getFacialFilefullName();
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.arg1 = position;
				try {
					// The file keeps only the last url segment, so a url ending in /a/b.png is
					// saved as b.png under ROOT_DIR.
					File file = new File(StoragePaths.ROOT_DIR, url.substring(url.lastIndexOf('/') + 1));
					file.getParentFile().mkdirs();
					InputStream is = activity.openUrlStream(url);
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = is.read(buffer)) != -1) {
						fos.write(buffer, 0, n);
					}
					fos.close();
					is.close();
					activity.dataDao.updateFacialExpressionFile(rowName, file.getAbsolutePath(), "1");
					// Reached only after both the file and the DAO row are written; any exception
					// on the way leaves code 2.
					msg.what = isPose ? 1 : 0;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
				}
				// Sent from the worker thread, so the views are changed in the handler and not
				// here.
				activity.handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		activity.handler.sendEmptyMessage(2);
	}
}
