/*
 * Robolectric tests of re-arming on boot: each stores one alarm node in the MediaAlarm.TAG
 * preferences, broadcasts BOOT_COMPLETED and reads back what the shadow AlarmManager scheduled.
 * The clock is set to about noon before every test, so 1 PM is still ahead and 11 AM has passed.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class RebootReceiverTest {
	/**
	 * Start times are minutes since midnight: 13 * 60 = 780 and 11 * 60 = 660.
	 */
	static final int ONE_PM = 13 * 60, ELEVEN_AM = 11 * 60;

	@Before
	public void atNoon() {
		TestMedia.noon();
	}

	/** Stores the alarm and boots: the reboot receiver re-arms it; returns the armed alarm or null. */
	static ScheduledAlarm reboot(Node node) {
		Context context = RuntimeEnvironment.getApplication();
		new MediaAlarmStore(context.getSharedPreferences(MediaAlarm.TAG, Context.MODE_PRIVATE)).putToStore(node);
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper; without idling it, the receiver has not
		// run and nothing is scheduled.
		shadowOf(Looper.getMainLooper()).idle();
		// This is null when nothing is scheduled, which the dropped-alarm test relies on.
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	static Node node(int startTime, boolean repeating) {
		// Only the start time and the repeat flag vary; the URIs, the alternating day flags, the
		// magenta colour and the true flags are what the first test reads back from the intent
		// extras.
		return new Node(startTime, repeating, "content://ring", "content://pic", "content://vid", 1, 0, 1, 0, 1, 0, 1,
				true, Color.MAGENTA, true);
	}

	/** Seconds since the epoch at the minute of the day, days from today. */
	static long at(int minuteOfDay, int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, days);
		cal.set(Calendar.HOUR_OF_DAY, minuteOfDay / 60);
		cal.set(Calendar.MINUTE, minuteOfDay % 60);
		cal.set(Calendar.SECOND, 0);
		// MILLISECOND is never cleared, so both sides are compared in whole seconds; at(660, 1) is
		// tomorrow at 11:00:00.
		return cal.getTimeInMillis() / 1000;
	}

	@Test
	public void startStillAheadIsArmedTodayWithTheStoredAlarm() {
		ScheduledAlarm alarm = reboot(node(ONE_PM, false));
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(at(ONE_PM, 0), alarm.triggerAtTime / 1000);
		ShadowPendingIntent pending = shadowOf(alarm.operation);
		assertTrue(pending.isActivity());
		assertEquals(192837, pending.getRequestCode());
		Intent intent = pending.getSavedIntent();
		assertEquals(MediaAlarmReceiver.class.getName(), intent.getComponent().getClassName());
		assertEquals(MediaAlarm.TAG, intent.getAction());
		assertEquals(ONE_PM, intent.getIntExtra("startTime", -1));
		assertEquals("content://ring", intent.getStringExtra("ringtone"));
		assertEquals("content://vid", intent.getStringExtra("video"));
		assertEquals(0, intent.getIntExtra("tue", -1));
		assertEquals(1, intent.getIntExtra("sun", -1));
		assertEquals(Color.MAGENTA, intent.getIntExtra("blinkColor", 0));
		assertTrue(intent.getBooleanExtra("vibrate", false));
	}

	@Test
	public void passedAndRepeatingIsArmedTomorrow() {
		// At noon 11 AM has passed, so a repeating alarm moves to the same minute tomorrow.
		assertEquals(at(ELEVEN_AM, 1), reboot(node(ELEVEN_AM, true)).triggerAtTime / 1000);
	}

	@Test
	public void passedAndNotRepeatingIsDropped() {
		assertNull(reboot(node(ELEVEN_AM, false)));
	}
}
