/*
 * Completion callback for AlertPlayer that counts runs and restarts the sound. With maxPlayCount
 * 1000, the sound plays 1000 times; after that the vibration is cancelled and playback stays
 * stopped.
 */
package com.telrotor.net;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class LoopCompletionListener implements OnCompletionListener {
	final AlertPlayer	owner;

	LoopCompletionListener(AlertPlayer alertPlayer) {
		owner = alertPlayer;
	}
	
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		Logger.logDebug("MainHost play music" + owner.playCount);
		owner.playCount++;
		if (owner.playCount < owner.maxPlayCount) {
			owner.player.start();
		} else {
			if (owner.vibrator != null) {
				owner.vibrator.cancel();
			}
		}
	}
}
