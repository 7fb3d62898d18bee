/*
 * Plays the default alarm sound in a loop from the first start command until the service is
 * destroyed. Later starts do nothing while player is set.
 */
package com.lordator.ganbing728.view;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

/**
 * 播放提醒铃声 (系统默认闹钟铃声, 循环播放直到服务停止)
 */
public class PlayMusic extends Service {
	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (player == null) {
			try {
				player = new MediaPlayer();
				player.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
				player.setLooping(true);
				player.prepare();
				player.start();
			} catch (Exception e) {
				// If preparing fails, the half-built player stays in the field, so later starts do
				// not retry until onDestroy releases it.
				e.printStackTrace();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			// Releasing the player is what stops the looping sound. Clearing the field lets a new
			// start play again.
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
