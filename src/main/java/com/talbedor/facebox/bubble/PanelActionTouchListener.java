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
	 * passes an empty action tag to handleTouch.
	 */
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		owner.selectionHelper.setSelected(false, view);
		view.getParent().requestDisallowInterceptTouchEvent(true);
		return EditableBubble.handleTouch(owner, motionevent, "");
	}
}
