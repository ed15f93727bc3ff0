package com.appspot.sohguanh.MediaAlarmAd;

import android.app.Activity;

/**
 * The launcher screen. TAG names the preferences the alarm is stored in and the alarm's action.
 */
public class MediaAlarm extends Activity {
	public static String TAG = "MediaAlarm";
}
