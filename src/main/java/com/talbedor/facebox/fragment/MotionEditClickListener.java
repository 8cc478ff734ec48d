/*
 * Opens the motion editor for one model from the per-model choice dialog: it logs an analytics
 * event, hands the tapped model to MotionActionEditorActivity as currentModule, then dismisses the
 * dialog.
 */
package com.talbedor.facebox.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talbedor.facebox.MotionActionEditorActivity;
import com.talbedor.facebox.bean.DBModleInfo;

final class MotionEditClickListener implements View.OnClickListener {
	/**
	 * 动作编辑
	 */
    final RoleListFragment owner;
	private final int position;
	private final AlertDialog dialog;

    MotionEditClickListener(RoleListFragment roleListFragment,
    		int position, AlertDialog dialog) {
	     owner = roleListFragment;
		 this.position=position;
		 this.dialog=dialog;
	}

	@Override
		public void onClick(View v) {
		  MobclickAgent.onEvent(owner.getActivity(),"facejoy_10039");
			// Same offset as the fitting action: grid position 0 is the add-model cell, so
			// position 1 maps to modelList index 0.
			DBModleInfo info = owner.modelList.get(position - 1);
			Intent intent = new Intent(owner.mainActivity, MotionActionEditorActivity.class);
			intent.putExtra("currentModule", info );
		
			owner.startActivity(intent);
			dialog.dismiss();
		}
	}
