/*
 * Robolectric tests of the colour chooser, started with green as its default colour. The helpers
 * walk the decor view tree to find cells and buttons, so the tests tap views as a user would. Each
 * test then reads the preview through m_selectedColorView and the result through the activity
 * shadow.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyColorChooserTest {
	/**
	 * JUnit builds a new instance per test, so each test gets its own activity, already taken
	 * through create, start and resume by setup().
	 */
	private final ActivityController<MyColorChooser> m_controller = Robolectric.buildActivity(MyColorChooser.class,
			new Intent().putExtra("default_color", Color.GREEN)).setup();

	/** The views of a type under root, in layout order. */
	static <T extends View> List<T> find(View root, Class<T> type) {
		// Pre-order depth-first walk: a group comes before its children, and children come in
		// index order, so the cells come out in grid order.
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The colour cells, in grid order. */
	static List<ImageView> cells(Activity chooser) {
		List<ImageView> cells = find(chooser.getWindow().getDecorView(), ImageView.class);
		// An ImageView with no click listener is dropped, so the indexes count colour cells only.
		cells.removeIf(cell -> !cell.hasOnClickListeners());
		return cells;
	}

	/**
	 * Clicks every button whose text equals the given text exactly; if none matches, nothing is
	 * clicked.
	 */
	static void click(Activity chooser, String text) {
		for (Button button : find(chooser.getWindow().getDecorView(), Button.class)) {
			if (button.getText().toString().equals(text)) {
				button.performClick();
			}
		}
	}

	private int preview() {
		return ((ColorDrawable) m_controller.get().m_selectedColorView.getDrawable()).getColor();
	}

	@Test
	public void tappedColourComesBackAsTheResultCode() {
		assertEquals(Color.GREEN, preview());
		List<ImageView> cells = cells(m_controller.get());
		assertEquals(24, cells.size());
		assertEquals(MyColor.BIEGE, ((ColorDrawable) cells.get(23).getDrawable()).getColor());
		cells.get(7).performClick();
		assertEquals(Color.RED, preview());
		click(m_controller.get(), "OK");
		MyColorChooser chooser = m_controller.get();
		assertTrue(chooser.isFinishing());
		// The chosen colour itself is the result code, not RESULT_OK, and its result intent
		// carries a cancel extra of false.
		assertEquals(Color.RED, shadowOf(chooser).getResultCode());
		assertFalse(shadowOf(chooser).getResultIntent().getBooleanExtra("cancel", true));
	}

	@Test
	public void cancelReturnsCanceled() {
		cells(m_controller.get()).get(7).performClick();
		click(m_controller.get(), "Cancel");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(m_controller.get()).getResultCode());
		assertTrue(shadowOf(m_controller.get()).getResultIntent().getBooleanExtra("cancel", false));
	}

	@Test
	public void rowsOfFourInOrder() {
		List<ImageView> cells = cells(m_controller.get());
		for (int row = 0; row < 6; row++) {
			// 24 cells make 6 rows: the first and fourth cell of each row share a parent and cells
			// 3 and 4 do not, so each row holds exactly four.
			assertSame(cells.get(row * 4).getParent(), cells.get(row * 4 + 3).getParent());
		}
		assertNotSame(cells.get(3).getParent(), cells.get(4).getParent());
	}

	@Test
	public void choiceSurvivesRecreation() {
		cells(m_controller.get()).get(9).performClick();
		// The rebuilt activity still shows yellow, not the intent's green, so the tapped choice
		// outlives recreation.
		m_controller.recreate();
		assertEquals(Color.YELLOW, preview());
	}
}
