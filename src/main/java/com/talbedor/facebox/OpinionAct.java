/*
 * Sends user feedback. On submit, the shared header is filled with client ip, device id, version
 * number, type, request time and service name. The contact and content then go into a feedback
 * request that is posted as JSON. OpinionSubmitCallback reports the outcome.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.net2.ApiClient;
import com.talbedor.facebox.utils.NetworkUtils;

/**
 * 意见与建议：内容（不超过150字）和联系方式发给服务器
 */
public class OpinionAct extends Activity implements View.OnClickListener {
	EditText contentEdit, contactEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_opinion);
		contentEdit = (EditText) findViewById(R.id.et_opinion);
		contentEdit.addTextChangedListener(new OpinionTextWatcher(this));
		contactEdit = (EditText) findViewById(R.id.et_contact);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// buildFeedbackRequest takes the header as it is, so it is filled here first.
		String version = "";
		try {
			version = FaceboxApp.getVersionNumber(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the lookup throws, ip stays null and is set on the header as null.
		String ip = null;
		try {
			ip = NetworkUtils.getIpAddress(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// headerInfo is shared app-wide, so these setters overwrite whatever an earlier request
		// left in it.
		FaceboxApp.headerInfo.setClientIp(ip);
		FaceboxApp.headerInfo.setDeviceId(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		FaceboxApp.headerInfo.setVersionNumber(version);
		FaceboxApp.headerInfo.setVersionType("android");
		FaceboxApp.headerInfo.setReqTime(ApiRequests.getCurrentTime());
		FaceboxApp.headerInfo.setServiceName("addFeedback");
		String request = ApiRequests.buildFeedbackRequest(FaceboxApp.headerInfo,
				contactEdit.getText().toString(), contentEdit.getText().toString());
		// Each tap posts a new request; nothing here stops a second tap while one is pending.
		ApiClient.getInstance(this).postJson(request, new OpinionSubmitCallback(this));
	}
}
