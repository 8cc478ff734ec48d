/*
 * Turns the feedback post's outcome into a dialog. A network failure, an unreadable reply or any
 * rspType other than "1" gives the failure message. Success also clears the content field, but the
 * contact field is kept.
 */
package com.talbedor.facebox;

import android.app.AlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the user whether the feedback reached the server.
 */
final class OpinionSubmitCallback extends RequestCallBack<String> {
	final OpinionAct activity;

	OpinionSubmitCallback(OpinionAct activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException httpexception, String msg) {
		showResult(R.string.opinion_failed);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Stays empty if response, header or rspType is missing, and that case falls into the
		// failure branch.
		String rspType = "";
		try {
			rspType = new JSONObject(responseInfo.result).getJSONObject("response").getJSONObject("header").getString("rspType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// rspType "1" is success.
		if (rspType.equals("1")) {
			activity.contentEdit.setText("");
			showResult(R.string.opinion_success);
		} else {
			showResult(R.string.opinion_failed);
		}
	}

	/**
	 * Both outcomes share one dialog shape, and only the message resource differs.
	 */
	private void showResult(int message) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(R.string.sure, new OpinionDismissListener(activity)).show();
	}
}
