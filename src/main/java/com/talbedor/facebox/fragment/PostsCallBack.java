package com.talbedor.facebox.fragment;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talbedor.facebox.api.ApiRequests;


/**
 * Sends parsed posts to listHandler, with the request mode as the message code.
 */
final class PostsCallBack extends RequestCallBack<String> {
	final PostFragment fragment;
	private final int requestMode;

	PostsCallBack(PostFragment postFragment, int i) {
		fragment = postFragment;
		requestMode = i;
	}

	/**
	 * A failure ends the list's refresh or load; a failed next page is asked for again by the
	 * next load-more.
	 */
	@Override
	public final void onFailure(HttpException cause, String result) {
		if (requestMode == 1) {
			fragment.pageIndex--;
			fragment.listView.onLoadComplete();
		} else {
			fragment.listView.onRefreshComplete();
		}
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		// Bodies without "posts" are dropped.
		if (responseInfo.result.contains("posts")) {
			Message message;
			message = fragment.listHandler.obtainMessage();
			message.what = requestMode;
			message.obj = ApiRequests.parsePosts(responseInfo.result);
			fragment.listHandler.sendMessage(message);
		}
	}
}
