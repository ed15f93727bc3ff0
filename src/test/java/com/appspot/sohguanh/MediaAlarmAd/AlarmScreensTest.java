/*
 * Robolectric tests for the two alarm screens, MediaAlarmPlayPicture and MediaAlarmPlayVideo. Each
 * test opens a screen with the same extras MediaAlarm and MediaAlarmReceiver send. It then checks
 * the shown media, the looping ringtone, the vibration pattern, the red blinking background, the
 * Mute and Close buttons, the options menu and the video error dialog. host registers the ringtone
 * as playable media, records every MediaPlayer created, and makes AsyncTasks run on the calling
 * thread, so work the screens start has finished before any check.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {
	/**
	 * Only RINGTONE gets media info in host, so it is the only source the shadow player can
	 * prepare; VIDEO is just recorded by the VideoView shadow.
	 */
	private static final String RINGTONE = "content://media/internal/audio/media/7";
	private static final String VIDEO = "content://media/external/video/media/3";
	private final Context m_context = RuntimeEnvironment.getApplication();
	/**
	 * Filled in creation order and never cleared; JUnit builds a fresh test instance for each
	 * test, so each list starts empty.
	 */
	private final List<MediaPlayer> m_players = new ArrayList<>();

	@Before
	public void host() {
		// The ringtone is a second long; the vibrate task runs at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m_context, Uri.parse(RINGTONE)), new MediaInfo(1000, 0));
		// Index 0 is then the first player a screen makes, which assertAlarmOutput takes to be the
		// ringtone.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> m_players.add(player));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Runs create, start and resume through setup, then drains the main looper so work the screen
	 * posted, such as starting the ringtone, has run.
	 */
	private <T extends Activity> ActivityController<T> open(Class<T> screen, String key, String media) {
		// blinkOn and vibrate are on and the colour is red, the values assertAlarmOutput expects.
		Intent intent = new Intent().putExtra("ringtone", RINGTONE).putExtra(key, media).putExtra("blinkOn", true)
				.putExtra("blinkColor", Color.RED).putExtra("vibrate", true);
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The picture or video gets most of the screen, not the banner above it. */
	private void assertLaidOutLarge(Activity screen, int id) {
		// Half the display height is the bar, e.g. on an 800-pixel display the view must be taller
		// than 400.
		int height = screen.getWindowManager().getDefaultDisplay().getHeight();
		assertTrue(screen.findViewById(id).getHeight() > height / 2);
	}

	/** Loops the ringtone, vibrates, blinks; Mute stops the sound, Close ends, the end stops all. */
	private void assertAlarmOutput(ActivityController<? extends Activity> controller) {
		Activity screen = controller.get();
		MediaPlayer ring = m_players.get(0);
		assertTrue(ring.isPlaying());
		// 2.5 seconds is past the end of the one-second ringtone, so still playing afterwards
		// proves it loops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(ring.isPlaying());
		ShadowVibrator vibrator = shadowOf((Vibrator) m_context.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(vibrator.isVibrating());
		// Waits 1000 ms, vibrates for 3000 ms, and repeat index 0 starts the pattern over, so the
		// vibration never stops on its own.
		assertArrayEquals(new long[] { 1000, 3000 }, vibrator.getPattern());
		assertEquals(0, vibrator.getRepeat());
		View rl = screen.findViewById(R.id.rl);
		// A red background with an animation attached is how the blink shows.
		assertEquals(Color.RED, ((ColorDrawable) rl.getBackground()).getColor());
		assertNotNull(rl.getAnimation());
		screen.findViewById(R.id.btnMuteAlarm).performClick();
		assertFalse(ring.isPlaying());
		screen.findViewById(R.id.btnClose).performClick();
		assertTrue(screen.isFinishing());
		// Runs the rest of the lifecycle that finishing leads to; after destroy the vibrator must
		// be off.
		controller.pause().stop().destroy();
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void pictureScreenShowsTheTurnedPicture() throws Exception {
		ActivityController<MediaAlarmPlayPicture> controller = open(MediaAlarmPlayPicture.class, "picture",
				TestMedia.picture(200, 100, "6"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) controller.get().findViewById(R.id.imageView)).getDrawable())
				.getBitmap();
		WindowManager wm = controller.get().getWindowManager();
		// The picture is scaled to fill the whole display in both width and height.
		assertEquals(wm.getDefaultDisplay().getWidth(), shown.getWidth());
		assertEquals(wm.getDefaultDisplay().getHeight(), shown.getHeight());
		// Tag 6 turns the picture a quarter clockwise: its red left half is on top.
		int topLeft = shown.getPixel(10, 10);
		// Compares red with blue rather than testing for exact red, which still holds after
		// compression blurs the colours.
		assertTrue(Color.red(topLeft) > Color.blue(topLeft));
		assertLaidOutLarge(controller.get(), R.id.imageView);
		assertAlarmOutput(controller);
	}

	@Test
	public void videoScreenLoopsTheVideo() {
		ActivityController<MediaAlarmPlayVideo> controller = open(MediaAlarmPlayVideo.class, "video", VIDEO);
		// The cast also checks that the layout inflates the custom MyVideoView.
		ShadowVideoView video = shadowOf((MyVideoView) controller.get().findViewById(R.id.videoView));
		assertEquals(VIDEO, video.getVideoURIString());
		assertLaidOutLarge(controller.get(), R.id.videoView);
		// START means start() was called on the view once it was opened.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Each loop starts the video again and lets go of the screen's wake lock.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// A paused screen plays on when it resumes.
		controller.pause();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		controller.resume();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		controller.pause();
		assertAlarmOutput(controller);
	}

	@Test
	public void unplayableVideoShowsTheErrorDialog() {
		ActivityController<MediaAlarmPlayVideo> controller = open(MediaAlarmPlayVideo.class, "video", VIDEO);
		MyVideoView view = controller.get().findViewById(R.id.videoView);
		// Returning true marks the error as handled, so VideoView shows no dialog of its own; the
		// dialog checked next is the screen's own, with message error1.
		assertTrue(shadowOf(view).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(m_context.getString(R.string.error1), shadowOf(dialog).getMessage());
	}

	@Test
	public void menuAboutAndExit() {
		// Both screens are expected to build the same menu; an empty picture is enough because
		// only the menu is exercised.
		for (Class<? extends Activity> screen : List.of(MediaAlarmPlayPicture.class, MediaAlarmPlayVideo.class)) {
			Activity activity = open(screen, "picture", "").get();
			activity.openOptionsMenu();
			shadowOf(Looper.getMainLooper()).idle();
			Menu menu = shadowOf(activity).getOptionsMenu();
			// The screens add exactly two items, with ids Menu.FIRST and Menu.FIRST + 1.
			assertEquals(2, menu.size());
			assertEquals("About", menu.findItem(Menu.FIRST).getTitle().toString());
			assertEquals("Exit", menu.findItem(Menu.FIRST + 1).getTitle().toString());
			menu.performIdentifierAction(Menu.FIRST, 0);
			AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(m_context.getString(R.string.aboutMsg), shadowOf(about).getMessage());
			// About only shows a dialog and leaves the screen running; Exit then finishes it.
			assertFalse(activity.isFinishing());
			menu.performIdentifierAction(Menu.FIRST + 1, 0);
			// The screen's name is the failure message, so a failing screen names itself.
			assertTrue(screen.getSimpleName(), activity.isFinishing());
		}
	}
}
