package com.talbedor.facebox.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.talbedor.facebox.adapter.ModelGridAdapter;

/**
 * Renames the model by its full name, using the trimmed input. Unless updateModelTitle returns a
 * positive id, the dialog stays open and the grid is unchanged. On success the grid is rebuilt out
 * of edit mode.
 */
final class RenameConfirmListener implements View.OnClickListener {

    final RoleListFragment owner;
    private final int position;
    private final EditText nameEditText;
    private final AlertDialog dialog;


    RenameConfirmListener(RoleListFragment roleListFragment, int position, EditText nameEditText, AlertDialog dialog){
		owner=roleListFragment;
		this.position=position;
		this.nameEditText=nameEditText;
		this.dialog=dialog;
	}

	@Override
		public void onClick(View v) {
			long id = owner.modelRepository.updateModelTitle(owner.modelList.get(position-1).getFullName(), nameEditText.getText()
					.toString().trim());
			if (id>0){
				owner.modelList=owner.modelRepository.getAllModels();
      		owner.adapter = new ModelGridAdapter(owner.getActivity(), owner.modelList, false,owner);
	  		owner.gridView.setAdapter(owner.adapter);
	  		dialog.dismiss();
			}
		}
	}
