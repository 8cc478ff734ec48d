// Stand-in for the obfuscated QQ SDK's avatar setter: without sign-in it reports an error to the listener.
package com.tencent.connect.avatar;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.b;
import com.tencent.tauth.c;
import com.tencent.tauth.d;

public class i {

	public i(c token) {
	}

	/** Sets the picture at uri as the QQ avatar: reports an error to the listener on the main thread. */
	public void a(Activity activity, Uri uri, final b listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.a(new d("QQ sign-in is not available"));
			}
		});
	}
}
