package com.appspot.sohguanh.MediaAlarmAd;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * This is the receiver class which will be called based on the alarm time
 * It will check to see if any video/picture need to be shown or ringtone need to play
 * 
 */
public class MediaAlarmReceiver extends Activity {
	private static String TAG = "MediaAlarmReceiver";
	/**
	 * This is static so rescheduleNextAlarm can build its intent from it. onCreate points it at
	 * the current instance before init runs.
	 */
	public static Context MediaAlarmReceiver_CONTEXT;
	private Resources m_resources;
	private Vibrator m_vibrator;
	private int m_startTimeInMinutes; // used in calculating next day event schedule for repeating
	private boolean m_repeating;
	private String m_selectedVideo;
	private String m_selectedPicture;
	private String m_selectedRingtone;
	private String m_action;
	private MyVideoView m_videoView;
	private MyImageView m_imageView;
	private MediaPlayer m_player;
	private boolean m_blinkOn;
	private boolean m_vibrate;
	private int m_blinkColor;
	private Button m_btnClose;
	private Button m_btnMuteAlarm;
	/**
	 * For each day flag, 0 turns the alert off on that weekday and any other value leaves it on.
	 */
	private int m_sun;
	private int m_mon;
	private int m_tue;
	private int m_wed;
	private int m_thu;
	private int m_fri;
	private int m_sat;
	private ScrollView m_scrollView;
	
	
	// reschedule next day alert
	private void rescheduleNextAlarm() {
				
		// This builds the same alarm for tomorrow at the stored minute of the day. Every setting
		// is carried along so the next run sees the same configuration. Example: startTime 450
		// gives 07:30 tomorrow, even if today's run fired late.
		Calendar cal = Calendar.getInstance();

		cal.add(Calendar.DATE, 1); // reset calendar to align to next day this time					
		cal.set(Calendar.HOUR_OF_DAY, m_startTimeInMinutes/60);
		cal.set(Calendar.MINUTE, m_startTimeInMinutes%60);
		cal.set(Calendar.SECOND, 0); // always reset seconds to zero!! 

		Intent alarmIntent = new Intent(MediaAlarmReceiver_CONTEXT, MediaAlarmReceiver.class);
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmIntent.setAction(MediaAlarm.TAG);
		// These keys must match the ones init reads from the intent extras. A renamed key silently
		// falls back to init's default on the next run.
		Bundle bundle = new Bundle();
		bundle.putInt("startTime", m_startTimeInMinutes);
		bundle.putBoolean("repeating", m_repeating);
		bundle.putString("ringtone", m_selectedRingtone);
		bundle.putString("picture", m_selectedPicture);
		bundle.putString("video", m_selectedVideo);	
		bundle.putInt("mon", m_mon);
		bundle.putInt("tue", m_tue);
		bundle.putInt("wed", m_wed);
		bundle.putInt("thu", m_thu);
		bundle.putInt("fri", m_fri);
		bundle.putInt("sat", m_sat);
		bundle.putInt("sun", m_sun);
		bundle.putBoolean("blinkOn", m_blinkOn);
		bundle.putInt("blinkColor", m_blinkColor);
		bundle.putBoolean("vibrate", m_vibrate);
		alarmIntent.putExtras(bundle);


		// new request code is required otherwise all PendingIntent will be deemed similar were it ignore any subsequent PendingIntent!
		PendingIntent alarmPendingIntent = PendingIntent.getActivity(MediaAlarmReceiver_CONTEXT, 
				192837 , alarmIntent,PendingIntent.FLAG_CANCEL_CURRENT);		
		// schedule the new alarm for next day this time
		AlarmManager amMediaAlarm = (AlarmManager)getSystemService(ALARM_SERVICE);
		// The request code is fixed and FLAG_CANCEL_CURRENT is used, so a matching PendingIntent
		// from an earlier run is cancelled and replaced. At most one next-day alarm from this path
		// is pending. RTC_WAKEUP wakes the device at that wall-clock time.
		amMediaAlarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmPendingIntent);
	
	}
	
	/**
	 * This reads the DATA column of the first row to get the file path behind a content Uri.
	 * ExifInterface here is given a path, not a Uri.
	 */
	private String getPath(Uri uri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), uri, proj, null, null, null);
		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} finally {
			cursor.close();
		}
		return res;
	}
	
	// This is to explicitly rotate image based on the orientation (EXIF data from original image) / Android Device - this is only for image captured with camera
	private Bitmap getBitmap(String selectedPicture) {
		
		// This returns null when the picture cannot be opened or decoded, because every exception
		// is swallowed. The result is stretched to the full display width and height, so the
		// aspect ratio is not kept.
		Uri uri_pic = Uri.parse(selectedPicture);
		
		Bitmap resizedBitmap = null;
		try {

			// Reference guide:
			/*
			- Android Device (0 = Portrait Normal, 0 = Landscape Normal, 270 = Upside Down Portrait, 90 = Upside down Landscape);						
			- Original EXIF image orientation value (0 = undefined, 1 = Normal, 2 = Flipped Horizontal About center, 3 = (Rotated 180 degree), 4 = Flipped Vertical About Center, 5 = Transpose Flipped (T symmetry from top left corner) i.e. 90 degree rotation + flip on centre axis, 6 = Rotate 90 degree, 7 = Flip+Rotate 90 degree i.e. RotatedCCW 90 + Flip on centre axis, 8 = Rotated CCW 90 degree)
			- Camera Type (back/front/null); 
			*/
			
			int display_mode = 0;
	
			// Only ROTATION_270 changes the result below, and only for EXIF orientation 1.
			final int rotation = getWindowManager().getDefaultDisplay().getRotation();
			
			switch(rotation) {
			case Surface.ROTATION_0: // This is display orientation
				display_mode = 0;
				break;

			case Surface.ROTATION_90: // This is display orientation
				display_mode = 90;
				break;

			case Surface.ROTATION_180: // This is display orientation
				display_mode = 180;
				break;

			case Surface.ROTATION_270: // This is display orientation
				display_mode = 270;
				break;

			default:
				break;
			}
					
			
			boolean cameraFaceBack = true;
						
			String orientation = null;
			// Read the EXIF orientation of the original file
			try {
				// If the path lookup or EXIF read throws an IOException, orientation stays null
				// and the final else branch only scales. Other exceptions from getPath reach the
				// outer catch, and the method then returns null.
				ExifInterface exif = new ExifInterface(getPath(uri_pic));
				orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			}
			catch(IOException e) {
				// do nothing, just set to default orientation value
			}
			
			float imageHeightPct = 1.0F;  // fraction of the screen height used for the bitmap
			
		
			// To reduce memory usage of our heap, we need to read the picture size first, then use inSampleSize to create smaller bitmap of the original

	        // Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true; // this is key to just get decode of image size! i.e. no image (to allocate real memory for image) is created!
		   	
	        // Two streams are opened. This one is consumed by the bounds-only pass, and a fresh
	        // one feeds the real decode.
	        InputStream is = getContentResolver().openInputStream(uri_pic);
	        BitmapFactory.decodeStream(is, null, o);
	        is.close();

	        // Oversized images are halved in each dimension before the matrix scaling. Example:
	        // 4000x3000 decodes as 2000x1500, a quarter of the pixels. Only a single step of 2 is
	        // used, however large the image is.
	        if(o.outWidth > getWindowManager().getDefaultDisplay().getWidth() || o.outHeight > getWindowManager().getDefaultDisplay().getHeight()) {
	        	o.inSampleSize = 2; // resize to quarter the original size
	        }		
	        else {
	        	o.inSampleSize = 1; // keep to same size as original
	        }


	        // Decode bitmap with inSampleSize set
	        o.inJustDecodeBounds = false;
		
	        is = getContentResolver().openInputStream(uri_pic);
	        // Null means the stream did not hold a decodable image, and the method then returns
	        // null.
	        Bitmap bmOrg = BitmapFactory.decodeStream(is, null, o);
	        is.close();
	        
	        if(bmOrg == null) {
                is = null;
                bmOrg = null;			        	
	        }
	        else {
				is = null;
	        
				// These sizes are those of the sampled bitmap, not of the original file.
				int width = bmOrg.getWidth();
		        int height = bmOrg.getHeight();
	        
		        Matrix matrix = new Matrix();
	        
		        // orientation is the raw EXIF string. Putting the literal on the left also handles
		        // a null value.
		        if("1".equals(orientation)) { // Orig is Normal orientation							
		        	float scaleWidth = ((float) getWindowManager().getDefaultDisplay().getWidth()) / width;
		        	float scaleHeight = (getWindowManager().getDefaultDisplay().getHeight() * imageHeightPct) / height;
								
					if(cameraFaceBack) {
			        	if(display_mode == 270) {
			        		// The pivot is the display centre. createBitmap shifts the transformed
			        		// result so that it starts at 0,0, so the pivot does not move the
			        		// output.
			        		matrix.postRotate(180F, getWindowManager().getDefaultDisplay().getWidth()/2, getWindowManager().getDefaultDisplay().getHeight()/2); // apply a rotate 180deg
			        	}
			        	// The scale is post-applied so it acts on the already rotated or flipped
			        	// image, in screen axes.
			        	matrix.postScale(scaleWidth, scaleHeight); // add a scale
					}
					else {
			        	if(display_mode == 270) {
			        		matrix.preRotate(180, getWindowManager().getDefaultDisplay().getWidth()/2, getWindowManager().getDefaultDisplay().getHeight()/2); // apply a rotate 180deg
			        	}
			        	// preScale puts the flip before the rotation already in the matrix, so the
			        	// image is flipped first and then rotated.
			        	matrix.preScale(-1F, 1F); //Flip horizontal
			        	matrix.postScale(scaleWidth, scaleHeight); // add a scale
					}
								        		
		        	resizedBitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);		        	
		        }
		        else if("2".equals(orientation)) { // Orig is Flip Horizontal (about center)						
		        	float scaleWidth = ((float) getWindowManager().getDefaultDisplay().getWidth()) / width;
		        	float scaleHeight = (getWindowManager().getDefaultDisplay().getHeight() * imageHeightPct) / height;
								
					if(cameraFaceBack) {
			        	matrix.preScale(-1F, 1F); //Flip horizontal
					}
		        	matrix.postScale(scaleWidth, scaleHeight); // add a scale
								        		
		        	resizedBitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);		        			
		        }
		        else if("3".equals(orientation)) { // Orig is Rotated 180 degree		        						        	

		        	float scaleWidth = ((float) getWindowManager().getDefaultDisplay().getWidth()) / width;
		        	float scaleHeight = (getWindowManager().getDefaultDisplay().getHeight() * imageHeightPct) / height;
		        		
					if(cameraFaceBack) {							
		        		matrix.postRotate(180F); // add a rotate 180deg
					}
					else {		
						matrix.preScale(1F, -1F); //Flip Vertical
					}
	    		
		        	matrix.postScale(scaleWidth, scaleHeight); // add a scale			                			                
		        	resizedBitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);		        			
		        }
		        else if("4".equals(orientation)) { // Orig is Flip Vertical Center
		        	float scaleWidth = ((float) getWindowManager().getDefaultDisplay().getWidth()) / width;
		        	float scaleHeight = (getWindowManager().getDefaultDisplay().getHeight() * imageHeightPct) / height;
								
					if(cameraFaceBack) {
			        	matrix.preScale(1F, -1F); // apply a Flip Vertical
					}
					else {
						matrix.preScale(1F, -1F); // apply a Flip Vertical 
						matrix.preScale(-1F, 1F); //Flip horizontal
					}			        	
			        matrix.postScale(scaleWidth, scaleHeight); // add a scale
		        	resizedBitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);		        			     
		        }
		        else if("5".equals(orientation)) { // Orig is Transpose - Flipped (T symmetry from top left corner) i.e. 90 degree rotation + flip on centre axis					        	
		        	// In the 90-degree cases the bitmap's height becomes the on-screen width.
		        	// Example: a 2000x1500 bitmap on a 480x800 display gives scaleWidth 480/1500 =
		        	// 0.32 and scaleHeight 800/2000 = 0.4, which yields 480x800 after rotation.
		        	float scaleWidth = ((float) getWindowManager().getDefaultDisplay().getWidth()) / height; // take note to reverse origianl height/width!
		        	float scaleHeight = (getWindowManager().getDefaultDisplay().getHeight() * imageHeightPct) / width;
		        		
					if(cameraFaceBack) {
						matrix.preRotate(90F); //apply 90 degree rotation
						matrix.postScale(-1F, 1F); //Flip horizontal
					}
					else {
		        		matrix.preRotate(-90F); //apply -90 degree rotation
					}
	    		
		        	matrix.postScale(scaleWidth, scaleHeight); // add a scale			                			                
		        	resizedBitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);		        			
		        }
		        else if("6".equals(orientation)) { // Orig is Rotate 90 degree			           
		        	float scaleWidth = ((float) getWindowManager().getDefaultDisplay().getWidth()) / height; // take note to reverse origianl height/width!
		        	float scaleHeight = (getWindowManager().getDefaultDisplay().getHeight() * imageHeightPct) / width;
		        		
					if(cameraFaceBack) {
						matrix.postRotate(90F); //apply 90 degree rotation
					}
					else {
		        		matrix.preRotate(-90F); //apply -90 degree rotation
		        		matrix.postScale(-1F, 1F); //Flip horizontal
		        	}
	    		
		        	matrix.postScale(scaleWidth, scaleHeight); // add a scale			                			                
		        	resizedBitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);		        			
		        }
		        else if("7".equals(orientation)) { // Orig is Flip Vertical and rotate 90 degree
		        	float scaleWidth = ((float) getWindowManager().getDefaultDisplay().getWidth()) / height; // take note to reverse origianl height/width!
		        	float scaleHeight = (getWindowManager().getDefaultDisplay().getHeight() * imageHeightPct) / width;
		        		
					if(cameraFaceBack) {
						matrix.preRotate(270F);
						matrix.postScale(-1F, 1F); //Flip horizontal
					}
					else {
		        		matrix.preRotate(90F); //apply 90 degree rotation
		        	}
	    		
		        	matrix.postScale(scaleWidth, scaleHeight); // add a scale			                			                
		        	resizedBitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);		        			
		        }
		        else if("8".equals(orientation)) { // Orig is Rotate -90 degree
		        	float scaleWidth = ((float) getWindowManager().getDefaultDisplay().getWidth()) / height; // take note to reverse origianl height/width!
		        	float scaleHeight = (getWindowManager().getDefaultDisplay().getHeight() * imageHeightPct) / width;
		        		
					if(cameraFaceBack) {
		        		matrix.postRotate(270F); //apply 270 degree rotation (aka, -90 degree rotation)
					}
					else {
		        		matrix.preRotate(90F); //apply 90 degree rotation
		        		matrix.postScale(-1F, 1F); //Flip horizontal
					}
	    		
		        	matrix.postScale(scaleWidth, scaleHeight); // add a scale			                			                
		        	resizedBitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);		        			
		        }
		        else { // Orig is not included
		        	float scaleWidth = ((float) getWindowManager().getDefaultDisplay().getWidth()) / width;
		        	float scaleHeight = (getWindowManager().getDefaultDisplay().getHeight() * imageHeightPct) / height;		        		
		        	
		        	matrix.postScale(scaleWidth, scaleHeight); // add a scale
		        	resizedBitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);
		        }
		        
		        // ensure that we recycle and release the bitmap to release memory resource!!
		        bmOrg.recycle();
	        }
        }
		catch (FileNotFoundException e) {
			// Do nothing
		}
		catch (IOException e) {
			// Do nothing
		}    
		catch (Exception e) {
			// Do nothing
		}
        return resizedBitmap;
	}
	
	
	// init the screen
	private void init(Bundle savedInstanceState) {
						
        // Settings come from one of two sources. A saved state means the activity is being
        // recreated, so the day check and the rescheduling are skipped and no second alarm is set.
        // Otherwise settings come from the alarm intent and today is checked against the day
        // flags.
        m_vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		if(savedInstanceState != null) {
			m_startTimeInMinutes = savedInstanceState.getInt("startTime");
			m_repeating = savedInstanceState.getBoolean("repeating");
			m_selectedRingtone = savedInstanceState.getString("ringtone");
			m_selectedPicture = savedInstanceState.getString("picture");
			m_selectedVideo = savedInstanceState.getString("video");
			m_mon= savedInstanceState.getInt("mon");
			m_tue= savedInstanceState.getInt("tue");
			m_wed= savedInstanceState.getInt("wed");
			m_thu= savedInstanceState.getInt("thu");
			m_fri= savedInstanceState.getInt("fri");
			m_sat= savedInstanceState.getInt("sat");
			m_sun= savedInstanceState.getInt("sun");
			m_blinkOn= savedInstanceState.getBoolean("blinkOn");
			m_blinkColor= savedInstanceState.getInt("blinkColor");
			m_vibrate= savedInstanceState.getBoolean("vibrate");
		}
		else {
			Intent myIntent = getIntent(); 
			m_action = myIntent.getAction();									
			
			final Bundle bundle = myIntent.getExtras();
			// These defaults match MediaAlarmStore: all days on, blink and vibrate off.
			m_startTimeInMinutes = bundle.getInt("startTime", 0); // in minutes
			m_repeating = bundle.getBoolean("repeating", false);
			m_selectedRingtone = bundle.getString("ringtone");
			m_selectedPicture = bundle.getString("picture");
			m_selectedVideo = bundle.getString("video");
			m_mon = bundle.getInt("mon", 1); // by default
			m_tue = bundle.getInt("tue", 1); // by default			
			m_wed = bundle.getInt("wed", 1); // by default
			m_thu = bundle.getInt("thu", 1); // by default
			m_fri = bundle.getInt("fri", 1); // by default
			m_sat = bundle.getInt("sat", 1); // by default
			m_sun = bundle.getInt("sun", 1); // by default
			m_blinkOn = bundle.getBoolean("blinkOn", false);
			m_blinkColor = bundle.getInt("blinkColor", 0); // by default
			m_vibrate = bundle.getBoolean("vibrate", false);
			
			
			
			// check to see if we have to display alert based on selected day
			boolean bAlert = true;
	        Calendar calendar = Calendar.getInstance();
	        
	        // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7.
	        int i = calendar.get(Calendar.DAY_OF_WEEK);
	        if(i == Calendar.MONDAY) {
	        	if(m_mon == 0) { // OFF
	        		bAlert = false;
	        	}
	        }
	        else if(i == Calendar.TUESDAY) {
	        	if(m_tue == 0) { // OFF
	        		bAlert = false;
	        	}
	        }
	        else if(i == Calendar.WEDNESDAY) {
	        	if(m_wed == 0) { // OFF
	        		bAlert = false;
	        	}
	        }
	        else if(i == Calendar.THURSDAY) {
	        	if(m_thu == 0) { // OFF
	        		bAlert = false;
	        	}
	        }
	        else if(i == Calendar.FRIDAY) {
	        	if(m_fri == 0) { // OFF
	        		bAlert = false;
	        	}
	        }
	        else if(i == Calendar.SATURDAY) {
	        	if(m_sat == 0) { // OFF
	        		bAlert = false;
	        	}
	        }			       
	        else if(i == Calendar.SUNDAY) {
	        	if(m_sun == 0) { // OFF						
	        		bAlert = false;
	        	}
	        }
			if(!bAlert) {
				System.out.println("No alert for i: " + i);

				// A repeating alarm reschedules itself even on a day that is switched off. Without
				// this, the daily chain would stop at the first day that is off. Both branches
				// reschedule before anything is shown.
				if(m_repeating) { // Verify that I'm a repeating alert, if so, reschedule my next day's alert
					rescheduleNextAlarm();
				}
				
				// Finishing here shows nothing, and the return keeps the media hand-off below from
				// running.
				finish();
				return;
			}
			else {
				System.out.println("Yes alert for i: " + i);								
				if(m_repeating) { // Verify that I'm a repeating alert, if so, reschedule my next day's alert
					rescheduleNextAlarm();
				}
			}
		}

		m_resources = getResources();
		
	   	m_scrollView = new ScrollView(this);
	   	
	   	// Determine which media to show: video takes precedence over picture
	    if (m_selectedVideo != null && (!m_selectedVideo.equalsIgnoreCase(""))) { // handle video
			
			Intent intent = new Intent();
			intent.setClass(this, MediaAlarmPlayVideo.class);
			// Only the media and alert options are passed on. The day flags and the repeat setting
			// are already handled here.
			Bundle extras = new Bundle();
			extras.putString("ringtone", m_selectedRingtone);
			extras.putString("video", m_selectedVideo);
			extras.putBoolean("blinkOn", m_blinkOn);
			extras.putInt("blinkColor", m_blinkColor);
			extras.putBoolean("vibrate", m_vibrate);
			intent.putExtras(extras);
			startActivity(intent);
			// This activity finishes right after handing off, so it never shows a screen of its
			// own.
			finish();			
	    }
	    else if (m_selectedPicture != null && (!m_selectedPicture.equalsIgnoreCase(""))) { // handle image
	    	Intent intent = new Intent();
	    	intent.setClass(this, MediaAlarmPlayPicture.class);
	    	Bundle extras = new Bundle();
			extras.putString("ringtone", m_selectedRingtone);
			extras.putString("picture", m_selectedPicture);
			extras.putBoolean("blinkOn", m_blinkOn);
			extras.putInt("blinkColor", m_blinkColor);
			extras.putBoolean("vibrate", m_vibrate);

			intent.putExtras(extras);
	    	
			startActivity(intent);
			finish();
	    }
	    else { // neither video nor picture selected
	    	finish();
	    	return;
	    }
	}

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before init because rescheduleNextAlarm builds its intent and PendingIntent
        // from this static context.
        MediaAlarmReceiver_CONTEXT = this;      
        // This must come before any content view is set, which is why it precedes init.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);      
        // These flags let the alarm show over the lock screen, turn the screen on and keep it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
        		WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
        		WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON );	
        init(savedInstanceState); // do init        
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match the savedInstanceState reads in init. m_action is not saved, so it
		// stays null after recreation.
		super.onSaveInstanceState(outState);
		// save the state before Activity is pause/destroyed!		
		outState.putInt("startTime", m_startTimeInMinutes);
		outState.putBoolean("repeating", m_repeating);
		outState.putString("ringtone", m_selectedRingtone);
		outState.putString("picture", m_selectedPicture);
		outState.putString("video", m_selectedVideo);
		outState.putInt("mon", m_mon);
		outState.putInt("tue", m_tue);
		outState.putInt("wed", m_wed);
		outState.putInt("thu", m_thu);
		outState.putInt("fri", m_fri);
		outState.putInt("sat", m_sat);
		outState.putInt("sun", m_sun);
		outState.putBoolean("blinkOn", m_blinkOn);
		outState.putInt("blinkColor", m_blinkColor);
		outState.putBoolean("vibrate", m_vibrate);
	}

	
	@Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onPause() {        	    
        super.onPause();
    }
    
	@Override
    public void onResume() {	    
        super.onResume();
    }    
    
	@Override
    public void onDestroy() {        
        
        super.onDestroy();
    }

}
