// Stand-in for ShareSDK's Platform: share() records the share and reports to the listener on the main thread; a platform whose client app is not installed reports an error instead.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	/** Share type of an image-only share. */
	public static final int SHARE_IMAGE = 2;
	/** The action number this stand-in reports to the listener for a share. */
	static final int ACTION_SHARE = 1;
	private final Context context;
	private final String name;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** The package of the client app this platform shares through, or null when it needs none. */
	protected String clientPackage() {
		return null;
	}

	/** The error reported when the client app is missing. */
	protected Throwable clientMissingError() {
		return null;
	}

	/**
	 * ShareSDK's own Platform.share sends the content to the platform; this stub only adds params
	 * to ShareSDK.shared and reports success, or the missing-client error, on the main thread.
	 */
	public void share(final ShareParams params) {
		final PlatformActionListener l = listener;
		final Throwable error = isInstalled(clientPackage()) ? null : clientMissingError();
		if (error == null) {
			params.platform = name;
			ShareSDK.shared.add(params);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l == null) {
					return;
				}
				if (error == null) {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				} else {
					l.onError(Platform.this, ACTION_SHARE, error);
				}
			}
		});
	}

	private boolean isInstalled(String pkg) {
		if (pkg == null) {
			return true;
		}
		if (context == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public String toString() {
		return name;
	}

	/** What is shared; the platform field is filled in when the share goes through. */
	public static class ShareParams {
		public String platform;
		public String title;
		public String titleUrl;
		public String text;
		public String imagePath;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
