/*
 * Plays one sound as soon as SoundPool finishes loading it. A caller can therefore request a sound
 * and have it start without polling for the load to end.
 */
package com.talbedor.facebox.fragment;

import android.media.SoundPool;

/**
 * Plays the stored id once it has loaded, without looping and at normal rate. sampleId and status
 * are not checked.
 */
final class RoleListSoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final RoleListFragment owner;
    private final int soundId;

	 RoleListSoundLoadListener(RoleListFragment roleListFragment, int soundId) {
		owner=roleListFragment;
		this.soundId=soundId;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		soundPool.play(soundId, 2, 2, 0, 0, 1);
	}
}
