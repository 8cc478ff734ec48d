/*
 * Posted to the text frame's queue, it records the frame's height in panelHeight and then queues
 * ResizePanelsRunnable on the UI thread to apply it.
 */
package com.talbedor.facebox.fragment;

final class PanelHeightRunnable implements Runnable {
	final PictureEditorFragment fragment;
	int panelHeight;

	PanelHeightRunnable(PictureEditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		panelHeight = fragment.textFrame.getHeight();
		fragment.activity.runOnUiThread(new ResizePanelsRunnable(this));
	}
}
