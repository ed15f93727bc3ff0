/*
 * Shows an alarm screen that loops a chosen video while a ringtone loops, the device vibrates and
 * the background blinks, as set by the launching intent or by restored state. onCreate sets up the
 * ad SDKs and the layout, then init reads the settings and attaches looping and error listeners to
 * the video view. It also wires the mute and close buttons and starts video, sound, vibration and
 * blinking. The ringtone uses a separate, lazily created MediaPlayer that loops through its
 * completion listener. onPause and onResume pause and resume the video and the banner, and
 * onDestroy shows an ad from one randomly chosen network before stopping everything.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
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
import android.widget.RelativeLayout;

import com.appbrain.AppBrain;
import com.apptracker.android.track.AppTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.sdk.interstitialads.InterstitialAd;
import com.mobfox.sdk.interstitialads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.Random;

public class MediaAlarmPlayVideo extends Activity {

	/**
	 * Found in init. The video helpers below check for null and query isPlaying before acting, so
	 * repeated calls do nothing.
	 */
	private MyVideoView m_videoView = null;
	/**
	 * URI strings, where null or empty means none. They are saved under "ringtone" and "video"
	 * along with the three fields below.
	 */
	private String m_selectedRingtone = null;
	private String m_selectedVideo = null;
	private boolean m_blinkOn;
	private boolean m_vibrate;
	private int m_blinkColor;
	/**
	 * Created on first use by getMediaPlayer and released in cleanUp; the mute button only stops
	 * and resets it.
	 */
	private MediaPlayer m_player = null;
	private PowerManager m_pm;
	/**
	 * Reassigned by the video completion listener, which takes and releases a new lock on each
	 * loop.
	 */
	private PowerManager.WakeLock m_wakeLock;
	private Vibrator m_vibrator;
	private Resources m_resources;
	private static String TAG = "PlayInfinitePlayVideo";
	private Button m_btnMuteAlarm,m_btnClose;
	private AdView adView;
	private InterstitialAd mobfoxInterstitial;

	/**
	 * Called from cleanUp; stops only while playing.
	 */
	private void stopVideo() {
		if (this.m_videoView != null) {
			if (this.m_videoView.isPlaying()) {
				this.m_videoView.stopPlayback();
			}
		}
	}

	/**
	 * Called from onPause and onSaveInstanceState; resumeVideo undoes it in onResume.
	 */
	private void pauseVideo() {
		if (this.m_videoView != null) {
			if (this.m_videoView.isPlaying()) {
				this.m_videoView.pause();
			}
		}
	}

	/**
	 * Starts the video whenever it isn't playing, including after a pause.
	 */
	private void resumeVideo() {
		if (this.m_videoView != null) {
			if (!this.m_videoView.isPlaying()) {
				this.m_videoView.start();
			}
		}
	}

	/**
	 * Prepares asynchronously on the ring stream, and the prepared listener starts playback. Any
	 * exception is only printed, so the video still plays without the ringtone.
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
	 * Creates the player once and reuses it after that. Starting again on completion loops the
	 * ringtone, and starting on prepare pairs with prepareAsync.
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
	 * Used by the mute button. stop ends the ringtone loop and reset returns the player to idle;
	 * the video keeps playing. Errors are swallowed.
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
	 * Called from cleanUp; after release the player can't be reused. Errors are swallowed.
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
	 * recreation and otherwise from intent extras under the same keys, with false and 0 as
	 * defaults.
	 */
	private void init(Bundle savedInstanceState) {
		m_resources = getResources();
		m_vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		m_videoView = (MyVideoView)findViewById(R.id.videoView);
		if (savedInstanceState != null) {
			m_selectedRingtone = savedInstanceState.getString("ringtone");
			m_selectedVideo = savedInstanceState.getString("video");
			m_blinkOn =  savedInstanceState.getBoolean("blinkOn", false);
			m_blinkColor = savedInstanceState.getInt("blinkColor", 0);
			m_vibrate =  savedInstanceState.getBoolean("vibrate", false);			
		} else {
			Bundle extras = getIntent().getExtras();
			m_selectedRingtone = extras.getString("ringtone");
			m_selectedVideo = extras.getString("video");
			m_blinkOn =  extras.getBoolean("blinkOn",false);
			m_blinkColor = extras.getInt("blinkColor", 0);
			m_vibrate =  extras.getBoolean("vibrate",false);
		}
		if (m_selectedVideo != null && !m_selectedVideo.equalsIgnoreCase("")) {
			Uri uri_video = Uri.parse(m_selectedVideo);
			if (uri_video != null) {
				// Loops the video: on completion it takes a new dim-screen wake lock, starts again
				// and releases the lock, which restarts the screen timeout as in init.
				m_videoView.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						m_wakeLock = m_pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,TAG);
						m_wakeLock.acquire();
						m_videoView.start();
						m_wakeLock.release();
					}
				});
				// Shows a non-cancelable error dialog and returns true, which marks the error as
				// handled so VideoView doesn't show its own error message.
				m_videoView.setOnErrorListener(new OnErrorListener() {
					public boolean onError(MediaPlayer mp, int what, int extra) {
						AlertDialog.Builder builder = new AlertDialog.Builder(MediaAlarmPlayVideo.this);
						builder.setTitle(MediaAlarmPlayVideo.this.m_resources.getString(R.string.app_name));
						builder.setMessage(MediaAlarmPlayVideo.this.m_resources.getString(R.string.error1));
						builder.setCancelable(false);
						builder.setPositiveButton(MediaAlarmPlayVideo.this.m_resources.getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.show();
						return true;
					}
				});
				m_videoView.setVideoURI(uri_video);
			}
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
		// With ON_AFTER_RELEASE the screen stays on a little after the release further down, so
		// this brief hold wakes the screen and restarts its timeout.
		m_wakeLock = m_pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,TAG);
		m_wakeLock.acquire();
		if (m_videoView != null) {
			// setVideoURI only opens the video; playback begins here.
			m_videoView.start();
		}
		if (m_selectedRingtone != null && !"".equalsIgnoreCase(m_selectedRingtone)) {
			playRingtone();
		}
		// The pattern {1000, 3000} with repeat index 0 waits 1 s, vibrates 3 s, and repeats until
		// cancel() in cleanUp.
		if (m_vibrate) {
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
		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		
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
      setContentView(R.layout.video);
      init(savedInstanceState);
    }

	/**
	 * Writes the keys that init reads back, so a recreated activity restores its settings and
	 * restarts the alarm. It also pauses the video.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ringtone", m_selectedRingtone);
		outState.putString("video", m_selectedVideo);
		outState.putBoolean("blinkOn", m_blinkOn);
		outState.putInt("blinkColor", m_blinkColor);
		outState.putBoolean("vibrate", m_vibrate);
		pauseVideo();
	}

    @Override
    public void onStart() {
      super.onStart();
    }
    @Override
    public void onStop() {
      super.onStop();
    }
    /**
     * Pauses the banner and the video while the activity is out of the foreground; onResume
     * restarts both.
     */
    @Override
    public void onPause() {
      adView.pause();
      super.onPause();
      pauseVideo();
    }
    
    @Override
    public void onResume() {
      super.onResume();
      adView.resume();
      resumeVideo();
    }

    
	/**
	 * Cancels vibration only if it was started, then releases the ringtone player and stops the
	 * video.
	 */
	private void cleanUp() {
		if (m_vibrate) {
			m_vibrator.cancel();
		}
		releaseMediaPlayer();
		stopVideo();
	}
	
	/**
	 * The banner is destroyed first. nextInt(4) then yields 0 to 3, one case per network; for
	 * example, 2 loads the MobFox interstitial, which its listener shows. Case 3 runs only when
	 * the activity is finishing. Cleanup follows super.onDestroy.
	 */
	@Override
	public void onDestroy() {
	    // Destroy the AdView.
	    adView.destroy();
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
	 * About shows a non-cancelable dialog that closes only through OK. Exit finishes the activity
	 * like the close button does. The superclass result is returned for every item.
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
