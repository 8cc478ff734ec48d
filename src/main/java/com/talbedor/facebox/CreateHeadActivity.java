/*
 * Guide screen with tips on photos that make a good head; its only control, the close button, is
 * handled by CreateHeadCloseListener.
 */
package com.talbedor.facebox;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 头像生成指南：怎样的照片能生成好的头像
 */
public class CreateHeadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_create_head);
		findViewById(R.id.btn_close).setOnClickListener(new CreateHeadCloseListener(this));
	}
}
