/*
 * Handles the reply to a hot-post list request. A body with "posts" is parsed by
 * ApiRequests.parsePosts and sent to the fragment's listHandler with messageWhat, where 0 replaces
 * the list and 1 appends a page. A failure instead ends the list view's spinner directly, and a
 * failed load-more also steps pageIndex back.
 */
package com.talbedor.facebox.fragment;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talbedor.facebox.api.ApiRequests;


/**
 * messageWhat is passed through as Message.what, so it must be 0 or 1 for HotPostListHandler to
 * apply the list.
 */
final class HotPostListCallback extends RequestCallBack<String> {
	final HotPostFragment fragment;
	private final int messageWhat;

	HotPostListCallback(HotPostFragment fragment, int messageWhat) {
		this.fragment = fragment;
		this.messageWhat = messageWhat;
	}

	/**
	 * A failure ends the list's refresh or load; a failed next page is asked for again by the
	 * next load-more.
	 */
	@Override
	public final void onFailure(HttpException exception, String strMsg) {
		// Only 1 counts as load-more; 0 or any other value ends the refresh. For example, a failed
		// page 3 leaves pageIndex at 2.
		if (messageWhat == 1) {
			this.fragment.pageIndex--;
			this.fragment.listView.onLoadComplete();
		} else {
			this.fragment.listView.onRefreshComplete();
		}
	}

	@Override
	public final void onSuccess(ResponseInfo<String> stringResponseInfo) {
		Message message = null;
		String result = stringResponseInfo.result;
		// Only a body containing "posts" is parsed and posted; any other body posts nothing, so
		// the list's refresh or load-more state is left as it was.
		if (result.contains("posts")) {
			message = this.fragment.listHandler.obtainMessage();
			message.what = messageWhat;
			message.obj = ApiRequests.parsePosts(result);
			this.fragment.listHandler.sendMessage(message);
		}
	}
}
