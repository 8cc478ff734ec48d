/*
 * UI-thread step that queues MeasureHeightRunnable on the template image view instead of measuring
 * right after the bitmap is set.
 */
package com.talbedor.facebox.fragment;

final class LoadCompleteRunnable implements Runnable {

	final TemplateImageListener listener;

	LoadCompleteRunnable(TemplateImageListener aListener) {
		this.listener = aListener;
	}

	@Override
	public void run() {
		listener.fragment.templateImage.post(new MeasureHeightRunnable(
				listener.fragment));
	}
}
