package com.talbedor.facebox.bubble;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener
{
    PanelTouchListener(EditableBubble bubble)
    {
        this.owner = bubble;
    }

    final EditableBubble owner;

    /**
     * Clears the bubble's selection and stops the parent from intercepting this gesture, then
     * passes the event to handlePanelTouch with an empty action tag.
     */
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        owner.fragment.setEditing(false, view);
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return EditableBubble.handlePanelTouch(owner, motionevent, "");
    }
}
