package com.talbedor.facebox.bubble;

import android.view.View;

final class ViewClickListener implements View.OnClickListener
{
    ViewClickListener(EditableBubble bubble)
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
