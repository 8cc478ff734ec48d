/*
 * Back-key variant of BackDiscardListener that adds nothing to it.
 */
package com.talbedor.facebox;

/**
 * The leave dialog that the Back key opens: the same as BackDiscardListener.
 */
final class KeyBackDiscardListener extends BackDiscardListener {
	KeyBackDiscardListener(FittingRoomActivity activity) {
		super(activity);
	}
}
