package com.talbedor.facebox.fragment;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.bean.PostInfo;

import java.util.ArrayList;
import java.util.List;

//解析返回的帖子并交给列表Handler
final class VoteCallback extends RequestCallBack <String> {
    final PostFragment fragment21;

    VoteCallback(PostFragment fragment) {
        this.fragment21 = fragment;
    }

    /**
     * Network failures are ignored, so no message reaches the list handler.
     */
    public final void onFailure(HttpException error, String msg) {
    }

    public final void onSuccess(ResponseInfo <String> responseInfo) {
        // A body without the substring "posts" is dropped silently, just like a failure.
        if (responseInfo.result.contains("posts")) {
            List <PostInfo> posts = new ArrayList <PostInfo> ();
            Message message = this.fragment21.listHandler.obtainMessage();
            // what carries the fragment's loadType as it is when the response arrives, so the
            // handler can tell which load this result answers.
            message.what = this.fragment21.loadType;
            message.obj = ApiRequests.parsePosts(responseInfo.result);
            this.fragment21.listHandler.sendMessage(message);
        }
    }
}
