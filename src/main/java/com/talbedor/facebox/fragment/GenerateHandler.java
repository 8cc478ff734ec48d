/*
 * Runs the generation countdown on the handler's thread, one message per PollTask tick. Each
 * message lowers the shared FaceboxApp.generateCountdown and redraws the grid; when it lands on 1
 * the poll timer stops and a ModelListTask is started with the face-model request URL, stored on
 * the fragment so DeleteConfirmListener can cancel it.
 */
package com.talbedor.facebox.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.net.ModelListTask;

final class GenerateHandler extends Handler {
	final RoleListFragment owner;
	GenerateHandler(RoleListFragment roles) {
        owner=roles;
	}

	@Override
	public void handleMessage(Message msg) {
		// Example: a countdown of 4 reaches 1 on the third tick.
		FaceboxApp.generateCountdown--;
		owner.adapter.notifyDataSetChanged();
		if (FaceboxApp.generateCountdown == 1) // countdown done: stop polling and start the task
		{
			owner.pollTimer.cancel();
			FragmentActivity context = owner. getActivity();
			String mParam = FaceboxApp.modelName;
			String url = ApiRequests.buildGetFaceModelRequest(context);
			Log.i("modleuee", "generate content modlename==>"
					+ FaceboxApp.modelName + "  " + url);

			owner.generateTask = new ModelListTask(owner.getActivity(),owner);
			owner.generateTask.execute(new String[] {url});
		}
	}
}
