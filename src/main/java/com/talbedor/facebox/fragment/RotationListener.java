/*
 * Keeps CameraFragment.rotation at the device angle rounded to 0, 90, 180 or 270 by
 * orientationToRotation, skipping the -1 that OrientationEventListener reports when the angle is
 * unknown.
 */
package com.talbedor.facebox.fragment;

import android.content.Context;
import android.view.OrientationEventListener;

final class RotationListener extends OrientationEventListener {
	final CameraFragment fragment;

	RotationListener(CameraFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	public void onOrientationChanged(int orientation) {
		if (orientation != -1) {
			int rotation = CameraFragment.orientationToRotation(orientation);
			if (rotation != this.fragment.rotation) {
				this.fragment.rotation = rotation;
			}
		}

	}
}
