/*
 * Stops the parent from intercepting touches, forwards every touch to the owning bubble's scale
 * handler, and always consumes the event.
 */
package com.talbedor.facebox.bubble;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener
{
	GestureTouchListener(EditableBubble bubble)
	{
		this.owner = bubble;
	}

	final EditableBubble owner;

	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		view.getParent().requestDisallowInterceptTouchEvent(true);
		EditableBubble.handleScaleTouch(owner, motionevent);
		return true;
	}
}
