/*
 * Checks GetMessage.pay against the NdCommplatform shown: a code set with setNextPayResult reaches
 * the game's pay callback, which shows a toast for each code and calls updateAction only on 0. The
 * order sent is kept in Wulin.order, where the test inspects it.
 */
package com.mellano.Swordsman91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdBuyInfo;

import java.util.List;

import libgame.ShadowGetMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTest {
	/**
	 * 32 hex digits; the order's serial comes out as groups of 8-4-4-4-12 joined by dashes.
	 */
	private static final String SERIAL = "0123456789abcdef0123456789abcdef";

	/**
	 * Sets the result for the next accepted order, pays, idles so the posted toast shows, and
	 * returns its text.
	 */
	private String payAndToast(int resultCode) {
		NdCommplatform.setNextPayResult(resultCode);
		GetMessage.pay(SERIAL, "gold60", "60 gold", 6f, 8f, 3);
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void paidOrderCarriesItsDataAndUpdatesTheGame() {
		assertEquals("购买成功", payAndToast(0));
		assertEquals(1, ShadowGetMessage.updateActionCalls);
		NdBuyInfo order = Wulin.order;
		assertEquals("01234567-89ab-cdef-0123-456789abcdef", order.getSerial());
		assertEquals("gold60", order.getProductId());
		assertEquals("60 gold", order.getProductName());
		assertEquals(6f, order.getProductPrice(), 0f);
		assertEquals(8f, order.getProductOrginalPrice(), 0f);
		// The last pay argument, 3 here, does not reach the order: its count is 1.
		assertEquals(1, order.getCount());
	}

	@Test
	public void unpaidOrderFailsWithoutUpdatingTheGame() {
		// No code is set, so the platform answers unpaid, -18003, its default after each order.
		GetMessage.pay(SERIAL, "gold60", "60 gold", 6f, 8f, 1);
		idle();
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShadowGetMessage.updateActionCalls);
	}

	@Test
	public void rejectedOrderIsReportedAsMalformed() {
		// A price of 0 fails the platform's above-zero check, so it returns -1 without calling
		// back; only the format message shows, one toast in all.
		GetMessage.pay(SERIAL, "gold60", "60 gold", 0f, 8f, 1);
		idle();
		assertEquals("您输入的商品信息格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void eachResultCodeHasItsToast() {
		assertEquals("取消购买", payAndToast(-18004));
		assertEquals("订单已提交，充值短信已发送", payAndToast(-6004));
		assertEquals("订单已提交", payAndToast(-4004));
		// A -1 through the callback, unlike the returned -1, gives the failure text with the code
		// appended.
		assertEquals("购买失败-1", payAndToast(-1));
		assertEquals(0, ShadowGetMessage.updateActionCalls);
	}

	@Test
	public void platformPagesAreReachedWithTheGameAndNobodySignedIn() {
		assertNull(GetMessage.getMNumber());
		GetMessage.enterPlatform();
		GetMessage.userFeedback();
		GetMessage.ndEnterAppBBS();
		List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("NdCommplatform");
		assertEquals(4, calls.size());
		// Item 0 is skipped; each of the three page calls logs its context last, so each ends with
		// the running Wulin's text.
		for (ShadowLog.LogItem call : calls.subList(1, 4)) {
			assertTrue(call.msg, call.msg.endsWith(wulin.toString()));
		}
	}
}
