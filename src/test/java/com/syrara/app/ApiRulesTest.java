/*
 * Runs ShopApi against the local backend with a fresh account. Costs added for three months come
 * back newest first in pages of two, each item carrying its page size and total, and the page
 * after the last one is empty. Products added to a newly applied shop page the same way. A client
 * with no login gets null lists, and the server's refusal is left in ShopApi's static fields.
 */
package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.CostInfo;
import com.syrara.app.model.ProductInfo;

import java.util.List;

import org.junit.Test;

/** ShopApi's list parsing and paging against the replacement server. */
public class ApiRulesTest extends AppTestSupport {

	/** Items of one page, each carrying pgn, pgs and total; the screens stop at ceil(total / pgs). */
	@Test
	public void pagedListsCarryPageSizeAndTotal() {
		// A newly registered and logged-in user, so the lists below hold only what this test adds.
		newUser("13500050020");
		ShopApi api = new ShopApi(app());
		for (String month : new String[] { "2015-01", "2015-02", "2015-03" }) {
			assertTrue(api.addShopCost(month, "房租", "100", "", "").isEnabled());
		}
		List<CostInfo> first = api.getShopCosts(1, 2);
		assertEquals(2, first.size());
		// CostInfo's getters carry other fields here: getAvatar gives the month as the server
		// labels it, and getMobile gives the amount.
		assertEquals("2015年03月", first.get(0).getAvatar());
		assertEquals("100", first.get(0).getMobile());
		assertEquals(2, first.get(1).getPageSize());
		assertEquals(3.0, first.get(1).getTotalCount(), 0);
		// 3 items at 2 per page: ceil(3.0 / 2) = ceil(1.5) = 2 pages.
		assertEquals(2, (int) Math.ceil(first.get(0).getTotalCount() / first.get(0).getPageSize()));
		List<CostInfo> last = api.getShopCosts(2, 2);
		assertEquals(1, last.size());
		assertEquals("2015年01月", last.get(0).getAvatar());
		// Past the last page the list is empty, not null.
		assertEquals(0, api.getShopCosts(3, 2).size());

		assertTrue(api.applyShop("", "二十号车行", "440304", "深南大道20号", "0755-80000020", "<p>店</p>", "", "1", "22.5", "114.0",
				"09:00-18:00").isEnabled());
		for (String name : new String[] { "洗车", "打蜡", "抛光" }) {
			assertTrue(api.addProduct("", name, "<p>" + name + "</p>", "", "3", "", "10", "20", "").isEnabled());
		}
		List<ProductInfo> products = api.getProductList("", 1, 2);
		assertEquals(2, products.size());
		// Newest first again: the third product added is first on page 1.
		assertEquals("抛光", products.get(0).getCustomerName());
		assertEquals("1", products.get(0).getWorkStatus());
		assertEquals(2, products.get(0).getHeadcount());
		// getCost holds the total of 3 products; getHeadcount holds the page size 2.
		assertEquals(3.0, products.get(0).getCost(), 0);
		assertEquals("洗车", api.getProductList("", 2, 2).get(0).getCustomerName());
	}

	/** A reply with status false gives no list (null); its code and message stay in ShopApi's globals. */
	@Test
	public void failedListRepliesGiveNull() {
		// No login has happened for this client, so the server refuses the list.
		ShopApi anonymous = new ShopApi(app());
		assertNull(anonymous.getShopCosts(1, 10));
		// lastCode and lastErrMsg are static, so they hold the latest reply of any ShopApi call,
		// here the refusal.
		assertEquals("16", ShopApi.lastCode);
		assertEquals("您还没有登录，请先登录。", ShopApi.lastErrMsg);
		assertNull(anonymous.getAccountHistory(1, 10));
		// status true with no items is an empty list, not null: no shop of that id
		assertEquals(0, anonymous.getProductList("999999", 1, 10).size());
		assertEquals("0", ShopApi.lastCode);
	}
}
