/*
 * Posts the diary reminder notification each time the service is started; tapping it opens
 * SplashActivity and removes the notification.
 */
package com.welriza.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;

import com.zalnerix.R;
import com.zalnerix.SplashActivity;

public class NotificationService extends Service {
	/**
	 * A fixed id of 0, so each new reminder replaces the previous one instead of adding another.
	 */
	private int notificationId = 0;

	public void onCreate() {
		super.onCreate();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		showNotification();
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	private void showNotification() {
		NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle("Secret Diary with lock")
				.setContentText("This is a reminder for you to write diary.").setAutoCancel(true);
		Intent notificationIntent = new Intent(this, SplashActivity.class);
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				this, 0, notificationIntent, 0);
		builder.setContentIntent(pendingNotificationIntent);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, builder.build());
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

}
