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
	public final void onFailure(HttpException arg0, String arg1) {
	}

	@Override
	public final void onSuccess(ResponseInfo<String> arg0) {
		// Only bodies containing "posts" are parsed and posted to the handler. Any other body,
		// like any failure, produces no message.
		if (arg0.result.contains("posts")) {
			Message m = fragment.listHandler.obtainMessage();
			// The handler tells the lists apart by pageType, carried in what.
			m.what = fragment.pageType;
			m.obj = ApiRequests.parsePosts(arg0.result);
			fragment.listHandler.sendMessage(m);
		}
		
	}

}
