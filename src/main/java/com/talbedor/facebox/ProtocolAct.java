/*
 * Shows the user agreement full screen without a title bar, and hands its close button to
 * ProtocolCloseClickListener along with this activity.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 用户协议
 */
public class ProtocolAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_protocol);
		findViewById(R.id.btn_close).setOnClickListener(new ProtocolCloseClickListener(this));
	}
}
