/*
 * Records the template image view's current height on the editor fragment, then adds the
 * placeholder text lines on the UI thread if the fragment is still attached.
 */
package com.talbedor.facebox.fragment;

final class MeasureHeightRunnable implements Runnable {

	final TemplateEditorFragment fragment;

	MeasureHeightRunnable(TemplateEditorFragment aFragment) {
		this.fragment = aFragment;
	}

	@Override
	public void run() {
		fragment.imageHeight = fragment.templateImage.getHeight();
		if (fragment.activity != null) {
			fragment.activity.runOnUiThread(new AddTemplateTextsRunnable(this));
		}
	}

}
