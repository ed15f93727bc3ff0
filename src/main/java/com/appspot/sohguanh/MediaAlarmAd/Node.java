/*
 * Plain holder for one alarm's settings: the constructor copies each argument into a public field,
 * with no checks or defaults, and callers read and write those fields directly. The seven day
 * values are ints, one per weekday, and null strings pass through unchanged.
 */
package com.appspot.sohguanh.MediaAlarmAd;

/* 
 *  Node accumulates all the inputs from the user for one alarm.
 */
public class Node
{
	public int m_startTimeInMinutes;
	public boolean m_repeating;
	public String m_selectedRingtone;
	public String m_selectedPicture;
	public String m_selectedVideo;
	public int m_mon, m_tue, m_wed, m_thu, m_fri, m_sat, m_sun;
	public boolean m_blinkOn;
	public int m_blinkColor;
	public boolean m_vibrate;		
	
	public Node(int startTimeInMinutes, boolean repeating, String ringtone, String picture, String video, 
				int mon, int tue, int wed, int thu, int fri, int sat, int sun, 
				boolean blinkOn, int blinkColor, boolean vibrate)
	{
		m_startTimeInMinutes = startTimeInMinutes;
		m_repeating = repeating;
		m_selectedRingtone = ringtone;
		m_selectedPicture = picture;
		m_selectedVideo = video;
		m_mon = mon;
		m_tue = tue;
		m_wed = wed;
		m_thu = thu;
		m_fri = fri;
		m_sat = sat;
		m_sun = sun;	
		m_blinkOn = blinkOn; 
		m_blinkColor = blinkColor;
		m_vibrate = vibrate;	
	}
}
