/*
 * HTTP callback shared by two chained requests. A reply holding facialExpressionList is synced to
 * MainActivity and then triggers the pose request; that reply, recognised by poseList, is synced
 * in turn.
 */
package com.talbedor.facebox;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talbedor.facebox.api.ApiRequests;

/**
 * Answers of fetchUserData: the facial expressions, then the poses they are followed by.
 */
final class UserDataCallback extends RequestCallBack<String> {
	final MainActivity activity;

	UserDataCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException httpexception, String msg) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Checked first, so a reply that names both lists is treated as the expression reply.
		if (responseInfo.result.contains("facialExpressionList")) {
			activity.syncFacialExpressions(ApiRequests.parseFacialExpressions(responseInfo.result));
			// Reuses the same fetch path with this same callback, which then takes the poseList
			// branch.
			activity.fetchUserData(ApiRequests.buildGetAllPoseRequest(activity, ""));
		} else if (responseInfo.result.contains("poseList")) {
			activity.syncExpressionsFromServer(ApiRequests.parsePoses(responseInfo.result));
		}
	}
}
