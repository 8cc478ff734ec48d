/*
 * Each Timer tick posts an empty message, so GenerateHandler does the countdown and UI work on its
 * own thread.
 */
package com.talbedor.facebox.fragment;

import java.util.TimerTask;

final class PollTask extends TimerTask {
    final RoleListFragment owner;

	PollTask(RoleListFragment roleListFragment) {
    owner=roleListFragment;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(0);
	}
}
