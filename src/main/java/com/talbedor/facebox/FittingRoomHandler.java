/*
 * Runs loadClothesList on the thread this handler was created on whenever message 0 arrives; every
 * other message code is ignored.
 */
package com.talbedor.facebox;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 comes after a material download ended: the list is rebuilt from the database.
 */
final class FittingRoomHandler extends Handler {
	final FittingRoomActivity activity;

	FittingRoomHandler(FittingRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0 :
				activity.loadClothesList();
				break;
			default :
				break;
		}
	}
}
