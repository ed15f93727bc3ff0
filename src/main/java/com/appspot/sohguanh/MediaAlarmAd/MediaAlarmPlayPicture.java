/*
 * Shows an alarm screen with a chosen picture while a ringtone loops, the device vibrates and the
 * background blinks, as set by the launching intent or by restored state. onCreate sets up the ad
 * SDKs and the layout, then init reads the settings, loads the picture, wires the mute and close
 * buttons and starts sound, vibration and blinking. The ringtone plays through one lazily created
 * MediaPlayer, shared by playRingtone, the mute button and cleanUp. Its listeners restart it on
 * completion, so it loops until stopped. onDestroy shows an ad from one randomly chosen network,
 * then cancels vibration and releases the player.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appbrain.AppBrain;
import com.apptracker.android.track.AppTracker;
import com.mobfox.sdk.bannerads.Banner;
import com.mobfox.sdk.interstitialads.InterstitialAd;
import com.mobfox.sdk.interstitialads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.Random;

public class MediaAlarmPlayPicture extends Activity {

	/**
	 * Ringtone and picture are URI strings, where null or empty means none. With the three fields
	 * below they make up the state written in onSaveInstanceState.
	 */
	private String m_selectedRingtone = null;
	private String m_selectedPicture = null;
	private boolean m_blinkOn;
	private boolean m_vibrate;
	private int m_blinkColor;
	/**
	 * Created on first use by getMediaPlayer and released in cleanUp; the mute button only stops
	 * and resets it.
	 */
	private MediaPlayer m_player = null;
	private  ImageView m_imageView = null;
	private PowerManager m_pm;
	/**
	 * Held only during init to wake the screen, and released at the end of init.
	 */
	private PowerManager.WakeLock m_wakeLock;
	private Vibrator m_vibrator;
	private Resources m_resources;
	private static String TAG = "PlayInfinitePlayVideo";
	private Button m_btnMuteAlarm,m_btnClose;
	/**
	 * Created in init. onDestroy may load it, and its listener shows it once loaded.
	 */
	private InterstitialAd mobfoxInterstitial;
	private Banner adView2;
	
	/**
	 * Prepares asynchronously on the ring stream, so the ringer volume applies, and the prepared
	 * listener starts playback. Any exception is only printed, so the alarm stays silent while the
	 * screen still works.
	 */
	private void playRingtone() {
		try {
			getMediaPlayer().setAudioStreamType(AudioManager.STREAM_RING);
			getMediaPlayer().setDataSource(getApplicationContext(), Uri.parse(m_selectedRingtone));
			getMediaPlayer().prepareAsync();
		} catch (IllegalArgumentException e) {
			System.out.println("IllegalArgumentException:" + e.getMessage());
		} catch (IllegalStateException e) {
			System.out.println("IllegalStateException:" + e.getMessage());
		} catch (IOException e) {
			System.out.println("IOException:" + e.getMessage());
		} catch (Exception ee) {
			System.out.println("Exception:" + ee.getMessage());
		}
	}
	
	/**
	 * Creates the player once and reuses it after that. Starting again on completion makes the
	 * ringtone loop indefinitely, and starting on prepare pairs with prepareAsync in playRingtone.
	 */
	private MediaPlayer getMediaPlayer() {
		if (m_player == null) {
			m_player = new MediaPlayer();
			m_player.setOnCompletionListener(new OnCompletionListener() {				
				public void onCompletion(MediaPlayer mp) {
					m_player.start();
				}
			});			
	        m_player.setOnPreparedListener(new OnPreparedListener() {
	            public void onPrepared(MediaPlayer mp) {
	            	m_player.start();
	            }
	        });
		}
		return m_player;
	}

	/**
	 * Used by the mute button. stop ends the completion loop and reset returns the player to idle,
	 * so it can't play again without a new data source. Errors are swallowed.
	 */
	private void stopMediaPlayer() {
		try {
			if (getMediaPlayer() != null) {
				if (getMediaPlayer().isPlaying()) {
					getMediaPlayer().stop();
				}
				getMediaPlayer().reset();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Called from cleanUp at destroy; after release the player can't be reused. Errors are
	 * swallowed.
	 */
	private void releaseMediaPlayer() {
		try {
			if (getMediaPlayer() != null) {
				if (getMediaPlayer().isPlaying()) {
					getMediaPlayer().stop();
				}
				getMediaPlayer().release();
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Must run after setContentView because it looks up views. Settings come from saved state on
	 * recreation and otherwise from intent extras under the same keys. Missing booleans default to
	 * false and the color defaults to 0.
	 */
	private void init(Bundle savedInstanceState) {
		m_resources = getResources();
		m_vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		m_imageView = (ImageView)findViewById(R.id.imageView);
		if (savedInstanceState != null) {
			m_selectedRingtone = savedInstanceState.getString("ringtone");
			m_selectedPicture = savedInstanceState.getString("picture");
			m_blinkOn =  savedInstanceState.getBoolean("blinkOn", false);
			m_blinkColor = savedInstanceState.getInt("blinkColor", 0);
			m_vibrate =  savedInstanceState.getBoolean("vibrate", false);			
		} else {
			Bundle extras = getIntent().getExtras();
			m_selectedRingtone = extras.getString("ringtone");
			m_selectedPicture = extras.getString("picture");
			m_blinkOn =  extras.getBoolean("blinkOn",false);
			m_blinkColor = extras.getInt("blinkColor", 0);
			m_vibrate =  extras.getBoolean("vibrate",false);
		}
		if (m_selectedPicture != null && !m_selectedPicture.equalsIgnoreCase("")) {
			// Decoding is posted to the view's message queue so it runs after the current setup. A
			// null bitmap leaves the view as it is.
			m_imageView.post(new Runnable() {				
				public void run() {
					Bitmap bitmap = MyBitmapUtil.getBitmap(m_selectedPicture, getContentResolver(), getWindowManager(),1.0f,2);
					if (bitmap != null) {
						m_imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
		m_btnMuteAlarm = (Button)findViewById(R.id.btnMuteAlarm);
		m_btnMuteAlarm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				stopMediaPlayer();
			}
		});
		m_btnClose = (Button)findViewById(R.id.btnClose);
		m_btnClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		m_pm = (PowerManager) getSystemService(POWER_SERVICE);
		// With ON_AFTER_RELEASE the screen stays on a little after the release at the end of init,
		// so this brief hold wakes the screen and restarts its timeout.
		m_wakeLock = m_pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,TAG);
		m_wakeLock.acquire();
		if (m_selectedRingtone != null && !"".equalsIgnoreCase(m_selectedRingtone)) {
			playRingtone();
		}
		if (m_vibrate) {
			// The pattern {1000, 3000} with repeat index 0 waits 1 s, vibrates 3 s, and repeats
			// from the start until cancel() in cleanUp.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					m_vibrator.cancel();
					m_vibrator.vibrate(new long[] { 1000, 3000 }, 0);
					return null;
				}
			}.execute();
		}
		if (m_blinkOn) {
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
		    // Fills the layout with the chosen color and runs the blink animation on it.
		    rl.setBackgroundDrawable(new ColorDrawable(m_blinkColor));
			rl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
		}
		if (m_wakeLock != null && m_wakeLock.isHeld()) {
			m_wakeLock.release();
		}
		    
	    adView2 = (Banner) this.findViewById(R.id.adView2);
	    // Make sure to set the hash
	    adView2.setInventoryHash("YOUR_MOBFOX_INVENTORY_HASH");
	    // Refresh period in seconds
	    adView2.setRefresh(10);
	    adView2.load();		
		
		// Not loaded here. onDestroy loads it in one of its four cases, and onInterstitialLoaded
		// shows it.
		mobfoxInterstitial = new InterstitialAd(this);

		mobfoxInterstitial.setListener(new InterstitialAdListener() {

			public void onInterstitialShown(InterstitialAd i) {
			}

			public void onInterstitialLoaded(InterstitialAd i) {
				i.show();
			}

			public void onInterstitialFinished() {
			}

			public void onInterstitialFailed(InterstitialAd i, Exception e) {
			}

			public void onInterstitialClosed(InterstitialAd i) {
			}

			public void onInterstitialClicked(InterstitialAd i) {
			}
		});

		// Make sure to set the hash
		mobfoxInterstitial.setInventoryHash("YOUR_MOBFOX_INVENTORY_HASH");
		AppBrain.init(this);
	}

    /**
     * requestWindowFeature has to come before setContentView, and init needs the layout already
     * set, so this order matters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
      StartAppAd.disableSplash();
      AppTracker.startSession(getApplicationContext(), "YOUR_APPTRACKER_API_KEY");
      setContentView(R.layout.picture);
      init(savedInstanceState);
    }

	/**
	 * Writes the keys that init reads back. A recreated activity therefore restores its settings
	 * instead of reading the intent, and it replays the alarm from the start.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ringtone", m_selectedRingtone);
		outState.putString("picture", m_selectedPicture);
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
 
    
	/**
	 * Vibration is cancelled only when it was started.
	 */
	private void cleanUp() {
		if (m_vibrate) {
			m_vibrator.cancel();
		}
		releaseMediaPlayer();
	}
	
	/**
	 * nextInt(4) yields 0 to 3, one case per ad network. For example, 2 loads the MobFox
	 * interstitial, which its listener shows when ready. Case 3 shows the AppBrain interstitial
	 * only when the activity is finishing, not on recreation. Cleanup runs after super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		// Show an ad from a randomly chosen network on exit
		Random rand = new Random();
		int i = rand.nextInt(4);
		if (i==0) {
			AppTracker.loadModule(getApplicationContext(), "inapp");
		} else if (i==1) {
			StartAppAd.showAd(this);
		} else if (i==2) {
			if (mobfoxInterstitial != null) {
				mobfoxInterstitial.load();
			}
		} else if (i==3) {
			if (isFinishing()) {
				AppBrain.getAds().showInterstitial(this);				
			}
		}
		super.onDestroy();
		cleanUp();
	}

	/**
	 * Adds About (Menu.FIRST) and Exit (Menu.FIRST + 1), which onOptionsItemSelected handles;
	 * returns the superclass result.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE,
				m_resources.getString(R.string.about));
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE,
				m_resources.getString(R.string.exit));
		return res;
	}

	/**
	 * About shows a non-cancelable dialog that closes only through its OK button. Exit finishes
	 * the activity like the close button does. The superclass result is returned for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == Menu.FIRST) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.m_resources.getString(R.string.app_name));
			builder.setMessage(this.m_resources.getString(R.string.aboutMsg));
			builder.setCancelable(false);
			builder.setPositiveButton(this.m_resources.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
		} else if (item.getItemId() == Menu.FIRST + 1) {
			finish();
		}
		return res;
	}
}
