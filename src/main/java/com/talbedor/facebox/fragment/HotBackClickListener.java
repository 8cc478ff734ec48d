/*
 * Holds the HotFragment it was made for and, on any click, asks that fragment's FragmentManager to
 * pop the back stack, which Android carries out asynchronously.
 */
package com.talbedor.facebox.fragment;

import android.view.View;

/**
 * Back button: pops the fragment back stack to return to the previous screen.
 */
final class HotBackClickListener implements View.OnClickListener {
	final HotFragment fragment;

	HotBackClickListener(HotFragment hotFragment) {
		super();
		fragment = hotFragment;
	}

	public final void onClick(View v) {
		fragment.getFragmentManager().popBackStack();
	}
}
