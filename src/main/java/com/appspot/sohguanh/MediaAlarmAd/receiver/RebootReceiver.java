package com.appspot.sohguanh.MediaAlarmAd.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appspot.sohguanh.MediaAlarmAd.MediaAlarm;
import com.appspot.sohguanh.MediaAlarmAd.MediaAlarmReceiver;
import com.appspot.sohguanh.MediaAlarmAd.MediaAlarmStore;
import com.appspot.sohguanh.MediaAlarmAd.Node;

import java.util.Calendar;

/**
 * Re-arms the stored alarm after boot, since alarms set with AlarmManager do not survive a reboot.
 */
public class RebootReceiver extends BroadcastReceiver {

	private AlarmManager m_alarmManager;
	private MediaAlarmStore m_store;

	/**
	 * Created on first use and reused afterwards.
	 */
	private MediaAlarmStore getStore(Context context) {

		if (m_store == null) {
			m_store = new MediaAlarmStore(
					context.getSharedPreferences(MediaAlarm.TAG,
							Context.MODE_PRIVATE));
		}
		return m_store;
	}

	private AlarmManager getAlarmManager(Context context) {
		if (m_alarmManager == null) {
			m_alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
		}
		return m_alarmManager;
	}

	public boolean scheduleNextDay(int startTimeInMinutes) {
		// if start time in minutes is not after the current time then schedule
		// next day
		Calendar c = Calendar.getInstance();
		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// Minutes since midnight, e.g. 14:05 gives 845.
		int currentTimeInMinutes = (60 * hourOfDay) + minute;
		// An equal minute counts as passed, e.g. a start of 480 (08:00) read at 08:00 returns
		// true.
		return (startTimeInMinutes <= currentTimeInMinutes);

	}

	public void rescheduleNextAlarm(Context context, Node node,
			boolean scheduleNextDay) {
		// re-schedule alarm for current day or next day
		Calendar cal = Calendar.getInstance();

		// next day scheduling?
		if (scheduleNextDay) {
			// The day is added before the fields are set, so Calendar rolls over month and year
			// ends.
			cal.add(Calendar.DATE, 1);
		}

		// Minutes since midnight become hour and minute, e.g. 510 gives 08:30.
		cal.set(Calendar.HOUR_OF_DAY, node.m_startTimeInMinutes / 60);
		cal.set(Calendar.MINUTE, node.m_startTimeInMinutes % 60);
		cal.set(Calendar.SECOND, 0);

		Intent intent = new Intent(context, MediaAlarmReceiver.class); // an Intent to the MediaAlarmReceiver handler
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(MediaAlarm.TAG);
		Bundle bundle = new Bundle();
		bundle.putInt("startTime", node.m_startTimeInMinutes);
		bundle.putBoolean("repeating", node.m_repeating);
		bundle.putString("ringtone", node.m_selectedRingtone);
		bundle.putString("picture", node.m_selectedPicture);
		bundle.putString("video", node.m_selectedVideo);
		bundle.putInt("mon", node.m_mon);
		bundle.putInt("tue", node.m_tue);
		bundle.putInt("wed", node.m_wed);
		bundle.putInt("thu", node.m_thu);
		bundle.putInt("fri", node.m_fri);
		bundle.putInt("sat", node.m_sat);
		bundle.putInt("sun", node.m_sun);
		bundle.putBoolean("blinkOn", node.m_blinkOn);
		bundle.putInt("blinkColor", node.m_blinkColor);
		bundle.putBoolean("vibrate", node.m_vibrate);
		intent.putExtras(bundle);
		// FLAG_CANCEL_CURRENT with the fixed request code replaces any pending intent with the
		// same code and matching intent, so only one such alarm stays armed.
		PendingIntent sender = PendingIntent.getActivity(context, 192837,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		getAlarmManager(context).set(
				AlarmManager.RTC_WAKEUP, // so wake up if it is a sleep
				cal.getTimeInMillis(), sender);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcast receive ACTION=“android.intent.action.BOOT_COMPLETED”
		System.out.println("receive BOOT_COMPLETED from Android");

		MediaAlarmStore store = getStore(context);
		Node node = store.getFromStore();
		if (node != null) {
			boolean scheduleNextDay = scheduleNextDay(node.m_startTimeInMinutes);
			// A non-repeating alarm whose time already passed today is dropped, not moved to
			// tomorrow.
			if (scheduleNextDay && node.m_repeating) {
				// if minute time is not after current minute then means current
				// day missed
				// schedule for next day if is repeating alarm
				rescheduleNextAlarm(context, node, true);
			} else if (!scheduleNextDay) {
				// if minute time is more than current minute then means current
				// day have not passed
				// and schedule alarm for today regardless whether repeating or
				// non-repeating
				rescheduleNextAlarm(context, node, false);
			}
			/**
			 * next scenario is when scheduleNextDay==true and currentRepeating
			 * is false do nothing since it is not repeating alarm and today has
			 * already passed
			 */
		}

	}

}
