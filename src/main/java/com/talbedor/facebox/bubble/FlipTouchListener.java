package com.talbedor.facebox.bubble;

import android.view.MotionEvent;
import android.view.View;

final class FlipTouchListener implements View.OnTouchListener
{
    FlipTouchListener(EditableBubble bubble)
    {
        this.owner = bubble;
    }

    final EditableBubble owner;

    /**
     * Stops parent interception first, clears selection, then sends the event to handlePanelTouch
     * tagged "flip"; handlePanelTouch's result decides whether the event is consumed.
     */
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        owner.fragment.setEditing(false, view);
        return EditableBubble.handlePanelTouch(owner, motionevent, "flip");
    }
}
