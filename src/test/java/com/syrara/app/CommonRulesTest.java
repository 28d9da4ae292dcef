/*
 * Checks the shared helpers one rule at a time: hex MD5 digests and request signatures built from
 * query pairs, bitmap sample sizes, date fields and the ranges allowed between a begin and an end
 * time, day differences and relative time labels. Reply parsing is checked both for the StatusInfo
 * it returns and for the ShopApi static code and message it sets. ApiClient's entity reader is
 * checked on long input and on a stream that fails midway. The last test advances the main
 * looper's clock to watch ScrollImage change pages and move its highlighted dot.
 */
package com.syrara.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.junit.Test;

import com.syrara.app.api.ApiClient;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.BannerInfo;
import com.syrara.app.model.StatusInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.DateUtils;
import com.syrara.app.view.scrollimage.ScrollImage;

/** Rules the start and home jobs rest on: hashing and signing, dates, reply parsing, the banner pager. */
public class CommonRulesTest extends AppTestSupport {

	@Test
	public void md5SignatureAndSampleSize() {
		// Standard lowercase hex MD5 digests.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", AppUtils.md5("123456"));
		assertEquals("0cc175b9c0f1b6a831c399e269772661", AppUtils.md5("a"));
		try {
			AppUtils.md5("");
			// Empty input is rejected with IllegalArgumentException rather than hashed.
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// the query pairs, sorted as whole strings, joined, plus the app's suffix
		assertEquals("a=1b=2t=3appandro", AppUtils.buildSignature("member/login.html?t=3&b=2&a=1"));
		// Sorted as strings, so a=10 comes before a=2.
		assertEquals("a=10a=2appandro", AppUtils.buildSignature("x.html?a=2&a=10"));
		// With no '?', the whole string is taken as the query.
		assertEquals("b=2appandro", AppUtils.buildSignature("b=2"));

		// up to 8 a power of two, above 8 a multiple of 8; the pixel cap wins over the side
		assertEquals(4, sampleSize(300, 300, -1, 10000));
		// 12,000,000 pixels over a 384,000 cap need about 5.6 per side, which rounds up to 8.
		assertEquals(8, sampleSize(4000, 3000, -1, 640 * 600));
		// 1700x1700 over 10000 pixels needs 17 per side (1700/17 = 100, and 100*100 = 10000);
		// above 8 that becomes the next multiple of 8, 24.
		assertEquals(24, sampleSize(1700, 1700, -1, 10000));
		// With only a minimum side of 100, the shorter side of 500 allows 5, rounded up to 8.
		assertEquals(8, sampleSize(1000, 500, 100, -1));
		// The cap needs 10 while the 500 side allows only 2; the cap wins, and 10 becomes 16.
		assertEquals(16, sampleSize(1000, 1000, 500, 10000));
		// With neither limit, the image is not reduced.
		assertEquals(1, sampleSize(1000, 1000, -1, -1));
	}

	private static int sampleSize(int w, int h, int minSide, int maxPixels) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = w;
		o.outHeight = h;
		return AppUtils.calculateSampleSize(o, minSide, maxPixels);
	}

	@Test
	public void dateHelpers() {
		assertEquals(2015, DateUtils.getCalendarField(Calendar.YEAR, "2015-06-05 10:30"));
		assertEquals(30, DateUtils.getCalendarField(Calendar.MINUTE, "2015-06-05 10:30"));
		// February 2016 has a leap day; February 2015 does not.
		assertEquals(29, DateUtils.getDaysInMonth("201602"));
		assertEquals(28, DateUtils.getDaysInMonth("201502"));
		assertEquals("20150605", DateUtils.convertDateFormat("2015-06-05 10:30", "yyyyMMdd"));

		String begin = "2015-10-05 08:10", end = "2016-03-20 11:40";
		// In the begin year, months run from the begin month to December; in the end year, from
		// January to the end month.
		assertArrayEquals(new int[] { 10, 12 }, DateUtils.getMonthRange(2015, begin, end));
		assertArrayEquals(new int[] { 1, 3 }, DateUtils.getMonthRange(2016, begin, end));
		// The begin month starts at the begin day 5, and a full middle month such as February 2016
		// runs to its last day.
		assertArrayEquals(new int[] { 5, 31 }, DateUtils.getDayRange("201510", begin, end));
		assertArrayEquals(new int[] { 1, 29 }, DateUtils.getDayRange("201602", begin, end));
		assertArrayEquals(new int[] { 1, 20 }, DateUtils.getDayRange("201603", begin, end));
		// On the begin day, hours start at 8 and run to 23; on the end day, they run from 0 to 11,
		// and a span within one day gives 15 to 18.
		assertArrayEquals(new int[] { 8, 23 }, DateUtils.getHourRange("20151005", begin, end));
		assertArrayEquals(new int[] { 0, 11 }, DateUtils.getHourRange("20160320", begin, end));
		assertArrayEquals(new int[] { 15, 18 }, DateUtils.getHourRange("20151005", "2015-10-05 15:00", "2015-10-05 18:30"));
		assertArrayEquals(new int[] { 10, 59 }, DateUtils.getMinuteRange("2015100508", begin, end));
		assertArrayEquals(new int[] { 0, 40 }, DateUtils.getMinuteRange("2016032011", begin, end));
		assertArrayEquals(new int[] { 5, 9 }, DateUtils.getDayRange("201510", "2015-10-05 08:10", "2015-10-09 08:10"));

		// Whole days from the second date to the first, so an earlier first date gives a negative
		// count.
		assertEquals(-30, DateUtils.daysBetween("2015-06-01", "2015-07-01"));
		assertEquals(30, DateUtils.daysBetween("2015-07-01", "2015-06-01"));
		// Text that is not a date gives -1 here.
		assertEquals(-1, DateUtils.daysBetween("2015-07-01", "昨天"));
		TimeZone zone = TimeZone.getDefault();
		// The default zone is switched to one that changes its clocks on that date, and the
		// finally block restores it for the other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			assertEquals(1, DateUtils.daysBetween("2015-03-09", "2015-03-08")); // a 23-hour day
		} finally {
			TimeZone.setDefault(zone);
		}

		// Seconds since the epoch, which getTimeAgo takes as text.
		long now = System.currentTimeMillis() / 1000;
		assertEquals("10秒前", DateUtils.getTimeAgo(now - 10 + ""));
		// 1770 s is 29.5 minutes and shows as 30, so minutes are not cut down.
		assertEquals("30分钟前", DateUtils.getTimeAgo(now - 1770 + ""));
		// 90 minutes shows as 2 hours, and 60 hours (2.5 days) as 3 days.
		assertEquals("2小时前", DateUtils.getTimeAgo(now - 90 * 60 + ""));
		assertEquals("3天前", DateUtils.getTimeAgo(now - 60 * 60 * 60 + ""));
		// A time in the future shows as 刚刚.
		assertEquals("刚刚", DateUtils.getTimeAgo(now + 3600 + ""));
	}

	@Test
	public void responseParsingAndReading() throws Exception {
		// With status true, the title takes the code, the content the message and the remark the
		// data object as JSON text, and ShopApi's static fields are set as well.
		StatusInfo ok = ApiClient.parseResponse("{\"status\":true,\"errMsg\":\"获取成功\",\"code\":\"0\",\"data\":{\"sid\":\"7\"}}");
		assertTrue(ok.isEnabled());
		assertEquals("0", ok.getTitle());
		assertEquals("获取成功", ok.getContent());
		assertEquals("{\"sid\":\"7\"}", ok.getRemark());
		assertEquals("0", ShopApi.lastCode);
		assertEquals("获取成功", ShopApi.lastErrMsg);

		StatusInfo refused = ApiClient.parseResponse("{\"status\":false,\"errMsg\":\"您还没有登录，请先登录。\",\"code\":\"16\",\"data\":{\"x\":1}}");
		assertFalse(refused.isEnabled());
		assertEquals("16", refused.getTitle());
		assertEquals("您还没有登录，请先登录。", refused.getContent());
		// With status false the data is dropped even when it is present.
		assertNull(refused.getRemark());
		assertEquals("16", ShopApi.lastCode);

		// A reply that is not JSON gives a disabled StatusInfo, not an exception.
		StatusInfo broken = ApiClient.parseResponse("<html>502 Bad Gateway</html>");
		assertFalse(broken.isEnabled());
		assertNull(broken.getContent());
		assertNull(broken.getRemark());
		// fields are read in order, so a reply cut short keeps what came before
		StatusInfo partial = ApiClient.parseResponse("{\"status\":true}");
		assertTrue(partial.isEnabled());
		assertNull(partial.getContent());

		assertEquals("你好，车主", Client.read(new StringEntity("你好，车主", "UTF-8")));
		String longText = new String(new char[25000]).replace('\0', '车');
		// 25000 three-byte characters, about 75,000 bytes of unknown length (-1), come back whole.
		assertEquals(longText, Client.read(new InputStreamEntity(new ByteArrayInputStream(longText.getBytes("UTF-8")), -1)));
		// a read that fails midway keeps what arrived
		InputStream failing = new InputStream() {
			// Three bytes, then an IOException.
			int left = 3;

			@Override
			public int read() throws IOException {
				if (left-- > 0) {
					return 'a';
				}
				throw new IOException("connection reset");
			}
		};
		assertEquals("aaa", Client.read(new InputStreamEntity(failing, -1)));
	}

	/** Reaches ApiClient's protected reader. */
	private static class Client extends ApiClient {
		static String read(HttpEntity entity) {
			return readEntity(entity);
		}
	}

	@Test
	public void bannerMovesToNextPageAndTellsPageControl() {
		ScrollImage banner = new ScrollImage(app(), null);
		List<BannerInfo> slides = new ArrayList<BannerInfo>();
		for (int i = 0; i < 3; i++) {
			BannerInfo slide = new BannerInfo();
			slide.setPhone("");
			slides.add(slide);
		}
		banner.setBitmapList(slides);
		ViewGroup dots = (ViewGroup) banner.findViewById(R.id.myPageControlView);
		// One dot per slide, with the first one highlighted at the start.
		assertEquals(3, dots.getChildCount());
		assertEquals(0, selectedDot(dots));

		// idleFor advances the main looper's fake clock, so with a 3000 ms delay the checks fall
		// at 2900 ms and at 3000 ms.
		banner.resumeAutoScroll(3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(0, banner.getPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// At 3000 ms the first move happens and the dot follows it.
		assertEquals(1, banner.getPosition());
		assertEquals(1, selectedDot(dots));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(2, selectedDot(dots));
		// the last page wraps to the first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, banner.getPosition());
		assertEquals(0, selectedDot(dots));
		// After a pause, six more seconds bring no move.
		banner.pauseAutoScroll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, banner.getPosition());
	}
}
