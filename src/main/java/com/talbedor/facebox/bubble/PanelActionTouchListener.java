package com.talbedor.facebox.bubble;

import android.view.MotionEvent;
import android.view.View;

final class PanelActionTouchListener implements View.OnTouchListener
{
	PanelActionTouchListener(EditableBubble bubble)
	{
		this.owner = bubble;
	}

	final EditableBubble owner;

	/**
	 * Handles touches like PanelTouchListener: clears selection, blocks parent interception, and
	 * passes an empty action tag to handlePanelTouch.
	 */
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		owner.fragment.setEditing(false, view);
		view.getParent().requestDisallowInterceptTouchEvent(true);
		return EditableBubble.handlePanelTouch(owner, motionevent, "");
	}
}
