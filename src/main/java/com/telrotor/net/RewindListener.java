/*
 * Rewinds a BeepPlayer's sound to the start on completion, so the next start plays it in full.
 */
package com.telrotor.net;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class RewindListener implements OnCompletionListener {
	final BeepPlayer	owner;

	RewindListener(BeepPlayer beepPlayer) {
		owner = beepPlayer;
	}
	
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
