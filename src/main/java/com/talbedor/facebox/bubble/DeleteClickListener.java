/*
 * Click listener bound to one EditableBubble at construction; a click calls that bubble's dismiss
 * and ignores which view was clicked.
 */
package com.talbedor.facebox.bubble;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener
{
    DeleteClickListener(EditableBubble bubble)
    {
        this.owner = bubble;
    }

    final EditableBubble owner;

    /**
     * Any click on this view dismisses the owning bubble.
     */
    public final void onClick(View view)
    {
        owner.dismiss();
    }
}
