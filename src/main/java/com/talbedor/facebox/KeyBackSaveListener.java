/*
 * Back-key variant of BackSaveListener with the same behaviour.
 */
package com.talbedor.facebox;

/**
 * The leave dialog that the Back key opens: the same as BackSaveListener.
 */
final class KeyBackSaveListener extends BackSaveListener {
	KeyBackSaveListener(FittingRoomActivity activity) {
		super(activity);
	}
}
