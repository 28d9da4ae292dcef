/*
 * Robolectric tests for the city, region, map, route, car-model and shop screens. Each test opens
 * a screen, waits for its asynchronous data, taps rows, letters, map points or popups, and checks
 * the row texts, the static fields the picks set, and the next started intent. Rows are read by
 * walking each row view's visible children, so a row becomes its texts and ratings joined by "|".
 * Some tests first call getInitInfos, as the splash screen does, or get a location fix. Some add
 * paging shops and comments to the backend Store, once per store.
 */
package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.syrara.app.api.ShopApi;
import com.syrara.app.app.YycApplication;
import com.syrara.app.location.LocationHelper;
import com.syrara.app.model.CarInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.xlist.XListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

/** Jobs J22-J25, J33, J44-J49: places, maps, car models and shops. */
public class PlacesAndShopsJobsTest extends AppTestSupport {

	@Test
	public void J22_switchCity() {
		new ShopApi(app()).getInitInfos(); // the splash screen's init: the city list's version rests on it
		Act_City city = open(Act_City.class);
		// Row 0 holds the hot-city grid, so a count above one means the cities themselves have
		// arrived.
		waitUntil(() -> city.cityListView.getAdapter() != null && city.cityListView.getCount() > 1);
		assertEquals("广东省深圳市福田区深南大道1000号", text(city, R.id.tv_address));
		// A letter header shows only on the first city of its letter, so 深圳市 follows 上海市 with no
		// second S.
		assertEquals("B|北京市|D|东莞市|G|广州市|H|杭州市|S|上海市|深圳市", rowTexts(city.cityListView));
		assertEquals("北京市|广州市|上海市|深圳市", rowTexts(hotGrid(city.cityListView)));
		// the letter index jumps to the S section
		touchLetter(city.letterListView, "S");
		assertEquals("S|上海市", rowText(city.cityListView, city.cityListView.getSelectedItemPosition()));
		assertEquals(View.VISIBLE, city.overlayText.getVisibility());
		assertEquals("S", city.overlayText.getText().toString());
		// relocating shows the fix again
		click(city, R.id.img_refresh);
		// The address reads 定位中 until the new fix arrives.
		assertEquals("定位中，请稍后...", text(city, R.id.tv_address));
		waitUntil(() -> !text(city, R.id.tv_address).startsWith("定位中"));
		assertEquals("广东省深圳市福田区深南大道1000号", text(city, R.id.tv_address));
		assertEquals(22.543099, YycApplication.latitude, 1e-6);
		assertEquals(114.057868, YycApplication.longitude, 1e-6);
		// a hot city
		clickItem(hotGrid(city.cityListView), 1);
		assertEquals("广州市", YycApplication.cityName);
		assertEquals("440100", YycApplication.cityId);
		assertTrue(city.isFinishing());
		// again, now from the cached list: a city row
		Act_City again = open(Act_City.class);
		// Opening the screen again empties cityName until a city is picked.
		assertEquals("", YycApplication.cityName);
		// Position 0 is the hot header, followed by 北京市, 东莞市, 广州市, 杭州市 and 上海市, so position 6 is
		// 深圳市.
		clickItem(again.cityListView, 6);
		assertEquals("深圳市", YycApplication.cityName);
		assertEquals("440300", YycApplication.cityId);
		assertTrue(again.isFinishing());
	}

	@Test
	public void J23_regionCascade() {
		// One list steps through province, city and district, reloading after each pick.
		Act_SelectCity pick = open(Act_SelectCity.class);
		waitUntil(() -> pick.listView.getAdapter() != null);
		assertEquals("广东省|北京|上海|浙江省", rowTexts(pick.listView));
		clickItem(pick.listView, 0);
		waitUntil(() -> rowText(pick.listView, 0).equals("深圳市"));
		assertEquals("深圳市|广州市|东莞市", rowTexts(pick.listView));
		clickItem(pick.listView, 0);
		waitUntil(() -> rowText(pick.listView, 0).equals("罗湖区"));
		// District 1, 福田区, ends the cascade. It writes the full place name and the district id
		// into Act_ShopInfo's static fields.
		clickItem(pick.listView, 1);
		waitUntil(pick::isFinishing);
		assertEquals("广东省深圳市福田区", Act_ShopInfo.city);
		assertEquals("440304", Act_ShopInfo.district);
	}

	@Test
	public void J24_mapPointPicking() {
		Act_Map_Mark mark = open(Act_Map_Mark.class);
		// The firstLocate flag clears once the first fix has centred the map.
		waitUntil(() -> !mark.firstLocate); // the first fix centres the map on the device
		assertEquals(22.543099, mark.baiduMap.getCenter().latitude, 1e-6);
		// a tap far from anything known
		mark.baiduMap.performMapClick(new LatLng(30.0, 120.0));
		assertEquals("抱歉，未能找到结果", toast());
		// a tap near the shop: marker, address popup, coordinates kept
		mark.baiduMap.performMapClick(new LatLng(22.5405, 114.0612));
		// A tap near the shop adds one marker. Its coordinates are kept in Act_ShopInfo as
		// strings.
		assertEquals(1, mark.baiduMap.getOverlays().size());
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("广东省深圳市福田区深南大道1000号",
				((TextView) popup.getContentView().findViewById(R.id.tv_address)).getText().toString());
		assertEquals("22.5405", Act_ShopInfo.latitude);
		assertEquals("114.0612", Act_ShopInfo.longitude);
		// performClick returns true only when a click listener ran; here the OK button finishes
		// the screen.
		assertTrue(popup.getContentView().findViewById(R.id.btn_ok).performClick());
		assertTrue(mark.isFinishing());
	}

	@Test
	public void J25_routeToShop() {
		Intent in = new Intent(app(), MapNavigation.class).putExtra("_lat", "22.540500").putExtra("_lng", "114.061200");
		// With only create() run, there is no location fix yet.
		ActivityController<MapNavigation> controller = Robolectric.buildActivity(MapNavigation.class, in).create();
		MapNavigation nav = controller.get();
		// driving asked for before the first fix has no start: nothing found
		click(nav, R.id.btn_drive);
		assertEquals("抱歉，未找到结果", toast());
		// the first fix plans a walking route from the device to the shop
		controller.start().resume().visible();
		waitUntil(() -> nav.overlay instanceof NavWalkingOverlay);
		List<Overlay> route = nav.baiduMap.getOverlays();
		assertEquals(3, route.size());
		assertEquals(22.543099, ((Polyline) route.get(0)).getPoints().get(0).latitude, 1e-6);
		assertEquals(114.0612, ((Polyline) route.get(0)).getPoints().get(1).longitude, 1e-6);
		// Switching mode swaps the overlay type while the count stays three, so the old route is
		// replaced, not added to.
		click(nav, R.id.btn_drive);
		waitUntil(() -> nav.overlay instanceof NavDrivingOverlay);
		assertEquals(3, nav.baiduMap.getOverlays().size());
		click(nav, R.id.btn_walk);
		waitUntil(() -> nav.overlay instanceof NavWalkingOverlay);
		assertEquals(3, nav.baiduMap.getOverlays().size());
		// relocating keeps the normal my-location layer and the route
		click(nav, R.id.btn_location);
		waitUntil(() -> true);
		assertEquals(MyLocationConfiguration.LocationMode.NORMAL, nav.baiduMap.getMyLocationConfiguration().locationMode);
		assertEquals(22.543099, nav.baiduMap.getMyLocationData().latitude, 1e-6);
		assertEquals(3, nav.baiduMap.getOverlays().size());
	}

	@Test
	public void J33_pickCarModel() {
		new ShopApi(app()).getInitInfos(); // the splash screen's init: the brand list's version rests on it
		Act_Car_Select brands = open(Act_Car_Select.class);
		waitUntil(() -> brands.brandListView.getAdapter() != null && brands.brandListView.getCount() > 1);
		// The brand list uses the same layout as the city list: a hot header first, and a letter
		// only on the first brand of each letter.
		assertEquals("A|奥迪|B|宝马|本田|D|大众", rowTexts(brands.brandListView));
		assertEquals("本田|大众", rowTexts(hotGrid(brands.brandListView)));
		touchLetter(brands.findViewById(R.id.cityLetterListView), "D");
		assertEquals("D|大众", rowText(brands.brandListView, brands.brandListView.getSelectedItemPosition()));
		// a brand opens its series, from the list and from the hot grid
		clickItem(hotGrid(brands.brandListView), 0);
		// The started CarInfo under "CAR" carries the brand name in getAddress.
		assertEquals("本田", ((CarInfo) nextStarted().getSerializableExtra("CAR")).getAddress());
		// Counting the header at 0, the rows run A|奥迪, B|宝马, 本田, D|大众, so position 4 is 大众.
		clickItem(brands.brandListView, 4);
		Act_Car_Select_Version series = open(Act_Car_Select_Version.class, nextStarted());
		ExpandableListView list = series.findViewById(R.id.elistview);
		assertEquals("朗逸|2015款 1.6L 自动舒适版|2015款 1.4TSI DSG 豪华版|帕萨特|2015款 1.8TSI DSG 尊荣版", rowTexts(list));
		// Position 2 is the second model under the 朗逸 group. Picking it sets selectedCar and
		// finishes both screens.
		clickItem(list, 2);
		assertEquals("40102", YycApplication.selectedCar.getIdNumber());
		assertEquals("2015款 1.4TSI DSG 豪华版", YycApplication.selectedCar.getAddress());
		assertEquals("大众", YycApplication.selectedCar.getBrandName());
		assertTrue(series.isFinishing());
		assertTrue(brands.isFinishing());
		// a series with no models may leave its items out; the series after it still show
		CarInfo brand = new CarInfo();
		// The first series has count 0 and no items key; the list still shows it and goes on to
		// the next series and its model.
		brand.setOccupation("[{'brandid':'1','brandname':'甲','count':0,'levelid':'1'},{'brandid':'2','brandname':'乙','count':1,"
				+ "'levelid':'1','items':[{'brandid':'3','brandname':'乙一','levelid':'1'}]}]");
		Act_Car_Select_Version sparse = open(Act_Car_Select_Version.class, new Intent().putExtra("CAR", brand));
		assertEquals("甲|乙|乙一", rowTexts(sparse.findViewById(R.id.elistview)));
		// a brand list cached before the server's brand data changed is fetched again
		app().getSharedPreferences("sys_version", Context.MODE_PRIVATE).edit()
				.putString("_json_car", "{'version':'0','items':[],'hotitems':[]}").commit();
		Act_Car_Select fetched = open(Act_Car_Select.class);
		waitUntil(() -> fetched.brandListView.getCount() > 1);
		assertEquals("A|奥迪|B|宝马|本田|D|大众", rowTexts(fetched.brandListView));
	}

	@Test
	public void J44_browseAndSearchShops() {
		// The paging shops have no lat or lng. located() gives the device fix and region that the
		// distances rest on.
		addPagingShops();
		located();
		new ShopApi(app()).getInitInfos();
		Act_Shop shops = open(Act_Shop.class);
		XListView list = shops.findViewById(R.id.mListview);
		waitUntil(() -> !shops.shopList.isEmpty());
		String rows = rowTexts(list);
		// Rows start with the nearest shops and show their distance. The paging shops, with no
		// place, show none.
		assertTrue(rows, rows.startsWith("福田车管家汽车服务中心|★3.5|[福田区]深南大道1001号|448m|南山汽车美容会所|★4.5|[南山区]科技园南路18号|11.1km|"));
		search(shops, "汽车美容会所");
		assertEquals("南山汽车美容会所|★4.5|[南山区]科技园南路18号|11.1km", rowTexts(list));
		// Row 0 is built straight from the wrapped adapter, because XListView wraps it with its
		// header and footer. Its picture loads later, replacing the default logo.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		ImageView picture = row.findViewById(R.id.img_pic);
		waitUntil(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.icon_default_shoplogo);
		clickItem(list, 1);
		Intent detail = nextStarted();
		assertEquals(Act_ShopDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("_sid"));
		assertEquals("南山汽车美容会所", detail.getStringExtra("_name"));
		// paging: 10 a page, the footer loads the next
		search(shops, "J44分页店");
		assertEquals(10, shops.shopList.size());
		// that row, recycled for a shop with no picture, drops the earlier picture
		((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, row, list);
		assertEquals(R.drawable.icon_default_shoplogo, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, footer(list).getVisibility());
		assertTrue(footer(list).performClick());
		waitUntil(() -> shops.shopList.size() == 11);
		// With no place and no comments, the paging shops show ★0.0 and no distance.
		assertTrue(rowTexts(list).endsWith("J44分页店10|★0.0|[南山区]文心五路10号|J44分页店11|★0.0|[南山区]文心五路11号"));
		assertEquals(View.GONE, footer(list).getVisibility());
		// the popups: sort by rating, then within 1 km, then a district
		search(shops, "");
		pick(shops, R.id.tv_sort, "评价最高");
		rows = rowTexts(list);
		// Sorting by rating puts the 4.5 shop above the 3.5 one.
		assertTrue(rows, rows.indexOf("南山汽车美容会所") >= 0 && rows.indexOf("南山汽车美容会所") < rows.indexOf("福田车管家"));
		pick(shops, R.id.tv_distance, "1公里内");
		rows = rowTexts(list);
		// Within 1 km only the shop 448 m away remains.
		assertTrue(rows, rows.contains("福田车管家") && !rows.contains("南山汽车美容会所"));
		pick(shops, R.id.tv_city, "南山区");
		rows = rowTexts(list);
		assertTrue(rows, rows.startsWith("J44分页店01") && !rows.contains("福田车管家"));
	}

	@Test
	public void J45_shopDetail() {
		Act_ShopDetail shop = open(Act_ShopDetail.class, new Intent().putExtra("_sid", "2").putExtra("_name", "南山汽车美容会所"));
		// The wait covers all three loads: comments, products and the description.
		waitUntil(() -> shop.comments.size() > 0 && shop.products.size() > 0 && !shop.shopDesc.isEmpty());
		// The phone and hours texts start with a space, as the expected string shows.
		assertEquals("南山汽车美容会所|科技园南路18号| 0755-86000002| 09:00-21:00|服务列表(2)|4.5", text(shop, R.id.tv_title) + "|"
				+ text(shop, R.id.tv_shopaddr) + "|" + text(shop, R.id.tv_shoptel) + "|" + text(shop, R.id.tv_shoptime) + "|"
				+ text(shop, R.id.tv_services) + "|" + text(shop, R.id.tv_record));
		assertEquals("★5.0|刘女士|镀晶效果很好。|2015-06-07 18:30|★4.0|车主小王|洗得很干净。|2015-06-02 13:00",
				rowTexts((AdapterView<?>) shop.findViewById(R.id.mList_Comment)));
		AdapterView<?> services = shop.findViewById(R.id.mList_pro);
		assertEquals("全车镀晶|★5.0|￥1280.00|精致洗车|★4.0|￥45.00", rowTexts(services));
		click(shop, R.id.tv_shoptel);
		assertEquals("tel:0755-86000002", nextStarted().getData().toString());
		click(shop, R.id.tv_shopaddr);
		// The shop's coordinates are passed as strings with six decimals.
		assertStarted(MapNavigation.class, "_lat", "22.533000", "_lng", "113.950800");
		click(shop, R.id.tv_shopdesc);
		assertStarted(Act_ShopDes.class, "_desc", "<p>精洗、镀晶、贴膜，南山区老牌美容店。</p>", "_type", "shop");
		click(shop, R.id.ll_comment);
		assertStarted(Act_Comment.class, "_sid", "2");
		click(shop, R.id.ll_services);
		assertStarted(Act_ShowProductList.class, "_sid", "2");
		clickItem(services, 1);
		assertStarted(Act_ProductDetail.class, "_pid", "4");
	}

	@Test
	public void J46_descriptionPage() {
		Act_ShopDes shop = open(Act_ShopDes.class, new Intent().putExtra("_desc", "<p>精洗、镀晶</p>").putExtra("_type", "shop"));
		assertEquals("店铺简介", text(shop, R.id.tv_title));
		assertEquals("<p>精洗、镀晶</p>", shadowOf((WebView) shop.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data);
		Act_ShopDes product = open(Act_ShopDes.class, new Intent().putExtra("_desc", "<p>进口定位仪</p>").putExtra("_type", "product"));
		assertEquals("服务详情", text(product, R.id.tv_title));
		assertEquals("<p>进口定位仪</p>", shadowOf((WebView) product.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void J47_allCommentsWithFilter() {
		new ShopApi(app()).getInitInfos(); // the splash screen's init: the filter's items
		// addPagingShops returns the first paging shop's id, the shop that owns the 13 comments.
		Act_Comment comments = open(Act_Comment.class, new Intent().putExtra("_sid", addPagingShops()));
		XListView list = comments.findViewById(R.id.mListview);
		waitUntil(() -> comments.comments.size() == 10);
		// Position 0 is the list header, so rows 1 and 2 are the two newest comments, 13 and then
		// 12.
		assertEquals("★2.0|J47用户13|差评13|2015-07-13 10:00", rowText(list, 1));
		assertEquals("★3.0|J47用户12|中评12|2015-07-12 10:00", rowText(list, 2));
		assertTrue(footer(list).performClick());
		waitUntil(() -> comments.comments.size() == 13);
		// After the second page, row 13 holds the oldest comment.
		assertEquals("★5.0|J47用户01|好评01|2015-07-01 10:00", rowText(list, 13));
		assertEquals(View.GONE, footer(list).getVisibility());
		// 差评 leaves only comment 13 and 中评 only comment 12. 好评 has 11 comments, so its first page
		// holds 10 and the footer shows.
		pick(comments, R.id.tv_comment, "差评");
		assertEquals("★2.0|J47用户13|差评13|2015-07-13 10:00", rowTexts(list));
		pick(comments, R.id.tv_comment, "中评");
		assertEquals("★3.0|J47用户12|中评12|2015-07-12 10:00", rowTexts(list));
		pick(comments, R.id.tv_comment, "好评");
		assertEquals(10, comments.comments.size());
		assertEquals(View.VISIBLE, footer(list).getVisibility()); // 11 good ones: a second page
	}

	@Test
	public void J48_shopServices() {
		Act_ShowProductList services = open(Act_ShowProductList.class, new Intent().putExtra("_sid", "2"));
		XListView list = services.findViewById(R.id.mListview);
		waitUntil(() -> services.productList.size() > 0);
		assertEquals("服务列表", text(services, R.id.tv_title));
		assertEquals("全车镀晶|持久光亮，防氧化|￥1280.00|★5.0|精致洗车|内外精洗，轮毂清洁|￥45.00|★4.0", rowTexts(list));
		assertEquals(View.GONE, footer(list).getVisibility());
		// Position 0 is the header, so position 2 is the second service, product 4.
		clickItem(list, 2);
		assertStarted(Act_ProductDetail.class, "_pid", "4");
	}

	@Test
	public void J49_serviceDetail() {
		Act_ProductDetail product = open(Act_ProductDetail.class, new Intent().putExtra("_pid", "2"));
		// The surcharge is shown with one decimal, as ￥20.0, and its line is visible because the
		// product has one.
		waitUntil(() -> product.comments.size() > 0 && !product.desc.isEmpty());
		StringBuilder shown = new StringBuilder();
		for (int id : new int[] { R.id.tv_productname, R.id.tv_shortdescription, R.id.tv_price, R.id.tv_shopname, R.id.tv_shopaddr,
				R.id.tv_shoptel, R.id.tv_shoptime, R.id.tv_surcharges, R.id.tv_record })
			shown.append(text(product, id)).append("|");
		assertEquals("四轮定位|电脑四轮定位，改善跑偏吃胎|￥120.00|福田车管家汽车服务中心|广东省深圳市福田区深南大道1001号| 0755-83000001| 08:30-19:00|"
				+ "服务附加费:￥20.0|4.5|", shown.toString());
		assertEquals(View.VISIBLE, product.findViewById(R.id.tv_surcharges).getVisibility());
		assertEquals("★4.5|陈女士|定位后方向盘正了。|2015-06-04 17:40", rowTexts((AdapterView<?>) product.findViewById(R.id.mListview)));
		click(product, R.id.tv_shoptel);
		assertEquals("tel:0755-83000001", nextStarted().getData().toString());
		click(product, R.id.tv_shopaddr);
		assertStarted(MapNavigation.class, "_lat", "22.540500", "_lng", "114.061200");
		click(product, R.id.tv_shopdesc);
		assertStarted(Act_ShopDes.class, "_desc", "<p>进口定位仪精准调整，附检测报告。</p>", "_type", "product");
		click(product, R.id.ll_comment);
		// The comment screen gets both the product id and its shop's id.
		assertStarted(Act_Comment.class, "_pid", "2", "_sid", "1");
	}

	/** The next started activity is of type, with these string extras. */
	private static void assertStarted(Class<?> type, String... extras) {
		// extras holds name and value pairs. Each name is also the assertion message, so a
		// mismatch names its extra.
		Intent next = nextStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2)
			assertEquals(extras[i], extras[i + 1], next.getStringExtra(extras[i]));
	}

	/** Types a keyword and searches. */
	private static void search(Act_Shop shops, String keyword) {
		type(shops, R.id.tv_keyword, keyword);
		click(shops, R.id.btn_search);
		// Searching reloads the list, and the hidden loading view marks the end of that load.
		waitUntil(() -> shops.findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	/** Opens a filter popup and picks an item; the list reloads. */
	private static void pick(Activity screen, int menu, String item) {
		click(screen, menu);
		AdapterView<?> list = popupList();
		waitUntil(() -> list.getAdapter() != null);
		// Steps through the popup's rows until one row's text equals item.
		int i = 0;
		while (!rowText(list, i).equals(item))
			i++;
		clickItem(list, i);
		waitUntil(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	/**
	 * Eleven certified shops in 南山区 with no known place, and 13 comments on the first (11 good, one
	 * middling, one bad), created here for paging; returns the first shop's id.
	 */
	private static String addPagingShops() {
		Store st = BackendServer.store();
		synchronized (st.lock()) {
			// This guard lets repeated calls on the same store add nothing twice and return the
			// same id.
			if (st.find("shops", "shopname", "J44分页店01") == null) {
				for (int i = 1; i <= 11; i++)
					st.add("shops", "shopid", Store.m("uid", "0", "shopname", String.format("J44分页店%02d", i), "shoppic", "",
							"regionid", "440305", "shopaddr", "文心五路" + i + "号", "shoptel", "", "shopdesc", "", "shoptype", "1",
							"shoptime", "", "lat", "", "lng", "", "certification", "2", "attentions", "0"));
				String sid = Store.s(st.find("shops", "shopname", "J44分页店01"), "shopid");
				for (int i = 1; i <= 13; i++) {
					// Comment 13 is bad (2.0), 12 is middling (3.0), and the rest are good (5.0).
					// Each comment text is its kind plus a two-digit number.
					String kind = i == 13 ? "差评" : i == 12 ? "中评" : "好评";
					st.add("comments", "cid", Store.m("shopid", sid, "productid", "", "uname", String.format("J47用户%02d", i), "record",
							i == 13 ? "2.0" : i == 12 ? "3.0" : "5.0", "comment", String.format("%s%02d", kind, i), "createtime",
							String.format("2015-07-%02d 10:00", i)));
				}
			}
			return Store.s(st.find("shops", "shopname", "J44分页店01"), "shopid");
		}
	}

	/** The list in the latest popup window. */
	private static AdapterView<?> popupList() {
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		// The popup's list uses the id mListview, the same id the screens' own lists use.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mListview);
	}

	/** The home screen's location fix: the position and the region it lies in are kept. */
	private static void located() {
		new LocationHelper(app()).startLocation();
		// The wait ends once AppUtils has a region id. The toasts the fix may show are then
		// cleared.
		waitUntil(() -> !AppUtils.getRegionId(app()).isEmpty());
		ShadowToast.reset();
	}

	/** The hot-items grid in a list's header. */
	private static AdapterView<?> hotGrid(AdapterView<?> list) {
		// Row 0 of these lists is the hot header, built fresh here with no convertView.
		return (AdapterView<?>) list.getAdapter().getView(0, null, list).findViewById(R.id.gv_hot_city);
	}

	private static void touchLetter(View bar, String letter) {
		// The bar is split into 27 equal slots, A to Z and then #.
		int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter);
		// Each touch lands at its slot's centre: S has index 18, so y = 18.5 × height / 27.
		float y = (index + 0.5f) * bar.getHeight() / 27;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
	}

	private static void clickItem(AdapterView<?> list, int position) {
		// The tap passes a freshly built view of the row and the adapter's id for it, as
		// performItemClick expects.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		waitUntil(() -> true);
	}

	/** The texts of all rows, joined by "|". */
	private static String rowTexts(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getItemAtPosition(i) != null)
				sb.append(sb.length() > 0 ? "|" : "").append(rowText(list, i));
		return sb.toString();
	}

	/** The texts of a list row, joined by "|". */
	private static String rowText(AdapterView<?> list, int position) {
		Adapter a = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		collect(a.getView(position, null, list), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden view adds nothing, and neither do any of its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
		// A RatingBar is written as ★ plus its float rating, so 4.5 gives ★4.5 and 0 gives ★0.0.
		if (v instanceof RatingBar)
			sb.append(sb.length() > 0 ? "|" : "").append("★").append(((RatingBar) v).getRating());
		// Children are walked in order, depth first, so texts join in the row's layout order.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
