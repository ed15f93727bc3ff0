/*
 * Checks what MediaAlarmReceiver does when the armed alarm fires, with TestMedia.noon run before
 * each test. goOff builds a Node for 13:00, arms it through RebootReceiverTest.reboot, and starts
 * the receiver with the exact intent the armed PendingIntent holds. It returns whichever activity
 * the receiver started. The tests cover which screen opens (video before picture, and none when
 * neither is set or today is switched off). They also check whether a next-day alarm is armed; in
 * these cases that follows the repeating flag alone.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MediaAlarmReceiverTest {
	private final ShadowAlarmManager m_alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.ALARM_SERVICE));
	private MediaAlarmReceiver m_receiver;

	@Before
	public void atNoon() {
		TestMedia.noon();
	}

	/** Arms the alarm (at 13:00) as the app does, then lets it go off; returns what it opened. */
	private Intent goOff(boolean todayOn, boolean othersOn, boolean repeating, String picture, String video) {
		int[] days = new int[7];
		// Calendar's Sunday is 1; Node's days run Monday to Sunday.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		for (int i = 0; i < 7; i++) {
			// Only today's entry takes todayOn and the other six take othersOn, so a test can
			// switch off just the day it runs on.
			days[i] = (i == today ? todayOn : othersOn) ? 1 : 0;
		}
		ScheduledAlarm armed = RebootReceiverTest.reboot(new Node(RebootReceiverTest.ONE_PM, repeating, "content://ring",
				picture, video, days[0], days[1], days[2], days[3], days[4], days[5], days[6], true, Color.CYAN, true));
		AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Cancelling first leaves the alarm manager empty, so anything scheduled afterwards was
		// armed by the receiver itself.
		alarmManager.cancel(armed.operation);
		// The saved intent is what the alarm would deliver, so the receiver gets every extra the
		// Node was armed with.
		m_receiver = Robolectric.buildActivity(MediaAlarmReceiver.class, shadowOf(armed.operation).getSavedIntent())
				.setup().get();
		assertTrue(m_receiver.isFinishing());
		// Null when the receiver started nothing.
		return shadowOf(m_receiver).getNextStartedActivity();
	}

	private void assertRearmedTomorrow() {
		ScheduledAlarm next = m_alarms.getNextScheduledAlarm();
		// Compared in seconds, hence the division of the trigger time, which is in milliseconds;
		// day 1 means one day ahead.
		assertEquals(RebootReceiverTest.at(RebootReceiverTest.ONE_PM, 1), next.triggerAtTime / 1000);
		Intent intent = shadowOf(next.operation).getSavedIntent();
		assertEquals(MediaAlarmReceiver.class.getName(), intent.getComponent().getClassName());
		assertEquals(MediaAlarm.TAG, intent.getAction());
		// The rearmed intent still carries the Node's values, so the next firing has what it
		// needs.
		assertEquals(Color.CYAN, intent.getIntExtra("blinkColor", 0));
		assertEquals(RebootReceiverTest.ONE_PM, intent.getIntExtra("startTime", -1));
	}

	/** The alarm screen opened, with the media and the alert choices (ringtone, blink, vibrate on). */
	static void assertHandsOver(Intent opened, Class<?> screen, String key, String media, int blinkColor) {
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		assertEquals(media, opened.getStringExtra(key));
		assertEquals("content://ring", opened.getStringExtra("ringtone"));
		assertTrue(opened.getBooleanExtra("blinkOn", false));
		assertEquals(blinkColor, opened.getIntExtra("blinkColor", 0));
		assertTrue(opened.getBooleanExtra("vibrate", false));
	}

	@Test
	public void alarmOpensTheVideoScreenAndRearmsForTomorrow() {
		assertHandsOver(goOff(true, true, true, "content://pic", "content://vid"), MediaAlarmPlayVideo.class, "video",
				"content://vid", Color.CYAN);
		assertRearmedTomorrow();
	}

	@Test
	public void pictureScreenWhenNoVideo() {
		Intent opened = goOff(true, false, false, "content://pic", "");
		assertEquals(MediaAlarmPlayPicture.class.getName(), opened.getComponent().getClassName());
		assertEquals("content://pic", opened.getStringExtra("picture"));
		assertNull(m_alarms.getNextScheduledAlarm());
	}

	@Test
	public void daySwitchedOffShowsNothingButStillRearms() {
		assertNull(goOff(false, true, true, "content://pic", "content://vid"));
		assertRearmedTomorrow();
	}

	@Test
	public void dayOffAndNotRepeatingEndsTheChain() {
		assertNull(goOff(false, true, false, "content://pic", ""));
		assertNull(m_alarms.getNextScheduledAlarm());
	}

	@Test
	public void neitherPictureNorVideoJustFinishes() {
		assertNull(goOff(true, true, true, "", ""));
		assertRearmedTomorrow();
	}
}
