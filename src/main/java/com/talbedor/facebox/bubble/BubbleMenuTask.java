/*
 * Runnable that a bubble posts when a finger goes down; if the bubble is still selected when it
 * fires, it reveals the bubble's menu and sets suppressEdit.
 */
package com.talbedor.facebox.bubble;

import android.view.View;

// Shows the bubble menu after a long press
final class BubbleMenuTask implements Runnable {

    final EditableBubble bubble;

    BubbleMenuTask(EditableBubble bubble) {
        this.bubble = bubble;
    }

    public final void run() {
        if (bubble.shown) {
            bubble.suppressEdit = true;
            bubble.menuLayout.setVisibility(View.VISIBLE);
        }
    }
}
