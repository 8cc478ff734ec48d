/*
 * Handles the reply to a vote request by reusing the list path. A body with "posts" is parsed and
 * sent to listHandler with the fragment's pageType as what. HotPostListHandler then replaces the
 * list for 0, appends for 1, and only updates the result size for other values. Failures are
 * ignored.
 */
package com.talbedor.facebox.fragment;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talbedor.facebox.api.ApiRequests;

final class HotPostVoteCallback extends RequestCallBack<String> {

	final HotPostFragment fragment;

	HotPostVoteCallback(HotPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		// Only bodies containing "posts" are parsed and posted to the handler. Any other body,
		// like any failure, produces no message.
		if (responseInfo.result.contains("posts")) {
			Message message = fragment.listHandler.obtainMessage();
			// The handler tells the lists apart by pageType, carried in what.
			message.what = fragment.pageType;
			message.obj = ApiRequests.parsePosts(responseInfo.result);
			fragment.listHandler.sendMessage(message);
		}
		
	}

}
