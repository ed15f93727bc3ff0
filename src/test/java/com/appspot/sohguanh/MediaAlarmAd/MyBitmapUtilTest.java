/*
 * Tests MyBitmapUtil.getBitmap and getThumbnail. get always asks for a picture scaled to the
 * display with the fixed arguments 1.0f and 2, using pictures that TestMedia.picture makes with a
 * given orientation tag. The checks only ask whether red or blue dominates a sampled pixel, so
 * compression noise does not matter. The last test builds its source bitmap in memory and checks
 * the centre crop.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.WindowManager;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBitmapUtilTest {
	private final Context m_context = RuntimeEnvironment.getApplication();
	private final ContentResolver m_resolver = m_context.getContentResolver();
	private final WindowManager m_wm = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);

	private Bitmap get(String picture) {
		return MyBitmapUtil.getBitmap(picture, m_resolver, m_wm, 1.0f, 2);
	}

	private void assertFillsTheDisplay(Bitmap bitmap) {
		assertEquals(m_wm.getDefaultDisplay().getWidth(), bitmap.getWidth());
		assertEquals(m_wm.getDefaultDisplay().getHeight(), bitmap.getHeight());
	}

	/**
	 * Samples the middle of the first and the third quarter, across the width or down the height,
	 * e.g. a 480x800 bitmap checked across reads (120, 200) and then (360, 200).
	 */
	private void assertRedThenBlue(Bitmap bitmap, boolean acrossWidth) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		assertEquals(Color.RED, near(bitmap.getPixel(w / 4, h / 4)));
		assertEquals(Color.BLUE, near(bitmap.getPixel(acrossWidth ? 3 * w / 4 : w / 4, acrossWidth ? h / 4 : 3 * h / 4)));
	}

	/** Red or blue, whichever the JPEG pixel is closer to. */
	private static int near(int pixel) {
		return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
	}

	@Test
	public void scalesToTheDisplayAsTaken() throws Exception {
		Bitmap bitmap = get(TestMedia.picture(200, 100, "1"));
		assertFillsTheDisplay(bitmap);
		// Tag 1 leaves the picture as taken: red on the left, blue on the right.
		assertRedThenBlue(bitmap, true);
	}

	@Test
	public void quarterTurnTagsSwapWidthAndHeight() throws Exception {
		// 6: turn 90 degrees clockwise, so the left (red) half ends on top.
		Bitmap bitmap = get(TestMedia.picture(200, 100, "6"));
		assertFillsTheDisplay(bitmap);
		assertRedThenBlue(bitmap, false);
		// 8: turn 90 degrees anticlockwise, so the red half ends at the bottom.
		bitmap = get(TestMedia.picture(200, 100, "8"));
		// Sampled half across and a quarter down, so blue has to be on top.
		assertEquals(Color.BLUE, near(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 4)));
	}

	@Test
	public void halfTurnAndMirrorTags() throws Exception {
		// 3 turns half way and 2 mirrors: either way blue ends on the left.
		for (String tag : new String[] { "2", "3" }) {
			Bitmap bitmap = get(TestMedia.picture(200, 100, tag));
			// The tag is the failure message, so a failure shows which tag broke.
			assertEquals(tag, Color.BLUE, near(bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2)));
		}
	}

	@Test
	public void unreadablePictureGivesNull() throws Exception {
		File text = File.createTempFile("notes", ".txt", m_context.getCacheDir());
		try (FileWriter out = new FileWriter(text)) {
			out.write("not a picture");
		}
		// Both a file that is not an image and a file that does not exist give null rather than an
		// exception.
		assertNull(get(TestMedia.add(text)));
		assertNull(get(TestMedia.add(new File(m_context.getCacheDir(), "missing.jpg"))));
	}

	@Test
	public void thumbnailIsTheCentreCrop() {
		// Black edges, white centre: the 50x50 crop of a 200x100 picture scaled by half is all white.
		Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.BLACK);
		// The white band covers columns 50 to 149, the middle half of the width.
		for (int x = 50; x < 150; x++) {
			for (int y = 0; y < 100; y++) {
				source.setPixel(x, y, Color.WHITE);
			}
		}
		// Scaling 200x100 down to a height of 50 gives 100x50, and the centred 50-wide crop covers
		// source columns 50 to 150, all white.
		Bitmap thumbnail = MyBitmapUtil.getThumbnail(source, 50, 50);
		assertEquals(50, thumbnail.getWidth());
		assertEquals(50, thumbnail.getHeight());
		assertEquals(Color.WHITE, thumbnail.getPixel(0, 0));
		assertEquals(Color.WHITE, thumbnail.getPixel(49, 49));
	}
}
