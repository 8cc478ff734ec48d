/*
 * Plays the loaded sample once, at normal rate and without looping, when the SoundPool finishes
 * loading. The status argument is not checked.
 */
package com.talbedor.facebox.fragment;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	private final int soundId;
	final FaceCropFragment fragment;
	SoundLoadListener(FaceCropFragment f, int soundId){
		fragment = f;
		this.soundId = soundId;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		soundPool.play(soundId, 2, 2, 0, 0, 1);
	}
}
