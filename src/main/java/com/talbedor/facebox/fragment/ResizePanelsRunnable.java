/*
 * Applies the height captured by PanelHeightRunnable, together with the text frame's current
 * width, as each panel's offset; does nothing before any panel exists.
 */
package com.talbedor.facebox.fragment;

import com.talbedor.facebox.bubble.EditableBubble;

final class ResizePanelsRunnable implements Runnable {
	final PanelHeightRunnable task;

	ResizePanelsRunnable(PanelHeightRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.fragment.panels != null) {
			for (EditableBubble panel : task.fragment.panels) {
				panel.setOffset(task.fragment.textFrame.getWidth(),
						task.panelHeight);
			}
		}
	}
}
