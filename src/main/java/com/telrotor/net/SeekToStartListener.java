/*
 * Rewinds an AlertPlayer's sound to position 0 on completion. AlertPlayer replaces it with
 * LoopCompletionListener once its data source loads.
 */
package com.telrotor.net;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class SeekToStartListener implements OnCompletionListener {
	final AlertPlayer	owner;

	SeekToStartListener(AlertPlayer alertPlayer) {
		owner = alertPlayer;
	}
	
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
