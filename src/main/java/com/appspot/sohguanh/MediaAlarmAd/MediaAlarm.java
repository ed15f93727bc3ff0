/*
 * Lets the user view and edit one stored alarm, held in a single Node that every handler here
 * shares. init loads that Node from MediaAlarmStore, copies it into the views and wires every
 * button. The listeners and onActivityResult then write changes back into the same Node. The start
 * time and media reach the Node at once, but the check boxes and day buttons reach it only through
 * readChoices, so Save and the try buttons call readChoices first. Save stores the Node and arms
 * the next alarm through RebootReceiver, and Cancel removes the armed alarm from AlarmManager.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.appspot.sohguanh.MediaAlarmAd.receiver.RebootReceiver;

/**
 * The launcher screen: shows the stored alarm, lets the user change it, saves and arms it, or
 * cancels it. TAG names the preferences the alarm is stored in and the alarm's action.
 */
public class MediaAlarm extends Activity {
	public static String TAG = "MediaAlarm";
	// request codes of the pickers this screen opens for a result
	private static final int PICK_RINGTONE = 1;
	private static final int PICK_PICTURE = 2;
	private static final int PICK_VIDEO = 3;
	/**
	 * Unlike the other three pickers, its result code carries the colour itself rather than OK or
	 * Cancel; onActivityResult handles it first for that reason.
	 */
	private static final int PICK_COLOR = 4;
	private Resources m_resources;
	private MediaAlarmStore m_store;
	/**
	 * The one working copy of the alarm. init reads it afresh from the store on every onCreate and
	 * never uses savedInstanceState, so edits that were not saved do not survive the screen being
	 * recreated.
	 */
	private Node m_node;
	private TextView m_txtStartTime, m_txtRingtone, m_txtPicture, m_txtVideo;
	private CheckBox m_chkVibrate, m_chkBlinkColor, m_chkRepeating;
	private ImageView m_imgBlinkColor;
	/** Monday to Sunday, as the Node keeps them. */
	private ToggleButton[] m_days;

	/**
	 * Splits minutes since midnight into hours and minutes, e.g. 450 gives 450 / 60 = 7 and 450 %
	 * 60 = 30, shown as 07:30.
	 */
	private void showStartTime() {
		m_txtStartTime.setText(String.format("%02d:%02d", m_node.m_startTimeInMinutes / 60, m_node.m_startTimeInMinutes % 60));
	}

	/**
	 * Shows the stored strings as they are, so a cleared medium (an empty string) leaves its field
	 * blank.
	 */
	private void showMedia() {
		m_txtRingtone.setText(m_node.m_selectedRingtone);
		m_txtPicture.setText(m_node.m_selectedPicture);
		m_txtVideo.setText(m_node.m_selectedVideo);
	}

	/** Takes the check boxes and day buttons into the Node. */
	private Node readChoices() {
		m_node.m_vibrate = m_chkVibrate.isChecked();
		m_node.m_blinkOn = m_chkBlinkColor.isChecked();
		m_node.m_repeating = m_chkRepeating.isChecked();
		// Days become int flags, 1 or 0, the form the Node keeps them in.
		m_node.m_mon = m_days[0].isChecked() ? 1 : 0;
		m_node.m_tue = m_days[1].isChecked() ? 1 : 0;
		m_node.m_wed = m_days[2].isChecked() ? 1 : 0;
		m_node.m_thu = m_days[3].isChecked() ? 1 : 0;
		m_node.m_fri = m_days[4].isChecked() ? 1 : 0;
		m_node.m_sat = m_days[5].isChecked() ? 1 : 0;
		m_node.m_sun = m_days[6].isChecked() ? 1 : 0;
		// Returns the shared Node itself, so the caller and the screen work on one object.
		return m_node;
	}

	/** The alarm MediaAlarmReceiver and RebootReceiver arm: same target, action and request code. */
	private PendingIntent getAlarm() {
		Intent intent = new Intent(this, MediaAlarmReceiver.class);
		intent.setAction(TAG);
		// AlarmManager.cancel matches PendingIntents by their intent's component and action and by
		// the request code; extras take no part in that match, so this bare intent is enough to
		// find the armed alarm.
		return PendingIntent.getActivity(this, 192837, intent, 0);
	}

	/** Opens an alarm screen with the current choices, as MediaAlarmReceiver hands them over. */
	private void tryScreen(Class<? extends Activity> screen, String media, String selected) {
		// Pulls the current ticks into the Node first, so the screen opens with what is shown now
		// rather than what was loaded.
		readChoices();
		Intent intent = new Intent(this, screen);
		intent.putExtra("ringtone", m_node.m_selectedRingtone);
		// The key is "picture" or "video" to suit the screen, and only that one medium is sent.
		intent.putExtra(media, selected);
		intent.putExtra("blinkOn", m_node.m_blinkOn);
		intent.putExtra("blinkColor", m_node.m_blinkColor);
		intent.putExtra("vibrate", m_node.m_vibrate);
		startActivity(intent);
	}

	/**
	 * The picker Intent is built once in init and reused on every click; its answer comes back to
	 * onActivityResult under requestCode.
	 */
	private void pick(int id, final Intent intent, final int requestCode) {
		findViewById(id).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(intent, requestCode);
			}
		});
	}

	private void init(Bundle savedInstanceState) {
		m_resources = getResources();
		// Private preferences named TAG; the tests open a store on the same name, so they see the
		// same saved alarm.
		m_store = new MediaAlarmStore(getSharedPreferences(TAG, MODE_PRIVATE));
		m_node = m_store.getFromStore();

		m_txtStartTime = (TextView)findViewById(R.id.txtStartTime);
		m_txtRingtone = (TextView)findViewById(R.id.txtRingtone);
		m_txtPicture = (TextView)findViewById(R.id.txtPicture);
		m_txtVideo = (TextView)findViewById(R.id.txtVideo);
		m_chkVibrate = (CheckBox)findViewById(R.id.chkVibrate);
		m_chkBlinkColor = (CheckBox)findViewById(R.id.chkBlinkColor);
		m_chkRepeating = (CheckBox)findViewById(R.id.chkRepeating);
		m_imgBlinkColor = (ImageView)findViewById(R.id.imgBlinkColor);
		// Parallel arrays, index 0 Monday to index 6 Sunday; any nonzero flag checks the button.
		int[] dayIds = { R.id.btnMon, R.id.btnTue, R.id.btnWed, R.id.btnThu, R.id.btnFri, R.id.btnSat, R.id.btnSun };
		int[] dayFlags = { m_node.m_mon, m_node.m_tue, m_node.m_wed, m_node.m_thu, m_node.m_fri, m_node.m_sat, m_node.m_sun };
		m_days = new ToggleButton[7];
		for (int i = 0; i < 7; i++) {
			m_days[i] = (ToggleButton)findViewById(dayIds[i]);
			m_days[i].setChecked(dayFlags[i] != 0);
		}

		showStartTime();
		showMedia();
		m_chkVibrate.setChecked(m_node.m_vibrate);
		m_chkBlinkColor.setChecked(m_node.m_blinkOn);
		m_chkRepeating.setChecked(m_node.m_repeating);
		m_imgBlinkColor.setImageDrawable(new ColorDrawable(m_node.m_blinkColor));

		findViewById(R.id.btnStartTime).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new TimePickerDialog(MediaAlarm.this, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Stores minutes since midnight, e.g. 13:05 gives 13 * 60 + 5 = 785. The
						// label updates at once, but the store is only written on Save.
						m_node.m_startTimeInMinutes = hourOfDay * 60 + minute;
						showStartTime();
					}
				}, m_node.m_startTimeInMinutes / 60, m_node.m_startTimeInMinutes % 60, true).show();
			}
		});

		Intent ringtonePicker = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		// TYPE_ALL lets the picker offer every kind of sound, not just ringtones.
		ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
		pick(R.id.btnRingtone, ringtonePicker, PICK_RINGTONE);
		pick(R.id.btnPicture, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PICTURE);
		pick(R.id.btnVideo, new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO);

		// One listener serves all three clear buttons, telling them apart by view id; any id other
		// than the ringtone or picture one clears the video.
		OnClickListener clear = new OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.btnClearRingtone) {
					m_node.m_selectedRingtone = "";
				} else if (v.getId() == R.id.btnClearPicture) {
					m_node.m_selectedPicture = "";
				} else {
					m_node.m_selectedVideo = "";
				}
				showMedia();
			}
		};
		findViewById(R.id.btnClearRingtone).setOnClickListener(clear);
		findViewById(R.id.btnClearPicture).setOnClickListener(clear);
		findViewById(R.id.btnClearVideo).setOnClickListener(clear);

		m_imgBlinkColor.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MediaAlarm.this, MyColorChooser.class);
				intent.putExtra("default_color", m_node.m_blinkColor);
				startActivityForResult(intent, PICK_COLOR);
			}
		});

		findViewById(R.id.btnTestPicture).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tryScreen(MediaAlarmPlayPicture.class, "picture", m_node.m_selectedPicture);
			}
		});
		findViewById(R.id.btnTestVideo).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tryScreen(MediaAlarmPlayVideo.class, "video", m_node.m_selectedVideo);
			}
		});

		findViewById(R.id.btnSave).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// readChoices must run before storing so the ticks and days reach the Node; the
				// stored copy and the armed alarm then carry the same values.
				m_store.putToStore(readChoices());
				// armed today if the start time is still ahead, else tomorrow
				RebootReceiver alarm = new RebootReceiver();
				// scheduleNextDay turns the start minute into a trigger time, and
				// rescheduleNextAlarm arms it with the Node's values as extras.
				alarm.rescheduleNextAlarm(MediaAlarm.this, m_node, alarm.scheduleNextDay(m_node.m_startTimeInMinutes));
				Toast.makeText(MediaAlarm.this, m_resources.getString(R.string.saveSuccess), Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			// Removes only the armed alarm. The stored settings stay, so the screen still shows
			// them and Save can arm them again.
			public void onClick(View v) {
				((AlarmManager)getSystemService(ALARM_SERVICE)).cancel(getAlarm());
				Toast.makeText(MediaAlarm.this, m_resources.getString(R.string.cancelSuccess), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// init looks every view up with findViewById, so the layout must be set before it runs.
		init(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The colour chooser is handled before the RESULT_OK test below, because its result code
		// is a colour, which need not equal RESULT_OK.
		if (requestCode == PICK_COLOR) {
			// MyColorChooser hands the colour back as the result code; its cancel extra tells OK
			// from Cancel.
			if (data != null && !data.getBooleanExtra("cancel", true)) {
				m_node.m_blinkColor = resultCode;
				m_imgBlinkColor.setImageDrawable(new ColorDrawable(resultCode));
			}
			return;
		}
		// Any other picker that is left with Back, or that returns no data, keeps the previous
		// choice.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == PICK_RINGTONE) {
			// A null URI, as for a silent choice, is stored as an empty string.
			Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			m_node.m_selectedRingtone = ringtone == null ? "" : ringtone.toString();
		} else if (requestCode == PICK_PICTURE) {
			// A picked picture or video arrives as the content URI in the intent's data, and only
			// its string form is kept.
			m_node.m_selectedPicture = data.getData().toString();
		} else if (requestCode == PICK_VIDEO) {
			m_node.m_selectedVideo = data.getData().toString();
		}
		showMedia();
	}
}
