package com.appspot.sohguanh.MediaAlarmAd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part the tests need: Android's media store, serving files under content://media
 * with their DATA path; pictures to put in it; a clock at about noon.
 */
public class TestMedia extends ContentProvider {
	/**
	 * Static, so files added before a fresh provider is registered still resolve; it is never
	 * cleared, so ids keep growing across tests.
	 */
	private static final Map<Uri, File> FILES = new HashMap<>();

	/** Registers the media store and puts the file in it; returns its content URI string. */
	static String add(File file) {
		Robolectric.setupContentProvider(TestMedia.class, MediaStore.AUTHORITY);
		// Ids count from 1 by map size: the first file is .../media/1 and the next .../media/2,
		// even when the same file is added twice.
		Uri uri = Uri.parse("content://media/external/images/media/" + (FILES.size() + 1));
		FILES.put(uri, file);
		return uri.toString();
	}

	/** A JPEG picture, red in its left half and blue in its right, with the given EXIF tag. */
	static String picture(int width, int height, String orientation) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Canvas canvas = new Canvas(bitmap);
		// For width 5, width / 2 is 2, so columns 2 to 4 turn blue and the blue half is the wider
		// one.
		canvas.clipRect(width / 2, 0, width, height);
		canvas.drawColor(Color.BLUE);
		File file = File.createTempFile("picture", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The orientation is set only once the JPEG exists, since ExifInterface edits a file on
		// disk.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
		exif.saveAttributes();
		return add(file);
	}

	/** Sets the default time zone so that the local time now is about 12:00. */
	static void noon() {
		int utcMinute = (int) (System.currentTimeMillis() / 60000 % (24 * 60));
		// The offset shifts UTC now to 12:00: at 09:30 UTC utcMinute is 570 and the offset is +150
		// minutes, and at 15:00 UTC it is -180. The dropped seconds leave local time up to a
		// minute past noon.
		TimeZone.setDefault(new SimpleTimeZone((12 * 60 - utcMinute) * 60000, "Noon"));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		// An unknown URI has no entry, so getPath throws a NullPointerException.
		cursor.addRow(new Object[] { FILES.get(uri).getPath() });
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode is ignored; files always open read-only.
		return ParcelFileDescriptor.open(FILES.get(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
