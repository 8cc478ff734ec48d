/*
 * When the rejection dialog's button is pressed, pops the back stack through the owning listener's
 * fragment, leaving the crop screen.
 */
package com.talbedor.facebox.fragment;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
	final SaveClickListener owner;
	
	DialogOkListener(SaveClickListener f){
		owner = f;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.getFragmentManager().popBackStack();
		
	}
}
