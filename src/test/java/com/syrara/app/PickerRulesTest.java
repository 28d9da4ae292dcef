/*
 * Tests the value rules of the NumberPicker wheel: clamping to its range, one step per dragged
 * row, and stopping at its ends. They also check that DateTimePickerDialog keeps its year, month
 * and day within a given min and max.
 */
package com.syrara.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.syrara.app.dialog.DateTimePickerDialog;
import com.syrara.app.view.picker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules of the date wheels the customer book's date fields use (J28, J32, J35): the wheel
 * (view/picker/NumberPicker) and the date dialog's result (dialog/DateTimePickerDialog).
 */
public class PickerRulesTest extends AppTestSupport {

	@Test
	public void numberPickerRangeAndValue() {
		// The wheel is built on the application context alone, with no screen around it.
		NumberPicker wheel = new NumberPicker(app());
		// the range set max first, as the year wheel is: the value moves up into it
		wheel.setMaxValue(2030);
		wheel.setMinValue(2020);
		assertEquals(2020, wheel.getValue());
		wheel.setValue(2025);
		assertEquals(2025, wheel.getValue());
		// Values outside the range clamp to the nearest end: 2040 becomes 2030 and 1999 becomes
		// 2020.
		wheel.setValue(2040);
		assertEquals(2030, wheel.getValue());
		wheel.setValue(1999);
		assertEquals(2020, wheel.getValue());
		// a new range clamps the value: day 31, then a 30-day month, then days from the 16th
		wheel.setMinValue(1);
		wheel.setMaxValue(31);
		wheel.setValue(31);
		wheel.setMaxValue(30);
		assertEquals(30, wheel.getValue());
		// Raising min to 16 leaves the value 30, which still lies in range.
		wheel.setMinValue(16);
		assertEquals(30, wheel.getValue());
		// dragging one row down shows the value above; the wheel stops at its ends
		List<Integer> changes = new ArrayList<Integer>();
		wheel.setOnValueChangedListener((picker, oldVal, newVal) -> changes.add(newVal));
		drag(wheel, 1);
		assertEquals(29, wheel.getValue());
		// Each dragged row steps one value and reports one change. The first drag goes from 30 to
		// 29. Twenty rows from 29 would reach 9 but stop at 16 after 13 changes. Thirty rows back
		// up stop at 30 after 14, for 1 + 13 + 14 changes in all.
		drag(wheel, 20);
		assertEquals(16, wheel.getValue());
		drag(wheel, -30);
		assertEquals(30, wheel.getValue());
		assertEquals(29, changes.get(0).intValue());
		assertEquals(1 + 13 + 14, changes.size());
	}

	@Test
	public void dateDialogResultStaysWithinMinAndMax() {
		Activity screen = open(Act_About.class);
		DateTimePickerDialog dialog = new DateTimePickerDialog();
		String min = "2024-01-10 00:00", max = "2025-03-20 00:00";
		// The arguments are min, max, the start value and a null listener. getResult gives only
		// the date part, while the hour wheel holds 15.
		dialog.show(screen, min, max, "2024-06-15 15:30", null);
		assertEquals("2024-06-15", dialog.getResult());
		assertEquals(15, ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.number_hour)).getValue());
		// each wheel is kept within the dates its wider wheels allow
		dialog.show(screen, min, max, "2025-03-25 09:30", null);
		assertEquals("2025-03-20", dialog.getResult());
		dialog.show(screen, min, max, "2023-12-05 09:30", null);
		// The year 2023 is below min's 2024, so the year lifts to 2024, where month 12 and day 5
		// are allowed.
		assertEquals("2024-12-05", dialog.getResult());
		dialog.show(screen, min, max, "2024-01-05 09:30", null);
		assertEquals("2024-01-10", dialog.getResult());
		// a later year than max: the year, then its months, then their days are limited
		dialog.show(screen, min, max, "2026-05-25 09:30", null);
		assertEquals("2025-03-20", dialog.getResult());
		// scrolling the year on to max's year limits the month and day too
		dialog.show(screen, min, max, "2024-12-25 09:30", null);
		// One row up moves the year from 2024 to 2025. Month 12 and day 25 then pass max's month 3
		// and day 20, so both clamp.
		drag(ShadowDialog.getLatestDialog().findViewById(R.id.number_Year), -1);
		assertEquals("2025-03-20", dialog.getResult());
	}
}
