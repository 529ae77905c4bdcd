/*
 * Plays a looping alarm sound from R.raw.crystals at low volume, together with a repeating
 * vibration, and two stored preferences switch each one on or off. The constructor goes through
 * loadSettings, which reads the preferences, fetches the vibrator and prepares the player. play
 * then starts the sound and the vibration, and LoopCompletionListener restarts the sound after
 * each completion until playCount reaches maxPlayCount. stop and release free the player and
 * cancel the vibration, and a later play rebuilds a freed player by calling loadSettings again.
 */
package com.telrotor.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Vibrator;

import com.evvalia.activity.R;
import com.telrotor.protocol.PrefsHelper;

import java.io.IOException;

/**
 * MainHost动作
 */
public class AlertPlayer {

	/**
	 * 播放音乐
	 */
	MediaPlayer player;
	Vibrator vibrator;
	boolean vibrationEnabled = true;
	boolean ringtoneEnabled = true;

	/**
	 * 按开始 完成 都seekTo start
	 */
	private final OnCompletionListener completionListener = new SeekToStartListener(
			this);

	/**
	 * Vibration pattern: wait 0 ms, vibrate 200 ms, pause 500 ms, vibrate 200 ms. vibrate passes
	 * repeat index 0, so the pattern cycles until the vibrator is cancelled.
	 */
	long[] vibratePattern = new long[] { 0, 200, 500, 200 };

	int playCount = 0;

	/**
	 * The loop listener restarts the sound only while playCount stays below this, so one play
	 * gives at most 1000 runs before the vibration is cancelled.
	 */
	int maxPlayCount = 1000;

	String message = "sos";

	private Activity activity;

	@SuppressWarnings("deprecation")
	public AlertPlayer(Activity activity) {
		this.activity = activity;
		loadSettings();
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
					.getResources().openRawResourceFd(R.raw.crystals);
			try {
				player.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				player.setVolume(0.10f, 0.10f);
				// This replaces the seek-to-start listener set above, so once the data source
				// loads, each completion goes to the loop listener instead.
				player.setOnCompletionListener(new LoopCompletionListener(this));
				player.prepare();
			} catch (IOException e) {
				// A null player is the signal play uses to retry preparation, and to fall back to
				// vibration when that fails.
				player = null;
			}
		}
	}

	/**
	 * 震动设置
	 */
	private void vibrate() {
		if (vibrationEnabled) {
			vibrator.vibrate(vibratePattern, 0);
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	public void setMessage(String message) {
		this.message = message;
	}

	void loadSettings() {
		vibrationEnabled = PrefsHelper.getBoolPrefOrTrue(activity, "setting",
				"vibration");
		ringtoneEnabled = PrefsHelper.getBoolPrefOrTrue(activity, "setting",
				"ringstone");
		vibrator = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		prepareMediaPlayer();
	}

	public void play(String message) {
		this.message = message;
		if (player != null) {
			// Reset so that each play call gets the full loop count again.
			playCount = 0;
			if (ringtoneEnabled) {
				player.start();
			}
			vibrate();
		} else {
			// A sound that fails to load again leaves only the vibration.
			loadSettings();
			if (player != null) {
				play(message);
			} else {
				vibrate();
			}
		}
	}

	@SuppressLint("NewApi")
	public void stop() {
		if (player != null && player.isPlaying()) {
			Logger.logDebug("MainHost stop play music");
			player.pause();
			player.release();
			player = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
}
