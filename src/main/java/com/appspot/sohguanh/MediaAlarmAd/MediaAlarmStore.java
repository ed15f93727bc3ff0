/*
 * Persists one alarm's settings in a SharedPreferences file. The constructor opens a single
 * editor; putToStore writes a Node's fields under fixed keys and commits them, and getFromStore
 * rebuilds a Node from those keys, filling defaults for any key not yet saved. Callers can
 * register listeners to hear when these keys change.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * This class act as wrapper for persisting data onto disk
 * 
 *
 */
public class MediaAlarmStore {
	private static String TAG = "MediaAlarmStore";
	private SharedPreferences m_appInfo;
	/**
	 * One editor, created in the constructor, is reused for every write, so edits queued on it
	 * stay pending until writeToDisk commits them.
	 */
	private SharedPreferences.Editor m_appInfoEditor;	
	private Map<String, ?> m_mapAppInfo;
	
	public MediaAlarmStore(SharedPreferences pref) {		
		m_appInfo = pref; 	
		m_appInfoEditor = m_appInfo.edit();
	}
	
	
	/**
	 * commit writes the pending edits synchronously on the calling thread.
	 */
	public void writeToDisk() {		
		m_appInfoEditor.commit();
	}	

	/**
	 * Each call overwrites all fifteen keys and then commits, so the last Node saved replaces the
	 * whole stored alarm.
	 */
	public void putToStore(Node node) {
		m_appInfoEditor.putInt("startTimeInMinutes", node.m_startTimeInMinutes);
		m_appInfoEditor.putBoolean("repeating", node.m_repeating);
		m_appInfoEditor.putString("ringtone", node.m_selectedRingtone);
		m_appInfoEditor.putString("picture", node.m_selectedPicture);
		m_appInfoEditor.putString("video", node.m_selectedVideo);
		m_appInfoEditor.putInt("mon", node.m_mon);
		m_appInfoEditor.putInt("tue", node.m_tue);
		m_appInfoEditor.putInt("wed", node.m_wed);
		m_appInfoEditor.putInt("thu", node.m_thu);
		m_appInfoEditor.putInt("fri", node.m_fri);
		m_appInfoEditor.putInt("sat", node.m_sat);
		m_appInfoEditor.putInt("sun", node.m_sun);
		m_appInfoEditor.putBoolean("blinkOn", node.m_blinkOn);
		m_appInfoEditor.putInt("blinkColor", node.m_blinkColor);
		m_appInfoEditor.putBoolean("vibrate", node.m_vibrate);		
		writeToDisk();
	}
	
	
	/**
	 * With nothing stored yet, this returns a start of minute 0, no repeat, empty media strings,
	 * all seven days set to 1 (on), blinking off with color 0, and no vibration.
	 */
	public Node getFromStore() {
		int startTimeInMinutes = m_appInfo.getInt("startTimeInMinutes", 0);
		boolean repeating = m_appInfo.getBoolean("repeating", false);
		String selectedRingtone = m_appInfo.getString("ringtone", "");
		String selectedPicture = m_appInfo.getString("picture", "");
		String selectedVideo = m_appInfo.getString("video", "");
		
		int mon = m_appInfo.getInt("mon", 1);
		int tue = m_appInfo.getInt("tue", 1);
		int wed = m_appInfo.getInt("wed", 1);
		int thu = m_appInfo.getInt("thu", 1);
		int fri = m_appInfo.getInt("fri", 1);
		int sat = m_appInfo.getInt("sat", 1);
		int sun = m_appInfo.getInt("sun", 1);
		
		boolean blinkOn = m_appInfo.getBoolean("blinkOn", false);
		int blinkColor = m_appInfo.getInt("blinkColor", 0);
		
		boolean vibrate = m_appInfo.getBoolean("vibrate", false);

		return new Node(startTimeInMinutes, repeating, selectedRingtone, selectedPicture, selectedVideo, mon, tue, wed, thu, fri, sat, sun, blinkOn, blinkColor, vibrate);
	}
	

	/**
	 * The listener fires on key changes in this preference file, such as the commit at the end of
	 * putToStore.
	 */
	public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		m_appInfo.registerOnSharedPreferenceChangeListener(listener);		
	}


	public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		m_appInfo.unregisterOnSharedPreferenceChangeListener(listener);		
	}	
	
}
