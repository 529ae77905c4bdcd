/*
 * Plays a short R.raw.beep sound at one tenth volume, with a 200 ms vibration, on each playBeep
 * call. The player is prepared once in the constructor, and RewindListener seeks it back to the
 * start on completion, so the next start replays the whole beep. If preparation fails, the player
 * stays null and playBeep still vibrates. release frees the player for good, since nothing here
 * prepares it again.
 */
package com.telrotor.net;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Vibrator;

import com.evvalia.activity.R;

import java.io.IOException;

public class BeepPlayer {
	private MediaPlayer player;

	/**
	 * 按开始 完成 都seekTo start
	 */
	private final OnCompletionListener completionListener = new RewindListener(this);

	private Activity activity;

	@SuppressWarnings("deprecation")
	public BeepPlayer(Activity act) {
		this.activity = act;
		init();
	}

	/**
	 * 准备 音乐
	 */
	private void prepareMediaPlayer() {
		if (player == null) {
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnCompletionListener(completionListener);

			AssetFileDescriptor file = activity.getApplicationContext()
					.getResources().openRawResourceFd(R.raw.beep);
			try {
				player.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				player.setVolume(0.10f, 0.10f);
				player.prepare();
			} catch (IOException e) {
				player = null;
			}
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// A player that failed to load is already null.
		if (player != null) {
			player.release();
			player = null;
		}
	}

	void init() {
		prepareMediaPlayer();
	}

	public void playBeep() {
		if (player != null) {
			player.start();
		}
		Vibrator vibrator = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		// The vibration runs on every call, whether or not the sound loaded.
		vibrator.vibrate(200L);
	}
}
