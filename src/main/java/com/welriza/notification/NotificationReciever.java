/*
 * Reacts to a broadcast by checking the reminder preference. When it is set, it starts
 * NotificationService to post the reminder, then plays the default notification sound and
 * vibrates.
 */
package com.welriza.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

public class NotificationReciever extends BroadcastReceiver {
	private SharedPreferences prefs;
	private Boolean reminderEnabled;

	public void onReceive(Context context, Intent intent) {
		prefs = context.getSharedPreferences("my_prefrence",
				Context.MODE_PRIVATE);
		// Read anew on each broadcast, so turning the setting off takes effect at the next one; a
		// missing key counts as off.
		reminderEnabled = prefs.getBoolean("reminder", false);
		if (reminderEnabled) {
			Intent notificationIntent = new Intent(context,
					NotificationService.class);
			context.startService(notificationIntent);
			playAlarmAndVibrate(context);
		}
	}

	private void playAlarmAndVibrate(Context context) {
		MediaPlayer player = MediaPlayer.create(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// create gives null when the sound can't be played; the vibration still comes.
		if (player != null) {
			player.setVolume(100, 100);
			player.start();
			// The listener releases the player once the sound has finished.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		}
		Vibrator v = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 1000 milliseconds, one second.
		v.vibrate(1000);
	}

}
