/*
 * Turns the daily reminder on in settings, fires its alarm, and checks the sound, vibration and
 * notification it brings. It then checks that a failing sound still lets the notification service
 * start, and that turning the reminder off stops it. The alarm's pending intent is sent by hand,
 * since nothing here advances time.
 */
package com.zalnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.welriza.notification.NotificationService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class ReminderTest extends Screens {

	@Test
	public void aDailyReminderNotifiesWhileItIsOn() throws Exception {
		// Every MediaPlayer created is collected so that the reminder's player can be checked.
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		DataSource sound = DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// Registers the notification sound with a duration of 1000 ms and no preparation delay, so
		// the shadow player can play it.
		ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity settings = open(home(), R.id.settings);
		clickPreference(settings, "reminder");
		((TimePickerDialog) dialog()).updateTime(21, 30);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs().getBoolean("reminder", false));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The picker's 21:30 must become an alarm that repeats each day at that local time.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(21, time.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, time.get(Calendar.MINUTE));

		alarm.operation.send();
		idle();
		assertTrue(players.get(0).isPlaying());
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		Intent started = shadowOf(app).getNextStartedService();
		// Started services are only recorded, so the service is built with the recorded intent and
		// given a start command.
		Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(SplashActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// From here on the sound fails to load; the service must still be started.
		ShadowMediaPlayer.addException(sound, new IOException("no sound"));
		alarm.operation.send();
		idle();
		assertNotNull(shadowOf(app).getNextStartedService());

		clickPreference(settings, "reminder");
		assertFalse(prefs().getBoolean("reminder", true));
		// The earlier alarm's intent is sent again; with the reminder off, it must start no
		// service.
		alarm.operation.send();
		idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
