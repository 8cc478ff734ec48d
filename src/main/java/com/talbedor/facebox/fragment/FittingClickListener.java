/*
 * Opens the fitting room for one model from the per-model choice dialog: it logs an analytics
 * event, looks up the tapped model, passes it with type 0 to FittingRoomActivity, then dismisses
 * the dialog.
 */
package com.talbedor.facebox.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.talbedor.facebox.FittingRoomActivity;
import com.talbedor.facebox.bean.DBModleInfo;

final class FittingClickListener implements View.OnClickListener {/**
	 * 跳转试衣间页面
	 */
    final RoleListFragment owner;
    private final  AlertDialog dialog;
    private final int position;

	FittingClickListener(RoleListFragment roleListFragment,
				int position, AlertDialog dialog) {
             owner=roleListFragment;
			 this.position=position;
			 this.dialog=dialog;
	}

	@Override
		public void onClick(View v) {
		    MobclickAgent.onEvent(owner.getActivity(),"facejoy_10038");
		    // Grid position 0 is the add-model cell in onItemClick, so models sit one slot later;
		    // position 3 reads modelList index 2.
		    DBModleInfo mod = owner.modelList.get(position - 1);
		    Intent intent = new Intent(owner.getActivity(), FittingRoomActivity.class);
		    intent.putExtra("modleInfo", mod);
		    intent.putExtra("type", 0);
		    owner.startActivity(intent);
			dialog.dismiss();
      
		}
	}
