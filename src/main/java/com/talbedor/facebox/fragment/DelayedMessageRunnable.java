/*
 * Sleeps one second on the thread running it, then sends empty message 0 to the fragment's
 * handler; an interruption sends nothing.
 */
package com.talbedor.facebox.fragment;

final class DelayedMessageRunnable implements Runnable {
	final HotFragment fragment;

	DelayedMessageRunnable(HotFragment hotFragment) {
		super();
		fragment = hotFragment;
	}

	public final void run() {
		try {
			Thread.sleep(1000L);
			fragment.handler.sendEmptyMessage(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
