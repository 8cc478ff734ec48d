/*
 * Shows the about screen: a back button, the version name filled into a string resource, and a
 * contact entry that opens a dialog with the contact text.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talbedor.facebox.app.FaceboxApp;

/**
 * 关于我们：版本号和联系方式
 */
public class MyaboutusAct extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutus);
		findViewById(R.id.btn_back).setOnClickListener(new AboutusBackListener(this));
		// The activity is the listener itself, so onClick treats every click it gets as a tap on
		// tv_contact.
		findViewById(R.id.tv_contact).setOnClickListener(this);
		String versionName = "";
		// If the version name cannot be read, the empty string stays and the label shows the
		// format with an empty version.
		try {
			versionName = FaceboxApp.getVersionName(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.aboutus_version, versionName));
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(this).setTitle(R.string.aboutus_contact_title)
				.setMessage(R.string.aboutus_contact)
				.setPositiveButton(R.string.sure, new AboutusDismissListener(this)).show();
	}
}
