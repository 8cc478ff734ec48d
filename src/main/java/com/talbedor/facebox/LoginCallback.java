/*
 * Listener for the motion editor's QQ sign-in, built on an enclosing editor instance; onLoginInfo
 * stores the sign-in JSON through saveLoginInfo.
 */
package com.talbedor.facebox;

import org.json.JSONObject;

/**
 * The QQ sign-in listener of the motion editor: the sign-in result is kept before the avatar is
 * set.
 */
final class LoginCallback extends MotionActionEditorActivity.DefaultLoginListener {
	final MotionActionEditorActivity activity;

	LoginCallback(MotionActionEditorActivity outer, MotionActionEditorActivity activity) {
		// DefaultLoginListener is an inner class of the editor, so it must be constructed with an
		// enclosing instance, given here as outer.
		outer.super();
		this.activity = activity;
	}

	@Override
	protected final void onLoginInfo(JSONObject obj) {
		MotionActionEditorActivity.saveLoginInfo(obj);
	}
}
