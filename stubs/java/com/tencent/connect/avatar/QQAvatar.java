// Stand-in for the QQ SDK's avatar setter: without sign-in it reports an error to the listener.
package com.tencent.connect.avatar;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQAvatar {

	public QQAvatar(Tencent token) {
	}

	/** Sets the picture at uri as the QQ avatar: reports an error to the listener on the main thread. */
	public void setAvatar(Activity activity, Uri uri, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onError(new UiError("QQ sign-in is not available"));
			}
		});
	}
}
