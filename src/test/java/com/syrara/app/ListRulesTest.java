/*
 * Robolectric tests that pin down the helpers behind the letter-indexed lists and the paged list.
 * Pinyin conversion maps each character to a one-letter key, the comparators order items by that
 * key with "#" placed after every letter, and XListView moves between idle, refreshing and loading
 * states. The pull helper feeds the list a synthetic down, move and up gesture, and the paged-list
 * test inspects the header and footer views through the list's own adapter.
 */
package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.app.model.CarInfo;
import com.syrara.app.model.CustomerInfo;
import com.syrara.app.util.ItemComparator;
import com.syrara.app.util.KeyItemComparator;
import com.syrara.app.util.PinyinUtils;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the letter-indexed lists and the paged lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

	@Test
	public void pinyinInitialsAndNumbers() {
		// Each CJK character becomes the lowercase initial of its reading, and any other character
		// is copied unchanged.
		assertEquals("dz", PinyinUtils.toPinyinInitials("大众"));
		assertEquals("bmX1", PinyinUtils.toPinyinInitials("宝马X1"));
		assertEquals("A4L", PinyinUtils.toPinyinInitials("A4L"));
		// A character that is neither ASCII nor readable CJK becomes "?". Both the full-width
		// letter here and the CJK character on the next line take that path.
		assertEquals("?7", PinyinUtils.toPinyinInitials("Ｑ7")); // a full-width letter is no CJK character
		assertEquals("?d", PinyinUtils.toPinyinInitials("丆大")); // a CJK character with no reading
		assertEquals("", PinyinUtils.toPinyinInitials(""));
		assertTrue(PinyinUtils.isNumeric("13800138000"));
		// The empty string passes because the check only rejects a non-digit, and an empty string
		// contains none.
		assertTrue(PinyinUtils.isNumeric(""));
		// The dot fails the check, so a decimal number does not count as numeric.
		assertFalse(PinyinUtils.isNumeric("1.5"));
		assertFalse(PinyinUtils.isNumeric("粤B1"));
	}

	@Test
	public void lettersSortWithHashLast() {
		List<CarInfo> brands = new ArrayList<CarInfo>();
		// The duplicate "B" and the "#" let the test check equal keys as well as the rule that
		// puts "#" last.
		for (String letter : new String[] { "D", "#", "B", "A", "B" }) {
			CarInfo r = new CarInfo();
			r.setPostcode(letter);
			brands.add(r);
		}
		Collections.sort(brands, new ItemComparator());
		List<String> sorted = new ArrayList<String>();
		for (CarInfo r : brands)
			sorted.add(r.getPostcode());
		assertEquals(Arrays.asList("A", "B", "B", "D", "#"), sorted);
		// After the sort, indexes 1 and 2 both hold "B", so equal letters must compare as 0.
		assertEquals(0, new ItemComparator().compare(brands.get(1), brands.get(2)));
		// Index 4 holds "#". Comparing it with itself must give 0 rather than "after", or a sort
		// could see an inconsistent order.
		assertEquals(0, new ItemComparator().compare(brands.get(4), brands.get(4)));

		List<CustomerInfo> groups = new ArrayList<CustomerInfo>();
		for (String letter : new String[] { "#", "Z", "A", "Z" }) {
			CustomerInfo v = new CustomerInfo();
			v.setTransmission(letter);
			groups.add(v);
		}
		// The same ordering rule, applied to CustomerInfo through its transmission field.
		Collections.sort(groups, new KeyItemComparator());
		sorted.clear();
		for (CustomerInfo v : groups)
			sorted.add(v.getTransmission());
		assertEquals(Arrays.asList("A", "Z", "Z", "#"), sorted);
		assertEquals(0, new KeyItemComparator().compare(groups.get(1), groups.get(2)));
		assertEquals(0, new KeyItemComparator().compare(groups.get(3), groups.get(3)));
	}

	@Test
	public void xListViewRefreshAndLoadMore() {
		// An array lets the anonymous listener change the counts while the local variable stays
		// effectively final.
		final int[] calls = new int[2]; // refreshes, loads
		XListView list = new XListView(RuntimeEnvironment.getApplication());
		list.setXListViewListener(new XListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b")));
		// The header height is 60 dp converted to pixels with the screen density.
		float header = 60 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		// The list's adapter places the header view at position 0 and the footer at the last
		// position, around the two data rows. Each view's first child is its label.
		TextView headerText = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);

		// pulled less than the header's height: closes again
		pull(list, header * 0.5f * 1.8f);
		assertEquals(0, calls[0]);
		// A header label of height 0 means the header has collapsed again.
		assertEquals(0, headerText.getLayoutParams().height);
		// pulled past it and released: refreshes until stopRefresh
		pull(list, header * 1.5f * 1.8f);
		assertEquals(1, calls[0]);
		assertEquals("正在加载...", headerText.getText().toString());
		list.stopRefresh();
		assertEquals("下拉刷新", headerText.getText().toString());
		assertEquals(0, headerText.getLayoutParams().height);

		// the footer: hidden and idle while pull-load is off
		assertEquals(View.GONE, footer.getVisibility());
		// While pull-load is off, a click on the hidden footer must not reach onLoadMore.
		footer.performClick();
		assertEquals(0, calls[1]);
		list.setPullLoadEnable(true);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		// A second click during a load is ignored, so onLoadMore runs once.
		footer.performClick(); // already loading
		assertEquals(1, calls[1]);
		assertEquals("正在加载...", footer.getText().toString());
		list.stopLoadMore();
		assertEquals("查看更多", footer.getText().toString());
		// Turning pull-load off again hides the footer.
		list.setPullLoadEnable(false);
		assertEquals(View.GONE, footer.getVisibility());
	}

	/** A drag down by dy from the top of the list, then release. */
	private static void pull(XListView list, float dy) {
		// All three events share the down time t, so the list treats them as one gesture. They are
		// spaced 10 ms apart, and only y changes.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}
}
