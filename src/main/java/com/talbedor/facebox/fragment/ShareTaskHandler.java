/*
 * Turns each message into an upload: it creates PicGenerateFragment's inner UploadTask with the
 * fragment's activity and executes it with the string form of msg.obj as its only argument.
 * msg.what is ignored.
 */
package com.talbedor.facebox.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 以消息内容为参数启动图片加载任务。
 * 
 */
final class ShareTaskHandler extends Handler {

	final PicGenerateFragment fragment;

	ShareTaskHandler(PicGenerateFragment picGenerateFragment) {
		this.fragment = picGenerateFragment;
	}

	@Override
	public final void handleMessage(Message msg) {

		fragment.new UploadTask(fragment.getActivity())
				.execute(new String[] { msg.obj.toString() });

	}
}
