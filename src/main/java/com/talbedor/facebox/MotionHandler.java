/*
 * Updates the editor after a row download, and always stops the loading animation first. Code 0 or
 * 1 shows the row's use control and hides its download marks. It also reloads the expression or
 * pose list from the DAO, so the list holds the new local path. Any other code shows a failure
 * toast.
 */
package com.talbedor.facebox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbedor.facebox.utils.ModelHelper;

/**
 * Ends a download started from a row: 0 for an expression, 1 for a pose, 2 when it failed. arg1
 * is the row position. A downloaded row shows the "new" badge, as rows with status "1" do.
 */
final class MotionHandler extends Handler {
	final MotionActionEditorActivity activity;

	MotionHandler(MotionActionEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.animation != null) {
			activity.animation.stop();
		}
		switch (msg.what) {
			case 0 : {
				// The row is looked up by child position, so arg1 must be the same index in
				// motionContainer as in motionList.
				View row = activity.motionContainer.getChildAt(msg.arg1);
				row.findViewById(R.id.imageView1).setVisibility(View.GONE);
				row.findViewById(R.id.useview).setVisibility(View.VISIBLE);
				row.findViewById(R.id.coverview).setVisibility(View.GONE);
				activity.motionList = activity.dataDao.getFacialExpressions("face",
						activity.moduleInfo.getGender());
				break;
			}
			case 1 : {
				View row = activity.actionContainer.getChildAt(msg.arg1);
				row.findViewById(R.id.imageView2).setVisibility(View.GONE);
				row.findViewById(R.id.usepose).setVisibility(View.VISIBLE);
				row.findViewById(R.id.coverview).setVisibility(View.GONE);
				activity.actionList = activity.dataDao.getFacialExpressions("pose",
						activity.moduleInfo.getGender());
				break;
			}
			default :
				ModelHelper.showToast(activity, "下载失败");
				break;
		}
	}
}
