/*
 * Drives the MediaAlarm screen against a known stored alarm: 07:30, not repeating, Monday to
 * Friday, blinking blue, vibrate off, and a video but no picture. open saves that Node under the
 * preferences name the screen reads and then builds the screen, so every test starts from the
 * state showsTheStoredAlarm checks. answer stands in for a picker by feeding its result straight
 * back to the screen. The tests cover loading, editing through the time dialog, pickers and clear
 * buttons, saving and arming, cancelling, the colour chooser round trip, and the try buttons.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaAlarmTest {
	private static final String RING = "content://media/internal/audio/media/4";
	private final Context m_context = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager m_alarms = shadowOf((AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE));
	private MediaAlarm m_screen;

	/**
	 * A new store on the same preferences on each call, so reads see whatever the screen saved.
	 */
	private MediaAlarmStore store() {
		return new MediaAlarmStore(m_context.getSharedPreferences(MediaAlarm.TAG, Context.MODE_PRIVATE));
	}

	@Before
	public void open() {
		TestMedia.noon();
		store().putToStore(new Node(7 * 60 + 30, false, "content://ring", "", "content://vid", 1, 1, 1, 1, 1, 0, 0,
				true, Color.BLUE, false));
		m_screen = Robolectric.buildActivity(MediaAlarm.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) m_screen.findViewById(id)).getText().toString();
	}

	private boolean checked(int id) {
		return ((Checkable) m_screen.findViewById(id)).isChecked();
	}

	private int blinkColor() {
		return ((ColorDrawable) ((ImageView) m_screen.findViewById(R.id.imgBlinkColor)).getDrawable()).getColor();
	}

	private void click(int id) {
		m_screen.findViewById(id).performClick();
	}

	/** Clicks the button and answers the screen it opened for a result, as Android returns it. */
	private Intent answer(int id, int resultCode, Intent data) {
		click(id);
		// Taking the next started activity also removes it from the queue, so each click's picker
		// is found in turn.
		Intent opened = shadowOf(m_screen).getNextStartedActivityForResult().intent;
		shadowOf(m_screen).receiveResult(opened, resultCode, data);
		return opened;
	}

	@Test
	public void showsTheStoredAlarm() {
		assertEquals("07:30", text(R.id.txtStartTime));
		assertEquals("content://ring", text(R.id.txtRingtone));
		assertEquals("", text(R.id.txtPicture));
		assertEquals("content://vid", text(R.id.txtVideo));
		assertTrue(checked(R.id.chkBlinkColor));
		assertFalse(checked(R.id.chkVibrate));
		assertFalse(checked(R.id.chkRepeating));
		assertTrue(checked(R.id.btnMon));
		assertTrue(checked(R.id.btnFri));
		assertFalse(checked(R.id.btnSat));
		assertFalse(checked(R.id.btnSun));
		assertEquals(Color.BLUE, blinkColor());
	}

	@Test
	public void saveStoresAndArmsTheAlarmAndCancelDisarmsIt() {
		click(R.id.btnStartTime);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Setting the time and pressing the positive button fires onTimeSet with 13:05.
		time.updateTime(13, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("13:05", text(R.id.txtStartTime));
		Intent picker = answer(R.id.btnRingtone, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(RING)));
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		picker = answer(R.id.btnPicture, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/pic/9")));
		// The picture picker is aimed at the external images collection.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
		// A picker left without a choice keeps the old one.
		answer(R.id.btnVideo, Activity.RESULT_CANCELED, null);
		assertEquals("content://vid", text(R.id.txtVideo));
		click(R.id.btnClearVideo);
		assertEquals("", text(R.id.txtVideo));
		// Each click toggles its box: vibrate and repeating go on, Monday goes off and Sunday goes
		// on, as the stored flags below confirm.
		click(R.id.chkVibrate);
		click(R.id.chkRepeating);
		click(R.id.btnMon);
		click(R.id.btnSun);
		click(R.id.btnSave);
		assertEquals(m_context.getString(R.string.saveSuccess), ShadowToast.getTextOfLatestToast());

		// Read back through a new store, so this proves Save wrote the preferences and did not
		// just change the screen's Node.
		Node stored = store().getFromStore();
		assertEquals(13 * 60 + 5, stored.m_startTimeInMinutes);
		assertEquals(RING, stored.m_selectedRingtone);
		assertEquals("content://media/pic/9", stored.m_selectedPicture);
		assertEquals("", stored.m_selectedVideo);
		assertTrue(stored.m_vibrate && stored.m_repeating && stored.m_blinkOn);
		assertEquals(0, stored.m_mon);
		assertEquals(1, stored.m_tue);
		assertEquals(1, stored.m_sun);

		// Exactly one alarm is armed, for 13:05 today, since that time is still ahead of noon.
		assertEquals(1, m_alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = m_alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(RebootReceiverTest.at(13 * 60 + 5, 0), alarm.triggerAtTime / 1000);
		// The request code must equal the one getAlarm uses, or Cancel would not find this alarm.
		assertEquals(192837, shadowOf(alarm.operation).getRequestCode());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(MediaAlarmReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals(MediaAlarm.TAG, fired.getAction());
		assertEquals(13 * 60 + 5, fired.getIntExtra("startTime", -1));
		assertEquals("content://media/pic/9", fired.getStringExtra("picture"));
		assertEquals(0, fired.getIntExtra("mon", -1));
		assertTrue(fired.getBooleanExtra("repeating", false));

		click(R.id.btnCancel);
		assertEquals(m_context.getString(R.string.cancelSuccess), ShadowToast.getTextOfLatestToast());
		// The alarm was armed through RebootReceiver, yet Cancel still removes it, because the two
		// PendingIntents match.
		assertTrue(m_alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void startTimePassedArmsTomorrow() {
		// 07:30 has already passed at noon, so the alarm goes to tomorrow, day 1.
		click(R.id.btnSave);
		assertEquals(RebootReceiverTest.at(7 * 60 + 30, 1), m_alarms.getNextScheduledAlarm().triggerAtTime / 1000);
	}

	@Test
	public void colourPickedInTheChooserComesBack() {
		// The first round picks red and confirms with OK; the second picks yellow and cancels, so
		// red must survive both.
		for (String button : new String[] { "OK", "Cancel" }) {
			click(R.id.imgBlinkColor);
			Intent opened = shadowOf(m_screen).getNextStartedActivityForResult().intent;
			assertEquals(MyColorChooser.class.getName(), opened.getComponent().getClassName());
			MyColorChooser chooser = Robolectric.buildActivity(MyColorChooser.class, opened).setup().get();
			// The chooser opens on the swatch's current colour, which was passed as default_color.
			assertEquals(blinkColor(), ((ColorDrawable) chooser.m_selectedColorView.getDrawable()).getColor());
			// Cell 7 is red, cell 9 yellow: OK takes red, Cancel keeps it.
			MyColorChooserTest.cells(chooser).get(button.equals("OK") ? 7 : 9).performClick();
			MyColorChooserTest.click(chooser, button);
			ShadowActivity result = shadowOf(chooser);
			// The chooser's result code and intent are handed back exactly as set, so
			// onActivityResult has to read the colour from the result code.
			shadowOf(m_screen).receiveResult(opened, result.getResultCode(), result.getResultIntent());
			assertEquals(button, Color.RED, blinkColor());
		}
		click(R.id.btnSave);
		assertEquals(Color.RED, store().getFromStore().m_blinkColor);
	}

	@Test
	public void tryButtonsOpenTheScreensWithTheCurrentChoices() {
		// Vibrate is stored off, so turning it on here shows the try buttons send the unsaved
		// state; assertHandsOver requires vibrate to be on.
		click(R.id.chkVibrate);
		click(R.id.btnTestVideo);
		MediaAlarmReceiverTest.assertHandsOver(shadowOf(m_screen).getNextStartedActivity(), MediaAlarmPlayVideo.class,
				"video", "content://vid", Color.BLUE);
		click(R.id.btnTestPicture);
		// The picture is still the stored empty string and is passed on as it is.
		MediaAlarmReceiverTest.assertHandsOver(shadowOf(m_screen).getNextStartedActivity(), MediaAlarmPlayPicture.class,
				"picture", "", Color.BLUE);
	}
}
