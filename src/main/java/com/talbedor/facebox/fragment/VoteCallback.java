/*
 * An xUtils callback for a post list request made by PostFragment. A successful body is parsed
 * into posts and handed to the fragment's listHandler as one Message, and the handler takes it
 * from there.
 */
package com.talbedor.facebox.fragment;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talbedor.facebox.api.ApiRequests;


//解析返回的帖子并交给列表Handler
final class VoteCallback extends RequestCallBack <String> {
    final PostFragment fragment;

    VoteCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Network failures are ignored, so no message reaches the list handler.
     */
    public final void onFailure(HttpException error, String msg) {
    }

    public final void onSuccess(ResponseInfo <String> responseInfo) {
        // A body without the substring "posts" is dropped silently, just like a failure.
        if (responseInfo.result.contains("posts")) {
            // obtainMessage takes a pooled Message that is already targeted at listHandler, so
            // sendMessage needs no further setup.
            Message message = this.fragment.listHandler.obtainMessage();
            // what carries the fragment's loadType as it is when the response arrives, so the
            // handler can tell which load this result answers.
            message.what = this.fragment.loadType;
            // parsePosts gets the raw response text, and obj holds whatever it returns, so the
            // handler must cast obj back to that type.
            message.obj = ApiRequests.parsePosts(responseInfo.result);
            this.fragment.listHandler.sendMessage(message);
        }
    }
}
